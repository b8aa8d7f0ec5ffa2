package com.master.deuce;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.master.deuce.Utils.EventCache;
import com.master.deuce.provider.EventsOpenHelper;
import com.master.deuce.ui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Base of the tests: each starts with a new application, so the app's process-wide singletons are
 * dropped as a new process would drop them.
 */
@RunWith(DeuceTestRunner.class)
public abstract class AppTest {

    @Before
    public void newProcess() throws Exception {
        clear(EventCache.class, "mEventCache");
        clear(EventsOpenHelper.class, "sInstance");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Opens MainActivity's drawer and clicks the view with the id in it. No frames are drawn here,
     * so the drawer's closing slide is ended at once.
     */
    static void clickInDrawer(MainActivity main, int id) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> launchMain() throws Exception {
        return launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Launches MainActivity with the intent and waits for the feed's first page. The services that
     * onCreate starts run at once, as the system would run them, while the feed waits for the
     * network.
     */
    static ActivityController<MainActivity> launchMain(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        SystemHost.runServices();
        controller.start().postCreate(null).resume().visible();
        final RecyclerView feed = (RecyclerView) controller.get().findViewById(R.id.event_list);
        SystemHost.settle(() -> feed.getAdapter().getItemCount() > 2 && feed.getChildCount() > 0);
        return controller;
    }
}
