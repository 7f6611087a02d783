// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): a source a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
