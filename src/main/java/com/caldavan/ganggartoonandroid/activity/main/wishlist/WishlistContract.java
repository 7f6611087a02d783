/*
 * Defines the wishlist screen's presenter and the view calls it drives: paging offset, content
 * model updates, appending a page, loading-more state, layout switches and error display.
 */
package com.caldavan.ganggartoonandroid.activity.main.wishlist;

import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

import java.util.List;

public interface WishlistContract {

    public interface WishlistView extends ErrorView{

        void setOffset(int offset);

        void setContent(GridContentModel contentModel);

        void appendItems(List<Anime> anime);

        void setLoadingMore(boolean isLoadingMore);

        void setViewType(int itemViewType);

        void setContentModel(GridContentModel contentModel);

        void changeLayout(int itemViewType);

        void hideError();

        void showError(int statusCode);

        /**
         * The presenter reads the model back after each response to set the next offset and choose
         * a layout from its total.
         */
        GridContentModel getContentModel();

        void onLoadMoreStarted();
    }

    public interface WishlistPresenter extends BasePresenter {
    }
}
