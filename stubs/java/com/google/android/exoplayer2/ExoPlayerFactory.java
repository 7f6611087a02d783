// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): makes players.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    /**
     * Call on the main thread: the player tells its listeners on the main looper.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl) {
        // All arguments are ignored here; the library builds the player's renderers and buffering
        // from them.
        return new SimpleExoPlayer();
    }
}
