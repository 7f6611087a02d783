/*
 * Defines how the live screen's presenter and fragment talk. The presenter loads the schedule. The
 * view gets the live response through showLive or an error status through showError, on top of
 * ErrorView's layout calls.
 */
package com.caldavan.ganggartoonandroid.activity.main.live;

import com.caldavan.ganggartoonandroid.activity.main.schedule.model.LiveResponse;
import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

public interface LiveContract {

    // Presenter interface
    interface Presenter extends BasePresenter {

        void loadSchedule();

    }


    interface View extends ErrorView {

        void showLive(LiveResponse liveResponse);

        void showError(int status);

    }
}
