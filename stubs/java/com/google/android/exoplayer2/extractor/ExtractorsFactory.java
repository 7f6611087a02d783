// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): the container formats a progressive source can read.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
