// Part of the ExoPlayer stand-in: the default extractors.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
