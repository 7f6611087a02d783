package com.caldavan.ganggartoonandroid.activity.main.player;

import android.view.TextureView;
import android.view.View;

import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;

/**
 * Groups the player interfaces; both are package-private, so only classes in this package can
 * implement them.
 */
public class PlayerContract {

    /**
     * Callbacks sent out by the player for playback state, errors, controls and dialogs.
     */
    interface PlayerListener {

        void onPlaybackStarted();

        void onPlaybackPaused();

        void onBufferingChanged(boolean buffering);

        void onFullScreenChanged(boolean fullscreen);

        void onSeekEnabledChanged(boolean enabled);

        void onMuteChanged(boolean mute);

        void onLockChanged(boolean locked);

        void onError();

        void onReleased();

        void onRetry();

        void onPlaybackCompleted();

        void onSeekCompleted();

        /**
         * Carries the video size and pixel aspect ratio so the display can be scaled.
         */
        void onVideoSizeChanged(int width, int height, float pixelAspectRatio);

        /**
         * Sent when the user picks another episode from the player's options.
         */
        void onOptionSelected(Episode episode);

        void onViewContractSelected(PlayerViewContract contract);

        void showDialog(boolean isLoadingAni, String msg, View.OnClickListener clickListener);
    }

    /**
     * Commands sent to the player; it extends BasePresenter, so it also has that type's lifecycle.
     */
    interface Presenter extends BasePresenter {

        void onLayoutChanged();

        void setFullScreen(boolean fullScreen);

        void release();

        void setSurface(TextureView surfaceView);

        void playEpisode(Episode episode);

        void setLocked(boolean locked);

        void onViewReady();

        void onPlayerClicked();

        void getCurrentPosition();

        void isBuffering();

        void reset();
    }
}
