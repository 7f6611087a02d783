// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): the cast context.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();

    /**
     * Needs no options provider; the context may be null.
     */
    public static CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Tells the listener at once that no device is available; the state never changes after.
     */
    public void addCastStateListener(CastStateListener listener) {
        listener.onCastStateChanged(CastState.NO_DEVICES_AVAILABLE);
    }

    public void removeCastStateListener(CastStateListener listener) {
    }
}
