/*
 * Declares the two sides of the player screen as nested interfaces. PlayerListener is what the
 * presenter calls to change the visible player: controls, loading and buffering indicators, screen
 * lock and orientation, video size, the selected episode and dialogs. Presenter is what the view
 * calls to pass in its surface and to report layout, fullscreen, lock, click and episode changes.
 * Both interfaces are package-private, so only code in this package can implement or refer to
 * them.
 */
package com.caldavan.ganggartoonandroid.activity.main.player;

import android.view.TextureView;
import android.view.View;

import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;

public class PlayerContract {

    interface PlayerListener {

        void showControls();

        void minimize();

        void setKeepScreenOn(boolean keepScreenOn);

        void showLoading(boolean loading);

        void showBuffering(boolean buffering);

        void setMinimizeButtonVisible(boolean visible);

        void onLockChanged(boolean locked);

        void lockPortrait();

        void deselectOthers();

        void toggleControls();

        void requestPlayerLayout();

        void lockLandscape();

        void onVideoSizeChanged(int width, int height, float pixelAspectRatio);

        /**
         * Sent when the presenter switches the player to another episode.
         */
        void onEpisodeSelected(Episode episode);

        void setViewContract(PlayerViewContract contract);

        void showDialog(boolean show, String msg, View.OnClickListener clickListener);
    }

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
