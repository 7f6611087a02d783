/*
 * Pairs the main screen's view with its presenter: the presenter loads the subscription time,
 * episode lists, stream links and purchase results and pushes each to a MainView method.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import android.app.Activity;
import android.content.Context;

import com.caldavan.ganggartoonandroid.activity.main.model2.Episode;
import com.caldavan.ganggartoonandroid.base.BasePresenter;

import java.util.List;

public interface MainContract {

    interface MainView {

        /**
         * Whole days, then the hours and minutes left over, as split by
         * MainPresenterImpl.loadCountdown.
         */
        void showCountdown(int remainDays, long hours, long minutes);

        /**
         * Receives the stream links of the episode to play.
         */
        void showLinks(com.caldavan.ganggartoonandroid.activity.main.video.Episode link);

        void showPurchaseResult(String data);

        /**
         * The list holds model2 Episodes, a different type from the video Episode given to
         * showLinks.
         */
        void showEpisodes(List<Episode> episodes, String title);

        void showError(String error);

        /**
         * Refreshes the screen for the current login state.
         */
        void refreshLoginState();

        void onPurchaseFinished(String productID);
    }

    interface MainPresenter extends BasePresenter {

        void updateProgress(int scrollPercent, int horizontalScrollPercent);

        void logout();

        void loadCountdown();

        void purchaseItem(String productId, String purchaseToken, Activity activity);

        void loadLinks(int id, Context context);

        void loadMovieDetail(int id);
    }
}
