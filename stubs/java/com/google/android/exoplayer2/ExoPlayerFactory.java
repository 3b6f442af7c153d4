// Part of the ExoPlayer stand-in: builds a SimpleExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        // All arguments are ignored, unlike ExoPlayer, which builds its player from them.
        return new SimpleExoPlayer();
    }
}
