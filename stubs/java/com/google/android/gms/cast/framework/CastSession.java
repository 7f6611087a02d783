// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): a session with a cast device (none is ever made).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class CastSession extends Session {

    public abstract RemoteMediaClient getRemoteMediaClient();

    public abstract CastDevice getCastDevice();
}
