// Part of the ExoPlayer stand-in: decides how much media to buffer.
package com.google.android.exoplayer2;

public interface LoadControl {
}
