package com.master.deuce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * Plays the system's part under Robolectric: runs the services the app starts and the jobs it
 * enqueues, and idles the main looper until what is awaited has happened.
 */
public final class SystemHost {

    private SystemHost() {
    }

    /**
     * Idles the main looper and runs handed-over work until the condition holds; fails after ten
     * seconds.
     */
    public static void settle(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the app did not get there in time");
    }

    /**
     * Runs each started service intent and each enqueued job, as the system would, until none is
     * left.
     */
    public static void runServices() throws Exception {
        boolean ran = true;
        while (ran) {
            ran = false;
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                run(intent);
                ran = true;
            }
            while (!RecordingJobScheduler.WORK.isEmpty()) {
                run(RecordingJobScheduler.WORK.remove(0));
                ran = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void run(Intent intent) throws Exception {
        Class<? extends Service> serviceClass = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Service service = Robolectric.buildService(serviceClass, intent).create().get();
        String handler = service instanceof JobIntentService ? "onHandleWork" : "onHandleIntent";
        Method method = serviceClass.getDeclaredMethod(handler, Intent.class);
        method.setAccessible(true);
        method.invoke(service, intent);
    }
}
