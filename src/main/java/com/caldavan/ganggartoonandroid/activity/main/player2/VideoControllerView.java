/*
 * Overlays playback controls on an anchor ViewGroup and drives the VideoPlayer that the
 * constructor creates, through PlayerContract.PlayerControl. Button taps, seek-bar drags and key
 * events call the player and then call show. show attaches this view to the anchor and fades the
 * anchor in. It also queues a FADE_OUT message that later calls hide, and a SHOW_PROGRESS loop
 * that refreshes the seek bar and time labels once a second. The widgets that most methods read
 * stay null until setAnchorView inflates the layout. setMediaItem prepares the player and builds
 * the language list, and choices made in the settings dialogs replay the item at the current
 * position.
 */
package com.caldavan.ganggartoonandroid.activity.main.player2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.player.control.PlayerContract;
import com.caldavan.ganggartoonandroid.activity.main.player.exo.adapter.OptionsAdapter;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.activity.main.video.VideoGroup;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.utils.TypefaceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoControllerView extends FrameLayout {

    /**
     * Auto-hide delay in milliseconds, used by show() and by every interaction handler that
     * restarts the timer.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Message codes for the handler. FADE_OUT hides the controller, and SHOW_PROGRESS runs one
     * step of the progress refresh loop.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private Context context;

    /**
     * Assigned in initPlayer, which the constructor calls; handlers still null-check it before
     * each call.
     */
    PlayerContract.PlayerControl player;
    /**
     * True while this view is attached to the anchor. show, showFaded and flashVisible set it, and
     * hide and the runnables posted by showFaded and flashVisible clear it.
     */
    private boolean shown;
    /**
     * Set between onStartTrackingTouch and onStopTrackingTouch. While it is true, updateProgress
     * leaves the bar alone and the progress loop stops rescheduling.
     */
    private boolean userSeeking;

    private TextureView textureView;
    private ViewGroup anchorView;

    ImageView pauseButton;
    ImageView prevButton;
    ImageView nextButton;
    ImageView minimizeButton;
    ImageView fullscreenButton;
    ImageView moreButton;

    LinearLayout liveIcon;
    TextView titleView;
    MediaRouteButton castButton;

    SeekBar seekBar;
    private TextView endTimeView;
    private TextView currentTimeView;
    StringBuilder timeBuilder;
    Formatter timeFormatter;

    /**
     * Read together with hasNavListeners in bindViews and setPrevNextListeners to decide whether
     * the prev and next buttons are visible.
     */
    private boolean navEnabled;
    /**
     * Set by setPrevNextListeners, so a layout inflated afterwards keeps the nav buttons visible.
     */
    private boolean hasNavListeners;
    private View.OnClickListener nextListener, prevListener;

    /**
     * Selects the live or on-demand layout in updateStreamUi, updateProgress and setMediaItem;
     * only LIVE_MEDIA and SERVICE_MEDIA are handled.
     */
    private int streamType = SERVICE_MEDIA;
    public static final int LIVE_MEDIA = 0;
    public static final int SERVICE_MEDIA = 1;

    private Handler handler = new MessageHandler(this);

    // Hides the controller on FADE_OUT and refreshes the progress once per second on SHOW_PROGRESS.
    private static class MessageHandler extends Handler {
        /**
         * Weak reference, so delayed messages still in the queue do not keep a discarded
         * controller reachable; messages that arrive after it is collected are dropped.
         */
        private final WeakReference<VideoControllerView> controllerRef;

        MessageHandler(VideoControllerView view) {
            this.controllerRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView view = controllerRef.get();
            if (view == null || view.player == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    // The loop reschedules only while the controller is shown, not being dragged,
                    // and the player is ready. Any of these being false ends it until show or
                    // onStopTrackingTouch sends a new SHOW_PROGRESS.
                    pos = view.updateProgress();
                    if (!view.userSeeking && view.shown && view.player.isReady()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick with the next whole second of playback. For
                        // example, at position 3250 ms the delay is 750 ms, so the next refresh
                        // lands at 4000.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Creates the player at once, but no layout is inflated here; setAnchorView does that later.
     */
    public VideoControllerView(Context context, TextureView textureView, PlayerViewContract listener) {
        super(context);
        this.context = context;
        this.textureView = textureView;
        initPlayer(listener, this.textureView);
    }

    /**
     * Looks up each widget in the inflated layout and attaches the listeners. Prev and next start
     * hidden unless nav listeners were already registered, and the time labels start at zero.
     */
    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        liveIcon = rootView.findViewById(R.id.live_icon);
        castButton = rootView.findViewById(R.id.media_route_button);

        // The cast button is set up only when a context is present.
        if (context != null) {
            CastButtonFactory.setUpMediaRouteButton(context, castButton);
        }

        moreButton = rootView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog(true);
            }
        });

        pauseButton = rootView.findViewById(R.id.btn_pause);
        if (pauseButton != null) {
            // Gives the pause button the initial focus so key navigation starts there.
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(playPauseListener);
        }

        minimizeButton = rootView.findViewById(R.id.btn_minimize);
        if (minimizeButton != null) {
            minimizeButton.setOnClickListener(minimizeListener);
        }

        fullscreenButton = rootView.findViewById(R.id.btn_fullscreen);
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(fullscreenListener);
        }

        nextButton = rootView.findViewById(R.id.btn_next);
        if (nextButton != null && !navEnabled && !hasNavListeners) {
            nextButton.setVisibility(View.GONE);
        }

        prevButton = rootView.findViewById(R.id.btn_prev);
        if (prevButton != null && !navEnabled && !hasNavListeners) {
            prevButton.setVisibility(View.GONE);
        }

        seekBar = rootView.findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (seekBar instanceof SeekBar) {
                seekBar.setOnSeekBarChangeListener(seekListener);
            }
            // The bar works in thousandths of the duration. updateProgress and the seek listener
            // both convert through this 1000 scale.
            seekBar.setMax(1000);
        }

        endTimeView = rootView.findViewById(R.id.tv_endTime);
        currentTimeView = rootView.findViewById(R.id.tv_currentTime);
        // One builder and formatter, shared by every formatTime call.
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        endTimeView.setText(formatTime(0));
        currentTimeView.setText(formatTime(0));

        bindNavListeners();
    }

    /**
     * Splits milliseconds into h:mm:ss, with the hours padded to two characters. For example,
     * 3725000 ms becomes 3725 s, which is 1 h, 2 min and 5 s, shown as " 1:02:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to the shared builder, so it is cleared first; otherwise each
        // result would contain all the earlier ones.
        timeBuilder.setLength(0);
        return timeFormatter.format("%2d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Applies the stream type to the widgets. On-demand only hides fullscreen, while live replaces
     * the title with "Live" and hides nav, times, minimize, more and fullscreen.
     */
    private void updateStreamUi() {
        if (player == null) return;
        try {
            if (streamType == SERVICE_MEDIA) {
                if (fullscreenButton != null) {
                    fullscreenButton.setVisibility(View.GONE);
                }
            }

            if (streamType == LIVE_MEDIA) {
                titleView.setText("Live");
                liveIcon.setVisibility(View.VISIBLE);

                if (nextButton != null) {
                    nextButton.setVisibility(View.GONE);
                }

                if (prevButton != null) {
                    prevButton.setVisibility(View.GONE);
                }

                if (currentTimeView != null) {
                    currentTimeView.setVisibility(View.GONE);
                }

                if (endTimeView != null) {
                    endTimeView.setVisibility(View.GONE);
                }

                if (minimizeButton != null) {
                    minimizeButton.setVisibility(View.GONE);
                }

                if (seekBar != null) {
                    // INVISIBLE rather than GONE, so the bar keeps its layout space.
                    seekBar.setVisibility(View.INVISIBLE);
                }

                if (moreButton != null) {
                    moreButton.setVisibility(View.GONE);
                }

                if (fullscreenButton != null) {
                    fullscreenButton.setVisibility(View.GONE);
                }
            }

            // The pause button is disabled whenever canPause() returns false. Nothing here
            // enables it again.
            if (pauseButton != null && !player.canPause()) {
                pauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ignored) {
        }
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (player == null || !fromUser) {
                // We're not interested in programmatically generated changes to the progress bar's position.
                return;
            }
            // Converts bar progress back to milliseconds in long arithmetic. For example, progress
            // 250 of a 120000 ms duration gives 120000*250/1000 = 30000 ms.
            long duration = player.getDuration();
            long newPosition = (duration * progress) / 1000L;
            // Seeks on every user drag step, not only when the drag is released.
            player.seekTo((int) newPosition);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newPosition));
            }
        }

        public void onStartTrackingTouch(SeekBar bar) {
            // 3600000 ms is one hour, which keeps the controller up for the whole drag.
            show(3600000);

            userSeeking = true;
            // Stops the refresh loop so it cannot move the thumb away from the user's finger.
            handler.removeMessages(SHOW_PROGRESS);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            userSeeking = false;
            updateProgress();
            updatePlayPauseIcon();
            show(sDefaultTimeout);

            // Restarts the refresh loop that onStartTrackingTouch stopped.
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    /**
     * Seeks 5000 ms back from the current position, refreshes the bar and restarts the auto-hide
     * timer.
     */
    private View.OnClickListener rewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (player != null) {
                int pos = player.getCurrentPosition();
                pos -= 5000; // milliseconds
                player.seekTo(pos);
                updateProgress();
                show(sDefaultTimeout);
            }
        }
    };

    /**
     * Seeks 15000 ms forward from the current position, then refreshes the bar and timer as rewind
     * does.
     */
    private View.OnClickListener forwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (player != null) {
                int pos = player.getCurrentPosition();
                pos += 15000; // milliseconds
                player.seekTo(pos);
                updateProgress();
                show(sDefaultTimeout);
            }
        }
    };

    /**
     * Pushes the player position into the bar, the buffer bar and both labels, and returns the
     * position in ms so the handler can align its next tick. It returns 0 without touching the
     * views when there is no player or the user is dragging.
     */
    private int updateProgress() {
        if (player == null || userSeeking) {
            return 0;
        }

        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A duration of exactly 1 returns the position and leaves every widget unchanged.
        if (duration == 1) {
            return position;
        }
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }

            if (streamType == SERVICE_MEDIA) {
                // The buffered percentage (0 to 100) is scaled by 10 to the bar's 0 to 1000 range,
                // so 40% gives 400. Live streams skip this.
                int percent = player.getBufferedPercentage();
                seekBar.setSecondaryProgress(percent * 10);
            }
        }

        if (endTimeView != null)
            endTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));

        return position;
    }

    /**
     * isReady is treated as "playing". A ready player is paused; otherwise playback starts with
     * the screen kept on and deselectOthers is called, after which the icon is refreshed.
     */
    private void togglePlayPause() {
        if (player != null) {
            if (player.isReady()) {
                player.pause();
            } else {
                player.setKeepScreenOn(true);
                player.start(-1);
                player.deselectOthers();
            }
            updatePlayPauseIcon();
        }
    }

    private void toggleFullscreen() {
        if (player != null) {
            player.toggleFullScreen();
        }
    }

    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            togglePlayPause();
            show(sDefaultTimeout);
        }
    };

    /**
     * Minimizes the player and then hides the controller, instead of restarting the timer as the
     * other buttons do.
     */
    private View.OnClickListener minimizeListener = new View.OnClickListener() {
        public void onClick(View v) {
            minimize();
            hide();
        }
    };

    private View.OnClickListener fullscreenListener = new View.OnClickListener() {
        public void onClick(View v) {
            toggleFullscreen();
            show(sDefaultTimeout);
        }
    };

    private void minimize() {
        if (player != null) {
            player.minimize();
        }
    }

    /**
     * Attaches the stored nav listeners, and enables each button only when its listener is
     * non-null.
     */
    private void bindNavListeners() {
        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }
        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }
    }

    public void refreshControls() {
        updatePlayPauseIcon();
        updateFullscreenIcon();
    }

    /**
     * Shows the controller on screen. It will go away
     * automatically after 3 seconds of inactivity.
     */
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    public void show(int timeout) {
        // Only attaches and fades in when not already shown and the anchor is fully transparent.
        // The anchor goes from alpha 0 to 1 over 200 ms, and progress and stream UI are refreshed
        // before the view is added.
        if (!shown && anchorView != null && anchorView.getAlpha() == 0) {
            anchorView.setAlpha(0);
            anchorView.animate().alpha(1).setDuration(200).start();

            updateProgress();

            if (pauseButton != null) {
                pauseButton.requestFocus();
            }

            updateStreamUi();

            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            anchorView.addView(this, tlp);
            shown = true;
        }
        // Icons and progress are refreshed on every call, even when the controller is already
        // showing.
        updatePlayPauseIcon();
        updateFullscreenIcon();
        handler.sendEmptyMessage(SHOW_PROGRESS);

        Message msg = handler.obtainMessage(FADE_OUT);
        // With timeout 0 no new FADE_OUT is queued, but any FADE_OUT already queued is left in
        // place and still fires.
        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
        player.requestPlayerLayout();

        anchorView.requestLayout();
        this.requestLayout();
    }

    /**
     * Stores both listeners and marks nav as registered. If the layout already exists, it rebinds
     * them and makes both buttons visible; otherwise bindViews picks them up later.
     */
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
        nextListener = next;
        prevListener = prev;
        hasNavListeners = true;

        if (rootView != null) {
            bindNavListeners();

            if (nextButton != null && !navEnabled) {
                nextButton.setVisibility(View.VISIBLE);
            }
            if (prevButton != null && !navEnabled) {
                prevButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Acts only when shown and the anchor is at full alpha. A hide that arrives during the 200 ms
     * fade-in therefore does nothing. Removal clears every child of the anchor, not only this
     * view.
     */
    public void hide() {
        if (isShowing() && anchorView != null && anchorView.getAlpha() == 1f) {
            anchorView.setAlpha(1);
            anchorView.animate().alpha(0).setDuration(200).start();

            try {
                anchorView.removeAllViews();
                handler.removeMessages(SHOW_PROGRESS);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            shown = false;
            player.requestPlayerLayout();

            anchorView.requestLayout();
            this.requestLayout();
        }
    }

    /**
     * Shows the pause icon while isReady is true and the play icon otherwise. It does nothing
     * before the layout is inflated.
     */
    public void updatePlayPauseIcon() {
        if (rootView == null || pauseButton == null || player == null) {
            return;
        }
        if (player.isReady()) {
            Log.d("VideoControllerView", "PLAY");
            pauseButton.setImageResource(R.drawable.ic_media_pause);
        } else {
            Log.d("VideoControllerView", "PAUSE");
            pauseButton.setImageResource(R.drawable.ic_media_play);
        }
    }

    public ViewGroup getmAnchor() {
        return anchorView;
    }

    public View getmRoot() {
        return rootView;
    }

    /**
     * Picks the collapse or expand icon from the player's fullscreen state.
     */
    public void updateFullscreenIcon() {
        if (rootView == null || fullscreenButton == null || player == null) {
            return;
        }
        if (player.isFullScreen()) {
            fullscreenButton.setImageResource(R.drawable.ic_media_fullscreen_collapse);
        } else {
            fullscreenButton.setImageResource(R.drawable.ic_media_fullscreen_expand);
        }
    }

    public void showMinimizeButton() {
        minimizeButton.setVisibility(View.VISIBLE);
    }

    public void hideMinimizeButton() {
        minimizeButton.setVisibility(View.GONE);
    }

    /**
     * Attaches the view with the anchor transparent, then detaches it again on the next
     * message-loop pass. The anchor is left at alpha 0, so a later show() passes its alpha check
     * and fades in.
     */
    public void showFaded() {
        if (!shown && anchorView != null) {
            anchorView.setAlpha(0);
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            anchorView.addView(this, tlp);
            shown = true;
            player.requestPlayerLayout();

            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        anchorView.removeAllViews();
                        handler.removeMessages(SHOW_PROGRESS);
                    } catch (IllegalArgumentException ex) {
                        Log.w("MediaController", "already removed");
                    }
                    player.requestPlayerLayout();
                    shown = false;
                }
            });
        }
    }

    public void syncPlayer() {
        if (player != null) {
            player.isFullScreen();
        }
    }

    /**
     * Needs setMediaItem to have stored an item first. Movies hide both nav buttons. Each button
     * is then tinted and enabled from isPrevious and isNext; a MULTIPLY tint with white leaves the
     * icon's colours unchanged.
     */
    public void updateNavVisibility() {
        if (mediaItem.getType().equals(Constants.ContentType.contentMovie)) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        }

        if (mediaItem.isPrevious()) {
            prevButton.setColorFilter(ContextCompat.getColor(context, R.color.base_color_white), android.graphics.PorterDuff.Mode.MULTIPLY);
            prevButton.setEnabled(true);
        } else {
            prevButton.setColorFilter(ContextCompat.getColor(context, R.color.disableItem), android.graphics.PorterDuff.Mode.MULTIPLY);
            prevButton.setEnabled(false);
        }

        if (mediaItem.isNext()) {
            nextButton.setColorFilter(ContextCompat.getColor(context, R.color.base_color_white), android.graphics.PorterDuff.Mode.MULTIPLY);
            nextButton.setEnabled(true);
        } else {
            nextButton.setColorFilter(ContextCompat.getColor(context, R.color.disableItem), android.graphics.PorterDuff.Mode.MULTIPLY);
            nextButton.setEnabled(false);
        }
    }

    public void pausePlayback() {
        player.pause();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoControllerView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoControllerView.class.getName());
    }

    /**
     * Consumes every touch and restarts the auto-hide timer, so touches do not reach views
     * underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(sDefaultTimeout);
        return true;
    }

    /**
     * Restarts the timer but returns false, so the trackball event continues to other handlers.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    /**
     * Sets the view to which the media controller controls should be anchored.
     *
     * @param view The view to which controls should be anchored.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );

        View v = createControllerView();
        removeAllViews();
        addView(v, frameParams);
    }

    View rootView = null;

    /**
     * Create the view that holds the widgets that control playback. Derived classes can override this
     * to create their own.
     *
     * @return The controller view.
     */
    protected View createControllerView() {
        // Inflated without a parent, then added with match-parent params by setAnchorView.
        // rootView being non-null is what the icon and nav methods check to know the layout
        // exists.
        rootView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_controller, null);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Next and prev stay disabled without a listener, even when enabled is true.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextListener != null);
        }
        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevListener != null);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        updateStreamUi();
        super.setEnabled(enabled);
    }

    /**
     * Live disables seeking and applies the live layout at once. On-demand only re-enables the
     * bar, and other values are stored without any UI change.
     */
    public void setStreamType(int type) {
        streamType = type;
        switch (streamType) {
            case LIVE_MEDIA:
                seekBar.setEnabled(false);
                updateStreamUi();
                break;
            case SERVICE_MEDIA:
                seekBar.setEnabled(true);
                break;
        }
    }

    /**
     * Like showFaded, but it does not touch the anchor's alpha and it requests layout passes. The
     * posted runnable detaches the view on the next pass of the anchor's message queue.
     */
    public void flashVisible() {
        if (!shown && anchorView != null) {
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            anchorView.addView(this, tlp);
            shown = true;
            player.requestPlayerLayout();

            anchorView.requestLayout();
            this.requestLayout();

            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        anchorView.removeAllViews();
                        handler.removeMessages(SHOW_PROGRESS);
                    } catch (IllegalArgumentException ex) {
                        Log.w("MediaController", "already removed");
                    }

                    shown = false;
                    player.requestPlayerLayout();

                    anchorView.requestLayout();
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (player == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first key-down acts; repeats and key-ups of the handled keys are consumed
        // without effect.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(sDefaultTimeout);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.isReady()) {
                player.start(-1);
                updatePlayPauseIcon();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isReady()) {
                player.pause();
                updatePlayPauseIcon();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys go straight to the default handling without restarting the auto-hide
            // timer.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        // Any other key restarts the timer before normal dispatch.
        show(sDefaultTimeout);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Labels for the option dialogs. languageOptions is built by setSettingsItem, and
     * qualityOptions is rebuilt by setQualityItem each time the quality dialog opens.
     */
    List<String> languageOptions;
    List<String> qualityOptions;
    int selectionIndex = 0;

    private Episode mediaItem;

    /**
     * Position 0 opens the language dialog and position 1 the quality dialog in
     * showSettingsDialog. The same two strings are matched as titles in showOptionDialog, so they
     * must stay identical in all three places.
     */
    List<String> settingsOptions = Arrays.asList("ภาษา", "ความละเอียด");

    /**
     * Index into mediaItem's video groups and into that group's stream links. setMediaItem resets
     * both to 0, and they are passed to player.play together.
     */
    int languageIndex = 0;
    int qualityIndex = 0;

    /**
     * Builds the player, attaches the listener and renders to the given TextureView.
     */
    public void initPlayer(PlayerViewContract listener, TextureView textureView){
        player = new VideoPlayer(context);
        player.setListener(listener);
        player.setSurface(textureView);
    }

    /**
     * Shows a single-choice list whose click handler switches on the title string. Picking a
     * different index replays mediaItem from the current position with the new language or quality
     * index. Picking the same index only dismisses; changing language keeps qualityIndex
     * unchanged.
     */
    public void showOptionDialog(String title, boolean withIcon, List<String> menuItems, int selectedIndex) {
        OptionsAdapter optionsAdapter = new OptionsAdapter(this.context, R.layout.view_dialog_item, menuItems, withIcon, selectedIndex);
        Typeface typeface_kanit = ResourcesCompat.getFont(getContext(), R.font.kanit_regular);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.MyAlertDialogStyle);
        builder.setTitle(TypefaceUtils.applyTypeface(typeface_kanit, title));
        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (title) {

                    case "ภาษา":
                        if (i != languageIndex) {
                            languageIndex = i;

                            player.play(mediaItem,
                                    languageIndex,
                                    qualityIndex,
                                    player.getCurrentPosition());
                        }

                        dialogInterface.dismiss();
                        break;

                    case "ความละเอียด":
                        if (i != qualityIndex) {
                            qualityIndex = i;
                            player.play(mediaItem,
                                    languageIndex,
                                    qualityIndex,
                                    player.getCurrentPosition());
                        }

                        dialogInterface.dismiss();
                        break;
                    default:
                        dialogInterface.dismiss();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Lists settingsOptions with no preselected row. Opening quality first rebuilds its labels
     * from the currently selected language's video group, so the list matches that language's
     * stream links.
     */
    public void showSettingsDialog(boolean withIcon) {
        OptionsAdapter optionsAdapter = new OptionsAdapter(this.context, R.layout.view_dialog_item, settingsOptions, withIcon, -1);
        Typeface typeface_kanit = ResourcesCompat.getFont(getContext(), R.font.kanit_regular);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.MyAlertDialogStyle);
        builder.setTitle(TypefaceUtils.applyTypeface(typeface_kanit, context.getString(R.string.player_settings)));
        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        showOptionDialog("ภาษา",
                                false,
                                languageOptions,
                                languageIndex);
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        setQualityItem(mediaItem.getVideoGroups().get(languageIndex));
                        showOptionDialog("ความละเอียด",
                                false,
                                qualityOptions,
                                qualityIndex);
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Ignores null. Live items start at position 0 with the title "Live". Other items resume from
     * getLastPlay seconds converted to ms (90 becomes 90000), reset both indexes and rebuild the
     * language labels.
     */
    public void setMediaItem(Episode item) {
        if (item == null) {
            return;
        }

        mediaItem = item;

        if (streamType == LIVE_MEDIA) {
            player.prepare(item, 0, 0, 0);
            titleView.setText("Live");
        } else {
            titleView.setText(item.getTitle());
            updateNavVisibility();
            player.prepare(item, 0, 0, item.getLastPlay().intValue() * 1000);
            languageIndex = 0;
            qualityIndex = 0;
            setSettingsItem(item);
        }

        // deselectOthers runs for live and on-demand items alike.
        player.deselectOthers();
    }

    /**
     * One label per stream link, so list position i corresponds to qualityIndex i.
     */
    public void setQualityItem(VideoGroup videoGroup) {
        qualityOptions = new ArrayList<>();
        for (int i = 0; i < videoGroup.getStreamLinks().size(); i++) {
            qualityOptions.add(videoGroup.getStreamLinks().get(i).getQuality());
        }
    }

    /**
     * One label per video group's sound, in group order, so position i corresponds to
     * languageIndex i. A null item leaves the previous list in place.
     */
    public void setSettingsItem(Episode item) {
        if (item != null) {
            languageOptions = new ArrayList<>();
            for (int i = 0; i < item.getVideoGroups().size(); i++) {
                languageOptions.add(item.getVideoGroups().get(i).getSound());
            }
        }
    }
}
