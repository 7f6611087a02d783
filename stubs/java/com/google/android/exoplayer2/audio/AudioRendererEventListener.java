// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): listener of the audio renderer; no events are sent here.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
