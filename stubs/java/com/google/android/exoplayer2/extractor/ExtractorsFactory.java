// Part of the ExoPlayer stand-in: makes container extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
