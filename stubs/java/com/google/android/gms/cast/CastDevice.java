// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): a cast device (none is ever found).
package com.google.android.gms.cast;

public abstract class CastDevice {

    public abstract String getFriendlyName();
}
