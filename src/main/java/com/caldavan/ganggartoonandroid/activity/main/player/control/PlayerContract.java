package com.caldavan.ganggartoonandroid.activity.main.player.control;

import android.view.TextureView;

import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;

public interface PlayerContract {
    /**
     * Operations a presenter calls on the player; VideoPresenter uses isReady, stop2, setProgress,
     * getCurrentPosition and showEnded.
     */
    interface PlayerControl {
        void prepare(Episode streamUrl, int index, int seek, int time);

        void setListener(PlayerViewContract view);

        /**
         * VideoPresenter passes -1 when a playback session starts or is restarted.
         */
        void setProgress(int progress);

        boolean pauseVideo();

        void setLoading(boolean value);

        void setDuration(long duration);

        int showEnded();

        void setSurface(TextureView surface);

        void play(Episode episode, int index, int seek, int time);

        boolean isReady();

        void stop2();

        int showMutedIcon();

        int getHeight();

        /**
         * VideoPresenter treats this value as milliseconds and converts it to seconds for the
         * progress reports.
         */
        int getCurrentPosition();

        void seekToStart();

        void resume();

        void releaseResources();

        boolean isBuffering();

        void reset();
    }
}
