// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): the media's timeline (never handed to listeners here).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
