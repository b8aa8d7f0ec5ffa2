package com.master.deuce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.master.deuce.Utils.EventCache;
import com.master.deuce.provider.EventsOpenHelper;
import com.master.deuce.provider.EventsProvider;
import com.master.deuce.ui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    /** The app's provider, keeping each cursor that it hands out, so that a test can see them closed. */
    public static class CursorKeepingProvider extends EventsProvider {
        static final List<Cursor> CURSORS = Collections.synchronizedList(new ArrayList<Cursor>());

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            CURSORS.add(cursor);
            return cursor;
        }
    }

    /** From here on the app's content is served by CursorKeepingProvider. */
    static void keepCursors() {
        CursorKeepingProvider.CURSORS.clear();
        Robolectric.setupContentProvider(CursorKeepingProvider.class, EventsProvider.AUTHORITY);
    }

    /** Fails when a cursor handed out since keepCursors is still open. */
    static void assertCursorsClosed() {
        synchronized (CursorKeepingProvider.CURSORS) {
            assertTrue("no cursor was handed out", !CursorKeepingProvider.CURSORS.isEmpty());
            for (Cursor cursor : CursorKeepingProvider.CURSORS) {
                assertTrue("a cursor was left open", cursor.isClosed());
            }
        }
    }
}
