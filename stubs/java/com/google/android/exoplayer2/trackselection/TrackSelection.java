// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): a selection of tracks.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
