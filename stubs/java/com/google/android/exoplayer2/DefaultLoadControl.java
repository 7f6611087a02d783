// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): the buffering policy (nothing is buffered here).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
