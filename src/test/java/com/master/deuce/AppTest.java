package com.master.deuce;

import android.support.v7.widget.RecyclerView;

import com.master.deuce.Utils.EventCache;
import com.master.deuce.provider.EventsOpenHelper;
import com.master.deuce.ui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** Launches MainActivity and waits for the feed's first page. */
    static ActivityController<MainActivity> launchMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView feed = (RecyclerView) controller.get().findViewById(R.id.event_list);
        SystemHost.settle(() -> feed.getAdapter().getItemCount() > 2 && feed.getChildCount() > 0);
        return controller;
    }
}
