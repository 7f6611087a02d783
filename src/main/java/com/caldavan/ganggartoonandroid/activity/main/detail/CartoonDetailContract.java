/*
 * Defines the two sides of the cartoon detail screen. The presenter fetches a title's detail and
 * toggles its bookmark and love. The view gets results through separate calls that store the
 * detail, draw it, and update icons, counts and messages.
 */
package com.caldavan.ganggartoonandroid.activity.main.detail;

import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.activity.main.model2.MovieDetailResponse;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

public interface CartoonDetailContract {

    interface Presenter extends BasePresenter {

        void loadDetail(int id);
        void toggleBookmark(int id);
        void toggleLove(int id);

    }

    interface View extends ErrorView {

        void renderDetail();
        /**
         * Callers pair this with renderDetail: this call hands over the data, and renderDetail
         * draws it.
         */
        void showDetail(MovieDetailResponse movieDetail);
        void showMessage(String message);
        void setBookmarked(boolean isBookmarked);
        void setLoved(boolean isLoved);
        void setLoveCount(int loveCount);

    }
}
