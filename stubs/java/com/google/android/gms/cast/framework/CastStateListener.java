// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): told of the cast state.
package com.google.android.gms.cast.framework;

public interface CastStateListener {

    void onCastStateChanged(int newState);
}
