/*
 * Declares the player-control contract as a nested interface. A caller uses it to prepare or play
 * an episode with a video group, stream link and start progress, to start, pause, seek and release
 * the player, and to query readiness, duration, buffering and position. setListener takes a
 * PlayerViewContract, the interface VideoPresenter implements.
 */
package com.caldavan.ganggartoonandroid.activity.main.player.control;

import android.view.TextureView;

import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;

public interface PlayerContract {
    /**
     * Operations a presenter calls on the player; VideoPresenter uses isReady, release, start,
     * getCurrentPosition and pause.
     */
    interface PlayerControl {
        void prepare(Episode episode, int videoGroup, int streamLink, int progress);

        void setListener(PlayerViewContract view);

        void start(int position);

        boolean isFullScreen();

        void setKeepScreenOn(boolean keepScreenOn);

        void seekTo(long position);

        int pause();

        void setSurface(TextureView surface);

        void play(Episode episode, int videoGroup, int streamLink, int progress);

        boolean isReady();

        void release();

        int getDuration();

        int getBufferedPercentage();

        int getCurrentPosition();

        void toggleFullScreen();

        void requestPlayerLayout();

        void minimize();

        boolean canPause();

        void deselectOthers();
    }
}
