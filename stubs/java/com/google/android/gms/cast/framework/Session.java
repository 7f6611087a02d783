// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): a session with a device (none is ever made).
package com.google.android.gms.cast.framework;

public abstract class Session {
}
