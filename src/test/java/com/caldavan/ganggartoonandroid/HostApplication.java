package com.caldavan.ganggartoonandroid;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application as Robolectric runs it. Robolectric answers every bindService with a null
 * binder, which the Facebook SDK's advertising-id lookup cannot take; on a device without Google
 * Play services that service cannot be bound, and so it is declared here.
 */
public class HostApplication extends CartoonApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
