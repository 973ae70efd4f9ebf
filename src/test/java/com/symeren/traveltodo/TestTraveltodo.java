package com.symeren.traveltodo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests start it (robolectric.properties): Traveltodo on a device without Google Play services,
 * whose advertising-id service can't be bound (Robolectric would accept the binding and never connect it,
 * leaving Facebook's SDK waiting on it for good).
 */
public class TestTraveltodo extends Traveltodo
{
    @Override
    public void onCreate()
    {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
