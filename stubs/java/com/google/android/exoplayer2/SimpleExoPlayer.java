// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): a player that draws nothing but keeps its state, position and duration and tells its listeners.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepared, it goes BUFFERING and then READY, reports a 1280x720 video and its first frame. Every
 * source lasts 20 minutes; the position moves with the clock while READY and playWhenReady, and
 * reaching the end (by time or by seekTo(getDuration())) goes ENDED. Listeners are told on the
 * main looper.
 */
public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();

        void onVideoTracksDisabled();
    }

    private static final long DURATION_MS = 20 * 60 * 1000L;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private static String nextPrepareError;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable endOfMedia = this::endOfMedia;
    private VideoListener videoListener;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    // The position, and the uptime at which it held.
    private long positionMs;
    private long positionTimeMs;

    SimpleExoPlayer() {
    }

    /**
     * For tests: the next player prepared goes BUFFERING, then reports
     * onPlayerError(new ExoPlaybackException(message)) and goes IDLE, instead of READY.
     */
    public static void failNextPrepare(String message) {
        nextPrepareError = message;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * This and the next two setters ignore their argument here, so no decoder or metadata events
     * ever arrive, unlike the library.
     */
    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setId3Output(MetadataRenderer.Output output) {
    }

    /**
     * Nothing is drawn on it.
     */
    public void setVideoTextureView(TextureView textureView) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        holdPosition();
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition) {
        final String error = nextPrepareError;
        nextPrepareError = null;
        setState(STATE_BUFFERING);
        if (resetPosition) {
            positionMs = 0;
        }
        handler.post(() -> {
            if (error == null) {
                becomeReady();
                return;
            }
            setState(STATE_IDLE);
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(new ExoPlaybackException(error));
            }
        });
    }

    /**
     * From ENDED, a seek buffers and becomes READY again.
     */
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, Math.min(DURATION_MS, positionMs));
        positionTimeMs = SystemClock.uptimeMillis();
        if (state == STATE_ENDED) {
            setState(STATE_BUFFERING);
            handler.post(this::becomeReady);
        }
        scheduleEnd();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListener = null;
        state = STATE_IDLE;
    }

    /**
     * 0 until prepared.
     */
    public long getDuration() {
        return state == STATE_IDLE ? 0 : DURATION_MS;
    }

    public int getBufferedPercentage() {
        // All or nothing here; the library reports how much is actually buffered.
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            return Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - positionTimeMs);
        }
        return positionMs;
    }

    private void becomeReady() {
        if (state != STATE_BUFFERING) {
            return;
        }
        setState(STATE_READY);
        if (videoListener != null) {
            videoListener.onVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT, 0, 1f);
            videoListener.onRenderedFirstFrame();
        }
    }

    private void endOfMedia() {
        setState(STATE_ENDED);
        positionMs = DURATION_MS;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (state == STATE_READY && playWhenReady) {
            handler.postDelayed(endOfMedia, DURATION_MS - getCurrentPosition());
        }
    }

    private void setState(int state) {
        holdPosition();
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
        scheduleEnd();
    }

    private void holdPosition() {
        positionMs = getCurrentPosition();
        positionTimeMs = SystemClock.uptimeMillis();
    }

    private void notifyState() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        handler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }
}
