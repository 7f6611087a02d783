/*
 * Declares the two sides of the episode list screen: the view shows a loaded episode, keeps the
 * list scrolled to it and can open login, while the presenter fetches episodes and moves the
 * selection forward or back.
 */
package com.caldavan.ganggartoonandroid.activity.main.bottom;

import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.activity.main.playback.bottom.adapter.SeriesAdapter;
import com.caldavan.ganggartoonandroid.base.BasePresenter;

public interface BottomContract {
    interface Presenter extends BasePresenter {
        /**
         * The two flags are copied onto the loaded episode as its previous and next markers
         * instead of being taken from the server reply.
         */
        void loadEpisode(int episodeId, boolean hasPrevious, boolean hasNext);

        void updateEpisode(Episode episode);

        void setAdapter(SeriesAdapter adapter);

        void showEnded();

        void playNext();

        void playPrevious();
    }

    /**
     * Implemented by BottomFragment. openLoginScreen is called when the server answers 401.
     */
    interface View {
        void showEpisode(Episode episode);

        void scrollToSelected();

        void openLoginScreen();
    }
}
