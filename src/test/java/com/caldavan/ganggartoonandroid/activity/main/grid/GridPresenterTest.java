package com.caldavan.ganggartoonandroid.activity.main.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GridPresenterTest {
    private BackendServer backend;
    private Recorder view;
    private GridPresenter presenter;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        view = new Recorder();
        view.answer("getContentModel", () -> view.last("replaceContentModel")[0]);
        presenter = new GridPresenter(view.as(GridContract.GridViewContract.class));
    }

    @Test
    public void firstPageThenNextPageAppends() {
        String url = backend.url("/v1/grid/all");
        presenter.refreshPage(url, 30, 0);
        Recorder.until(() -> view.called("setContentModel"));
        GridContentModel model = (GridContentModel) view.last("setContentModel")[0];
        assertEquals(30, model.getGridContent().getItems().size());
        assertEquals(30, view.last("setOffset")[0]);
        int total = model.getGridContent().getTotal();

        presenter.loadMore(url, 30, 30);
        Recorder.until(() -> view.called("addItems"));
        List<?> next = (List<?>) view.last("addItems")[0];
        assertEquals(total - 30, next.size());
        assertTrue(view.called("hideLoadMore"));
        assertEquals(false, view.last("setLoading")[0]);
    }

    @Test
    public void failedPageShowsTheErrorLayout() {
        presenter.refreshPage(backend.url("/v1/grid/none"), 30, 0);
        Recorder.until(() -> view.called("showErrorLayout"));
        assertTrue(view.called("setErrorText"));
    }
}
