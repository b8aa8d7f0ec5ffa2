package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.master.deuce.ui.MainActivity;

import org.junit.Test;

import java.util.Arrays;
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

        RecyclerView feed = (RecyclerView) activity.findViewById(R.id.event_list);
        // Ten events from the data file, then the loading row of the next page.
        assertEquals(11, feed.getAdapter().getItemCount());
        List<String> first = AppStart.texts(feed.getChildAt(0));
        assertEquals("Jazz Night 1", first.get(0));
        assertEquals("Bole, Addis Ababa", first.get(1));
        assertEquals("Fri, Jan 03, 06:30 PM", first.get(2));
        assertEquals("Football Screening 2", AppStart.texts(feed.getChildAt(1)).get(0));
    }
}
