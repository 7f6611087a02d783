/*
 * Defines the view and presenter pair for a paged grid. The presenter drives the view through
 * these callbacks as pages arrive, and reads the view's current content model back through
 * getContentModel to set the next offset.
 */
package com.caldavan.ganggartoonandroid.activity.main.grid;

import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

import java.util.List;

public interface GridContract {

    interface GridViewContract extends ErrorView {

        void onLoadMoreStarted();

        void setOffset(int offset);

        void setContentModel(GridContentModel contentModel);

        void addItems(List<Anime> items);

        void setLoading(boolean loading);

        void replaceContentModel(GridContentModel contentModel);

        void hideLoadMore();

        GridContentModel getContentModel();
    }

    interface GridPresenterContract extends BasePresenter {

    }
}
