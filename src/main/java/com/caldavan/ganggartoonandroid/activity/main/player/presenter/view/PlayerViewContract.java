package com.caldavan.ganggartoonandroid.activity.main.player.presenter.view;

import com.caldavan.ganggartoonandroid.activity.main.player2.VideoPlayer;

/**
 * Callbacks from the player to its presenter about state, size and controls.
 */
public interface PlayerViewContract {

    void pauseVideo();
    void showError(String message);

    void setLoading(boolean loading);

    void showEnded();

    void setControlsVisible(boolean b);

    void showMutedIcon();

    void showNextEpisode();

    void showBackButton();

    boolean canSeek();

    /**
     * The presenter passes width, height and the last argument to the view and ignores rotation.
     */
    void setVideoSize(int width, int height, int rotation, float v);

    boolean isMutedState();

    void setPlayerView(VideoPlayer player);

    void showSettingsMenu();
}
