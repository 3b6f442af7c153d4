// Part of the ExoPlayer stand-in: makes the renderers (none here).
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
