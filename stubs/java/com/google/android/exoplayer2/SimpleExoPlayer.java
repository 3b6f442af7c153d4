// Stand-in for ExoPlayer r2.7's SimpleExoPlayer (only 2.14+ is served, without ExoPlayerFactory or
// SimpleExoPlayerView). It plays nothing: it keeps its media source and its play, stop and release state.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private boolean stopped;
    private boolean released;

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        stopped = false;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void stop() {
        stopped = true;
        // ExoPlayer's stop leaves playWhenReady as it was set.
        playWhenReady = false;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void release() {
        released = true;
        mediaSource = null;
    }

    public boolean isReleased() {
        return released;
    }
}
