package com.caldavan.ganggartoonandroid.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.d.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Recorder.backend();
    }

    @Test
    public void keepsTheUserUntilLogoutClearsItAndTellsTheServer() {
        UserPrefs prefs = UserPrefs.getInstance();
        assertFalse(prefs.hasUserToken());
        prefs.setEmail("kid@example.com");
        prefs.setUsername("Kid");
        prefs.setUserToken("token-1");
        assertTrue(prefs.hasUserToken());
        assertEquals("kid@example.com", prefs.getEmail());
        assertEquals("Kid", prefs.getUsername());

        prefs.logout();

        assertFalse(prefs.hasUserToken());
        assertNull(prefs.getEmail());
        assertNull(prefs.getUsername());
        Recorder.until(() -> !backend.requests("/v1/user/logout").isEmpty());
        assertEquals("token-1", backend.requests("/v1/user/logout").get(0).getHeader("G-Authorization"));
    }

    @Test
    public void viewTypeDefaultsToGridAndRoundTrips() {
        UserPrefs prefs = UserPrefs.getInstance();
        assertEquals(Constants.ViewType.viewTypeGrid, prefs.getItemViewType());
        prefs.setItemViewType(Constants.ViewType.viewTypeList);
        assertEquals(Constants.ViewType.viewTypeList, prefs.getItemViewType());
        assertTrue(prefs.isFirstTimeLaunch());
    }
}
