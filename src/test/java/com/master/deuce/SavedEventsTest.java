/*
 * Robolectric tests cover the drawer's Saved events list. launchWithSaved saves feed rows,
 * destroys MainActivity, runs the queued services so the saves reach the database, and launches
 * again. openSavedEvents opens the list from the drawer. The tests check the rows, deletion down
 * to the empty view, that the views over the feed are opaque and catch taps, that no event is
 * listed twice and that no cursor is left open.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.master.deuce.ui.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class SavedEventsTest extends AppTest {

    @Test
    public void savedEventsAreListedAndDeletedDownToTheEmptyView() throws Exception {
        // Cursor tracking must start before launch so that assertCursorsClosed at the end covers
        // every cursor the screen opens.
        keepCursors();
        MainActivity activity = launchWithSaved(0, 1).get();
        final RecyclerView list = openSavedEvents(activity);
        SystemHost.settle(() -> list.getChildCount() == 2);
        // Saved events is added over the feed, which stays under it, so it must hide what is under it.
        assertEquals(PixelFormat.OPAQUE, ((View) list.getParent()).getBackground().getOpacity());
        // The batch reaches the database in no fixed order.
        int jazz = AppStart.texts(FeedTest.row(list, 0)).get(0).startsWith("Jazz") ? 0 : 1;
        assertEquals(Arrays.asList("Jazz Night 1", "Bole, Addis Ababa", "Fri, Jan 03, 06:30 PM",
                "Live jazz with a local quartet.", "Delete"), AppStart.texts(FeedTest.row(list, jazz)));
        assertEquals("Football Screening 2", AppStart.texts(FeedTest.row(list, 1 - jazz)).get(0));

        // Deleting the jazz row leaves one item, the football event.
        FeedTest.row(list, jazz).findViewById(R.id.event_save_delete).performClick();
        SystemHost.settle(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Football Screening 2", AppStart.texts(FeedTest.row(list, 0)).get(0));

        FeedTest.row(list, 0).findViewById(R.id.event_save_delete).performClick();
        SystemHost.settle(() -> list.getAdapter().getItemCount() == 0);
        // With no items left, the list hides and the empty view shows.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_events).getVisibility());

        // The feed stays under the empty view, which must keep a tap from reaching its add button.
        int[] at = new int[2];
        View add = activity.findViewById(R.id.fab_add);
        add.getLocationInWindow(at);
        // The tap hits the centre of the add button in window coordinates; since no dialog
        // appears, the empty view took the touch.
        tap(activity, at[0] + add.getWidth() / 2, at[1] + add.getHeight() / 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertCursorsClosed();
    }

    private static void tap(MainActivity activity, float x, float y) {
        View window = activity.getWindow().getDecorView();
        // A down and an up at the same point, 50 ms apart, make a click; idling runs whatever the
        // click posts.
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStoredEventUnsavedAndSavedAgainInTheFeedIsListedOnce() throws Exception {
        MainActivity activity = launchWithSaved(0).get();
        RecyclerView feed = FeedTest.feed(activity);
        // The first click unsaves the stored event and the second saves it again, which must still
        // give one row.
        FeedTest.row(feed, 0).findViewById(R.id.event_save_card_with).performClick();
        FeedTest.row(feed, 0).findViewById(R.id.event_save_card_with).performClick();
        final RecyclerView list = openSavedEvents(activity);
        SystemHost.settle(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Saves the feed rows at the positions, closes the app so that they are written to the
     * database, and starts it again.
     */
    static ActivityController<MainActivity> launchWithSaved(int... positions) throws Exception {
        ActivityController<MainActivity> first = launchMain();
        RecyclerView feed = FeedTest.feed(first.get());
        for (int position : positions) {
            FeedTest.row(feed, position).findViewById(R.id.event_save_card_with).performClick();
            // Idling after each click lets each save be handled before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        first.pause().stop().destroy();
        // After destroy, running the services carries out the queued database writes before the
        // relaunch.
        SystemHost.runServices();
        return launchMain();
    }

    /** Opens the drawer's Saved events and returns its list. */
    static RecyclerView openSavedEvents(MainActivity activity) {
        clickInDrawer(activity, R.id.my_event_section_container);
        return (RecyclerView) activity.findViewById(R.id.my_event_list);
    }
}
