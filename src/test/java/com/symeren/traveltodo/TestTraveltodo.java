package com.symeren.traveltodo;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app as the tests start it (robolectric.properties): Traveltodo on a device without Google Play services,
 * whose advertising-id service can't be bound (Robolectric would accept the binding and never connect it,
 * leaving Facebook's SDK waiting on it for good). Robolectric creates no manifest content provider: Firebase's
 * init provider is created here, before the app, as a device does; its FirebaseApp is cleared after each test.
 * A test's image loads and tasks end with it: one finishing in the next test's setup would lay out a window
 * left from the last test, with no application there.
 */
public class TestTraveltodo extends Traveltodo implements TestLifecycleApplication
{
    @Override
    public void onCreate()
    {
        // This is declared before super.onCreate, so a binding tried during the app's start fails
        // at once.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The provider is created before super.onCreate, so a FirebaseApp exists when the app's
        // code asks for it.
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
        // Cleared so the next test's provider can initialise the default app again; a second
        // default app would fail.
        FirebaseApp.clearInstancesForTest();
        if (ImageLoader.getInstance().isInited())
        {
            ImageLoader.getInstance().stop();
        }
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits at most 100 x 50 ms = 5 s for running AsyncTasks. The cast holds because Android's
        // shared pool is a ThreadPoolExecutor.
        for (int i = 0; i < 100 && tasks.getActiveCount() > 0; i++)
        {
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
