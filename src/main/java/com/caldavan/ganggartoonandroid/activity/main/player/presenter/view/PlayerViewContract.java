/*
 * Callbacks VideoPresenter implements for player state: buffering, errors, loading finished, end
 * of playback and video size, plus screen and layout requests and setPlayerView, which hands over
 * the VideoPlayer.
 */
package com.caldavan.ganggartoonandroid.activity.main.player.presenter.view;

import com.caldavan.ganggartoonandroid.activity.main.player2.VideoPlayer;

public interface PlayerViewContract {

    void onBuffering();
    void showError(String message);

    void setLoading(boolean loading);

    void showEnded();

    void setKeepScreenOn(boolean keepScreenOn);

    void toggleFullScreen();

    void requestPlayerLayout();

    void minimize();

    boolean canPause();

    void setVideoSize(int width, int height, int rotation, float pixelRatio);

    boolean isFullScreen();

    void setPlayerView(VideoPlayer player);

    void deselectOthers();
}
