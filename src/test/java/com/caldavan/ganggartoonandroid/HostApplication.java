package com.caldavan.ganggartoonandroid;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application as Robolectric runs it. Robolectric answers every bindService with a null
 * binder, which the Facebook SDK's advertising-id lookup and the billing library cannot take; this
 * host has neither Google Play services nor the Play Store, so their services cannot be bound.
 */
public class HostApplication extends CartoonApplication {

    @Override
    public void onCreate() {
        // Declared before super.onCreate, so binds made during start-up already fail cleanly
        // instead of receiving a null binder.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        super.onCreate();
    }
}
