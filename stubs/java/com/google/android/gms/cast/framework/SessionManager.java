// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): the sessions; there is never one.
package com.google.android.gms.cast.framework;

public class SessionManager {

    public CastSession getCurrentCastSession() {
        return null;
    }

    /**
     * No session ever starts, so the listener is never called.
     */
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
    }
}
