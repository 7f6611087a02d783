// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): listener of an adaptive (HLS) source; no events are sent here.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {
}
