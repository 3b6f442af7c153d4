// Part of the ExoPlayer stand-in: something a player can play.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
