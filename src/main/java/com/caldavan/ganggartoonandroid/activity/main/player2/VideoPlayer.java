/*
 * Wraps a SimpleExoPlayer behind PlayerContract.PlayerControl, rendering into a TextureView and
 * forwarding playback state, errors and video size to a PlayerViewContract callback. Callers set
 * the surface and listener first; play then releases any old player, picks a stream URL from the
 * episode's groups, and start reaches prepare(), which builds the player and loads the URL as
 * progressive MP4 or as HLS. The player, url, textureView and autoPlay fields are shared across
 * these calls: prepare() needs a textureView to build anything and a non-empty url to load a
 * source.
 */
package com.caldavan.ganggartoonandroid.activity.main.player2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.player.control.PlayerContract;
import com.caldavan.ganggartoonandroid.activity.main.player.exo.logging.PlayerEventLogger;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class VideoPlayer implements TextureView.SurfaceTextureListener, ExoPlayer.EventListener, SimpleExoPlayer.VideoListener, PlayerContract.PlayerControl {

    /**
     * Shared by every instance; it feeds the adaptive track selection and the HLS data source,
     * while the MP4 branch builds its own.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private SimpleExoPlayer player;
    /**
     * Rebuilt on every prepare() call that has a surface.
     */
    private DefaultTrackSelector trackSelector = null;
    private Episode series;
    private String url;
    private PlayerEventLogger eventLogger;
    private PlayerViewContract callback;
    private Handler handler;
    private Context context;
    private TextureView textureView = null;
    /**
     * True after pause and false after start; read only in onPlayerStateChanged.
     */
    private boolean autoPlay = false;
    private int state = ExoPlayer.STATE_IDLE;

    public VideoPlayer(Context context) {
        this.context = context;
        eventLogger = new PlayerEventLogger();
        // Bound to the looper of the constructing thread; the track selector and HLS source post
        // their events through it.
        handler = new Handler();
    }

    // Paints the surface black through a temporary EGL context so no stale frame stays visible.
    private void clearSurface(SurfaceTexture surface) {
        if (surface != null) {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, null);

            // Asks for an RGBA config with 8 bits per channel that can render OpenGL ES 2.
            int[] attribList = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE, 0, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            egl.eglChooseConfig(display, attribList, configs, configs.length, numConfigs);
            // Only the first matching config is used.
            EGLConfig config = configs[0];
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE
            });
            EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, surface, new int[]{
                    EGL10.EGL_NONE
            });

            // The context must be current on this surface before the GL clear and swap can reach
            // it.
            egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            egl.eglSwapBuffers(display, eglSurface);

            // Teardown undoes the setup in reverse order, leaving the surface with no EGL
            // connection.
            egl.eglDestroySurface(display, eglSurface);
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
    }

    /**
     * Turns autoPlay off so that the next READY state reports false to setLoading. Without a
     * player, this builds one through prepare() and ignores the position; otherwise -1 means
     * keep the current position.
     */
    @Override
    public void start(int position) {
        autoPlay = false;
        if (player != null) {
            if (position != -1) {
                // position is in milliseconds, as ExoPlayer's seekTo expects.
                player.seekTo(position);
            }
            player.setPlayWhenReady(true);
        } else
            prepare();
    }

    /**
     * Seeks to the given value in milliseconds. Nothing happens if no player exists yet.
     */
    @Override
    public void seekTo(long position) {
        if (player != null)
            player.seekTo(position);
    }

    @Override
    public void setSurface(TextureView view) {
        // Attaches at once when a player exists; otherwise the view is stored and prepare()
        // attaches it when it builds the player.
        if (player != null)
            player.setVideoTextureView(view);
        else
            textureView = view;

    }

    /**
     * The group indexes must be valid for the episode, or get() throws. The order matters: the url
     * must be set before start(0) can create the player, and the seek to progress only
     * applies once the player exists.
     */
    @Override
    public void prepare(Episode series, int selectedVideoGroup, int selectedLinkGroup, int progress) {
        this.series = series;
        String url = series.getVideoGroups().get(selectedVideoGroup).getStreamLinks().get(selectedLinkGroup).getUrl();
        setUrl(url);
        start(0);
        seekTo(progress);
    }

    @Override
    public void setListener(PlayerViewContract playerCallback) {
        this.callback = playerCallback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // callback is not null-checked here or in most forwarding methods, so setListener must
        // come first; requestPlayerLayout is the only one that checks.
        callback.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public boolean isFullScreen() {
        return callback.isFullScreen();
    }

    @Override
    public int pause() {
        // Also returns the media duration in whole seconds, so 95500 ms gives 95; it returns 0
        // when there is no player or playWhenReady is already off.
        autoPlay = true;
        if (player != null && isReady()) {
            player.setPlayWhenReady(false);
            return (int) (player.getDuration() / 1000);
        }
        return 0;
    }

    @Override
    public void play(Episode series, int selectedVideoGroup, int selectedLinkGroup, int progress) {

        // Releases any previous player first, so that the prepare() reached through start
        // builds a new one for the new url.
        release();
        prepare(series, selectedVideoGroup, selectedLinkGroup, progress);
    }

    @Override
    public boolean isReady() {
        // True once playWhenReady is set, even while still buffering; the playback state is not
        // checked.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void release() {
        // Also clears url, so a later start() that falls into prepare() loads no source until
        // setUrl runs again.
        if (player != null) {
            player.release();
            player = null;
            url = null;
        }
        // The surface is blanked even when no player existed.
        if (textureView != null) {
            clearSurface(textureView.getSurfaceTexture());
        }
    }

    @Override
    public int getDuration() {
        // Milliseconds narrowed to int.
        return player != null ? (int) player.getDuration() : 0;
    }

    /**
     * Returns the buffered percentage from 0 to 100.
     */
    @Override
    public int getBufferedPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void toggleFullScreen() {
        callback.toggleFullScreen();

    }

    @Override
    public void requestPlayerLayout() {
        if (callback != null) {
            callback.requestPlayerLayout();
        }
    }

    @Override
    public void minimize() {
        callback.minimize();
    }

    @Override
    public boolean canPause() {
        return callback.canPause();
    }

    @Override
    public void deselectOthers() {
        callback.deselectOthers();
    }


    public void prepare() {

        // Without a surface nothing is built, so setSurface must come before start or play.
        if (textureView != null) {
            clearSurface(textureView.getSurfaceTexture());
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(handler, videoTrackSelectionFactory);


            // A player that already exists is kept and only its media source is replaced.
            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(context, trackSelector,
                        new DefaultLoadControl());
                player.addListener(this);
                player.addListener(eventLogger);
                player.setVideoListener(this);
                player.setAudioDebugListener(eventLogger);
                player.setVideoDebugListener(eventLogger);
                player.setId3Output(eventLogger);
                // Playback begins as soon as the source is ready, with no separate play call.
                player.setPlayWhenReady(true);
                player.setVideoTextureView(textureView);
                // Listening to the texture lets onSurfaceTextureAvailable reattach the player when
                // the view gets a new surface.
                textureView.setSurfaceTextureListener(this);
            }
            // With a null or empty url the player exists but stays unprepared, and the callback is
            // not handed this control.
            if (!TextUtils.isEmpty(url)) {
                // MP4 links are played as progressive media, anything else as HLS
                if(url.contains(".mp4")){
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                            Util.getUserAgent(context, "" + context.getString(R.string.app_name)), bandwidthMeter);

                    ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                    // The two nulls pass no event handler or listener for this source.
                    MediaSource videoSource = new ExtractorMediaSource(Uri.parse(url),
                            dataSourceFactory, extractorsFactory, null, null);
                    player.prepare(videoSource);
                }
                else {
                    MediaSource mediaSource = new HlsMediaSource(Uri.parse(url), new DefaultHttpDataSourceFactory(Util.getUserAgent(context,
                            context.getResources().getString(R.string.app_name)), bandwidthMeter), handler, eventLogger);
                    // The second argument asks the player to reset its position for the new
                    // source.
                    player.prepare(mediaSource, true);
                }

                // The callback receives this control only after a source has been prepared.
                callback.setPlayerView(this);
            }
        }
    }

    public void detachCallback() {
        // Of the methods that use callback, only requestPlayerLayout checks it for null.
        this.callback = null;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Forwards only the exception's message text.
        callback.showError(error.getMessage());
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // IDLE is ignored; READY reports autoPlay, which pause() sets to true.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                callback.onBuffering();
                break;
            case ExoPlayer.STATE_ENDED:
                callback.showEnded();
                break;
            case ExoPlayer.STATE_READY:
                callback.setLoading(autoPlay);
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Reattaches only when both the player and the stored view exist.
        if (player != null && textureView != null) {
            player.setVideoTextureView(textureView);
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the old SurfaceTexture; onSurfaceTextureAvailable
        // hands the player the new one.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Passed through unchanged for the callback to size its view.
        callback.setVideoSize(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);

    }

    @Override
    public void onVideoTracksDisabled() {

    }

}
