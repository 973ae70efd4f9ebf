package com.symeren.traveltodo;

import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests start it (robolectric.properties): Traveltodo on a device without Google Play services,
 * whose advertising-id service can't be bound (Robolectric would accept the binding and never connect it,
 * leaving Facebook's SDK waiting on it for good). Robolectric creates no manifest content provider: Firebase's
 * init provider is created here, before the app, as a device does; its FirebaseApp is cleared after each test.
 */
public class TestTraveltodo extends Traveltodo implements TestLifecycleApplication
{
    @Override
    public void onCreate()
    {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method)
    {
    }

    @Override
    public void prepareTest(Object test)
    {
    }

    @Override
    public void afterTest(Method method)
    {
        FirebaseApp.clearInstancesForTest();
    }
}
