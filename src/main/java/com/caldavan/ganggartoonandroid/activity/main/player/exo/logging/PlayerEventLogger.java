/*
 * Writes player events to the debug log under one tag: loading changes, state changes with a
 * readable state name, timeline changes and position jumps. Player errors go to the error log with
 * their exception. It also implements the audio, video, metadata and adaptive-source listener
 * interfaces, so one instance can be handed to each of them.
 */
package com.caldavan.ganggartoonandroid.activity.main.player.exo.logging;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Logs the player's events. VideoPlayer hands it to the player as every kind of listener the
 * player takes; only the player's own events carry anything to log.
 */
public class PlayerEventLogger implements ExoPlayer.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, MetadataRenderer.Output, AdaptiveMediaSourceEventListener {

    private static final String TAG = "PlayerEventLogger";

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Example: playWhenReady true in STATE_READY logs "state [true, READY]".
        Log.d(TAG, "state [" + playWhenReady + ", " + stateName(playbackState) + "]");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timeline changed");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "player error", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "position discontinuity");
    }

    /**
     * Names the four ExoPlayer states; any other value is logged as "?".
     */
    private static String stateName(int state) {
        switch (state) {
            case ExoPlayer.STATE_IDLE:
                return "IDLE";
            case ExoPlayer.STATE_BUFFERING:
                return "BUFFERING";
            case ExoPlayer.STATE_READY:
                return "READY";
            case ExoPlayer.STATE_ENDED:
                return "ENDED";
            default:
                return "?";
        }
    }
}
