package com.caldavan.ganggartoonandroid.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.c.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private BackendServer backend;
    private Recorder view;
    private LoginPresenter presenter;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        view = new Recorder();
        presenter = new LoginPresenter(view.as(LoginContract.View.class));
    }

    private void login(final String email, final String password) {
        view.answer("getEmail", () -> email).answer("getPassword", () -> password);
        presenter.onLoginClicked();
    }

    @Test
    public void invalidFieldsAreNamedAndNothingIsSent() {
        login("", "");
        assertEquals("|email|password|email", view.last("showInvalidFields")[0]);
        login("not-an-email", "secret");
        assertEquals("|email", view.last("showInvalidFields")[0]);
        assertTrue(backend.requests("/v1/user/auth").isEmpty());
    }

    @Test
    public void demoUserLogsInAndKeepsTheToken() {
        login(BackendServer.DEMO_EMAIL, BackendServer.DEMO_PASSWORD);
        Recorder.until(() -> view.called("onLoginSuccess"));
        assertEquals(backend.tokenOf(BackendServer.DEMO_EMAIL), UserPrefs.getInstance().getUserToken());
        assertEquals(BackendServer.DEMO_EMAIL, UserPrefs.getInstance().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        login(BackendServer.DEMO_EMAIL, "wrong");
        Recorder.until(() -> view.called("showLoginError"));
        assertFalse(UserPrefs.getInstance().hasUserToken());
    }
}
