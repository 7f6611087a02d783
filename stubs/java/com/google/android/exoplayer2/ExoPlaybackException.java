// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): the error a player reports.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
