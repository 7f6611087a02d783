// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): the cast states.
package com.google.android.gms.cast.framework;

public final class CastState {

    public static final int NO_DEVICES_AVAILABLE = 1;
}
