/*
 * Exercises MainActivity's event feed against the shared backend: the first page, paging by
 * scrolling to the loading row, retry after the backend was stopped, and save buttons whose
 * changes reach the content provider in batches through services. row uses
 * findViewHolderForAdapterPosition, so a position must be scrolled to and laid out first;
 * clickSave and saveText scroll and idle the main looper for that reason. storedIds sorts the ids
 * so the checks do not depend on query order. feed and row are package-visible and also used by
 * other tests.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import backend.BackendServer;

import com.master.deuce.Utils.EventCache;
import com.master.deuce.model.Event;
import com.master.deuce.provider.event.EventCursor;
import com.master.deuce.provider.event.EventSelection;
import com.master.deuce.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FeedTest extends AppTest {

    @Test
    public void startShowsTitleDrawerAndFirstPageOfTheFeed() throws Exception {
        MainActivity activity = launchMain().get();

        assertEquals("Events", ((TextView) activity.findViewById(R.id.main_app_title)).getText().toString());
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> drawer = AppStart.texts(activity.findViewById(R.id.left_drawer));
        assertTrue(drawer.toString(), drawer.containsAll(Arrays.asList("Events", "Explore", "Saved events")));

        RecyclerView feed = feed(activity);
        // Ten events from the data file, then the loading row of the next page.
        assertEquals(11, feed.getAdapter().getItemCount());
        List<String> first = AppStart.texts(row(feed, 0));
        assertEquals("Jazz Night 1", first.get(0));
        assertEquals("Bole, Addis Ababa", first.get(1));
        assertEquals("Fri, Jan 03, 06:30 PM", first.get(2));
        assertEquals("Football Screening 2", AppStart.texts(row(feed, 1)).get(0));
    }

    @Test
    public void scrollingToTheEndLoadsEachNextPageUntilTheEmptyRow() throws Exception {
        MainActivity activity = launchMain().get();
        final RecyclerView feed = feed(activity);
        final EventsAdapter adapter = (EventsAdapter) feed.getAdapter();

        // Pages end at 20 and then 26. Each scroll to the last item, the loading row, asks for the
        // next page.
        for (final int pageEnd : new int[]{20, 26}) {
            feed.scrollToPosition(adapter.getItemCount() - 1);
            // titles skips null entries, so the count covers loaded events only.
            SystemHost.settle(() -> titles(adapter).size() == pageEnd);
        }
        // 26 current events in data-file order, each once; the expired one is not in the feed.
        List<String> titles = titles(adapter);
        assertEquals("Krar Concert 8", titles.get(7));
        assertEquals("Football Screening 26", titles.get(25));
        // The 26 events plus one trailing row, which is the empty row checked below.
        assertEquals(26, adapter.getItemCount() - 1);
        feed.scrollToPosition(adapter.getItemCount() - 1);
        // The last row may not be bound right after scrolling, so the test waits for it.
        SystemHost.settle(() -> row(feed, adapter.getItemCount() - 1) != null);
        assertEquals(Arrays.asList("No more events"), AppStart.texts(row(feed, adapter.getItemCount() - 1)));
    }

    @Test
    public void retryLoadsThePageOnceTheBackendIsBack() throws Exception {
        BackendServer backend = BackendServer.shared();
        // Stopping the backend before launch makes the first page request fail. The finally block
        // restarts it on the same port even if the wait fails, because later tests share it.
        backend.stop();
        final RecyclerView feed;
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            feed = feed(controller.get());
            // After the failure the feed holds a single row, the one with the retry button.
            SystemHost.settle(() -> feed.getChildCount() == 1 && row(feed, 0).findViewById(R.id.retry) != null);
        } finally {
            backend.start(backend.port());
        }
        assertEquals(1, feed.getAdapter().getItemCount());

        row(feed, 0).findViewById(R.id.retry).performClick();
        // Eleven items again: the ten first-page events and the loading row, as on a normal start.
        SystemHost.settle(() -> feed.getAdapter().getItemCount() == 11);
        assertEquals("Jazz Night 1", AppStart.texts(row(feed, 0)).get(0));
    }

    @Test
    public void savedEventsReachTheDatabaseInBatchesAndComeBackAtTheNextStart() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        final RecyclerView feed = feed(controller.get());

        Button save = (Button) row(feed, 0).findViewById(R.id.event_save_card_with);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label changes at once; the database write happens separately.
        assertEquals("Saved", ((Button) row(feed, 0).findViewById(R.id.event_save_card_with)).getText().toString());
        SystemHost.runServices();
        // Running services after one save stores nothing, because the batch is not yet full.
        assertEquals("one save waits for the batch", 0, storedIds().size());

        // Saved and unsaved again before the batch is written: it is not stored.
        clickSave(feed, 1);
        clickSave(feed, 1);
        assertEquals("Save", ((Button) row(feed, 1).findViewById(R.id.event_save_card_with)).getText().toString());
        for (int i = 2; i <= 4; i++) {
            clickSave(feed, i);
        }
        // The fifth entry of the batch writes it.
        SystemHost.runServices();
        // The five batch entries are e1, e2 with its last value (unsaved), e3, e4 and e5, so only
        // e2 is missing.
        assertEquals(Arrays.asList("e1", "e3", "e4", "e5"), storedIds());

        // Unsaving a stored event removes it when MainActivity is destroyed.
        clickSave(feed, 3);
        // Unsaving e4 at position 3 is a single entry, not a full batch; it is written only
        // because the activity is destroyed.
        controller.pause().stop().destroy();
        SystemHost.runServices();
        assertEquals(Arrays.asList("e1", "e3", "e5"), storedIds());

        // The next start reads the saved flags back from the database.
        EventCache.getInstance(RuntimeEnvironment.getApplication()).getAllSavedCachedEvents().clear();
        newProcess();
        RecyclerView next = feed(launchMain().get());
        // Positions 0 to 4 are e1 to e5, so e1, e3 and e5 show Saved.
        assertEquals(Arrays.asList("Saved", "Save", "Saved", "Save", "Saved"),
                Arrays.asList(saveText(next, 0), saveText(next, 1), saveText(next, 2), saveText(next, 3), saveText(next, 4)));
    }

    @Test
    public void anEventDeletedFromSavedEventsAndSavedAgainInTheFeedStaysStored() throws Exception {
        ActivityController<MainActivity> controller = SavedEventsTest.launchWithSaved(0);
        MainActivity activity = controller.get();
        final RecyclerView saved = SavedEventsTest.openSavedEvents(activity);
        // The list starts with one saved event, the one at index 0.
        SystemHost.settle(() -> saved.getChildCount() == 1);
        row(saved, 0).findViewById(R.id.event_save_delete).performClick();
        // Deleting from the saved list empties its adapter.
        SystemHost.settle(() -> saved.getAdapter().getItemCount() == 0);

        clickInDrawer(activity, R.id.event_section_container);
        final RecyclerView feed = feed(activity);
        SystemHost.settle(() -> row(feed, 0) != null);
        clickSave(feed, 0);
        assertEquals("Saved", saveText(feed, 0));
        controller.pause().stop().destroy();
        // The batch holds the event once, with its last value.
        Intent batch = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        // A single true status shows the earlier delete did not leave a second entry for e1 in the
        // batch.
        assertTrue(Arrays.equals(new boolean[] {true}, batch.getBooleanArrayExtra("com.master.deuce.extra.EVENT_SAVE_STATUS")));
        SystemHost.runServices();
        assertEquals(Arrays.asList("e1"), storedIds());
    }

    private static void clickSave(RecyclerView feed, int position) {
        // Scrolls and idles so the row has a view holder; the idle after the click applies its
        // updates before callers read the button.
        feed.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        row(feed, position).findViewById(R.id.event_save_card_with).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String saveText(RecyclerView feed, int position) {
        feed.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Button) row(feed, position).findViewById(R.id.event_save_card_with)).getText().toString();
    }

    private static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        // An empty selection queries every stored event.
        EventCursor cursor = new EventSelection().query(RuntimeEnvironment.getApplication().getContentResolver());
        while (cursor.moveToNext()) {
            ids.add(cursor.getEId());
        }
        cursor.close();
        Collections.sort(ids);
        return ids;
    }

    static RecyclerView feed(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.event_list);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position is not laid out, so callers scroll or wait first.
        return holder == null ? null : holder.itemView;
    }

    private static List<String> titles(EventsAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Event event : adapter.getEvents()) {
            // The events list can hold null entries; they have no title and are skipped.
            if (event != null) {
                titles.add(event.getTitle());
            }
        }
        return titles;
    }
}
