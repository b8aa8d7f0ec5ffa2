/*
 * Drives MainActivity's Explore section and SearchActivity through Robolectric against the shared
 * backend. It covers the picks pager and categories, category and query searches, the loading and
 * not-found screens, and opening event details by id. Each test waits with SystemHost.settle for
 * asynchronous loads, then reads visible texts through AppStart.texts and rows through
 * FeedTest.row. The helpers find the toolbar's SearchView and wait until the result list has a
 * laid-out child. They read titles from the adapter's matching events rather than from bound
 * views, so rows that are not laid out are counted too.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.master.deuce.model.Event;
import com.master.deuce.ui.EventDetailActivity;
import com.master.deuce.ui.MainActivity;
import com.master.deuce.ui.SearchActivity;
import com.master.deuce.ui.fragments.EventsFragment;
import com.master.deuce.ui.fragments.LoadingFragment;
import com.master.deuce.ui.fragments.MiniEventFragment;
import com.master.deuce.ui.fragments.NotFoundFragment;
import com.master.deuce.ui.fragments.SearchFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExploreSearchTest extends AppTest {

    /**
     * Texts of the tag screen in layout order, expected both when search first opens and after a
     * search is cleared.
     */
    private static final List<String> TAGS = Arrays.asList("አሪፍ", "sport", "culture", "cinema", "music", "entertainment");

    @Test
    public void exploreShowsPicksAndCategoriesThatOpenSearchAndDetail() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        clickInDrawer(main, R.id.event_explore_section_container);
        final RecyclerView explore = (RecyclerView) main.findViewById(R.id.explore_recycler_view);
        // Waits until Explore has seven items, row 3 is bound, the pick pager has its four pages
        // and row 1 shows the first pick; only then are the rows read.
        SystemHost.settle(() -> explore.getAdapter().getItemCount() == 7 && FeedTest.row(explore, 3) != null
                && ((ViewPager) main.findViewById(R.id.m_pager)).getAdapter().getCount() == 4
                && AppStart.texts(FeedTest.row(explore, 1)).contains("Jazz Night 1"));
        assertEquals("Explore", ((TextView) main.findViewById(R.id.main_app_title)).getText().toString());
        // Explore does not replace the feed fragment; the feed stays added but hidden.
        assertTrue("the feed is hidden under Explore", main.getSupportFragmentManager().findFragmentByTag(EventsFragment.TAG).isHidden());
        // Explore is added over the feed, which stays under it, so it must hide what is under it.
        assertEquals(PixelFormat.OPAQUE, explore.getBackground().getOpacity());
        assertEquals(Arrays.asList("OUR PICKS"), AppStart.texts(FeedTest.row(explore, 0)));
        assertNotNull((CirclePageIndicator) main.findViewById(R.id.indicator));
        // The picks' pages belong to Explore, not to the activity.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof MiniEventFragment);
        }
        assertEquals(Arrays.asList("CATEGORIES"), AppStart.texts(FeedTest.row(explore, 2)));
        // The pager moves on by itself through each of the four picks, then back to the first.
        ViewPager pager = (ViewPager) main.findViewById(R.id.m_pager);
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each seven-second idle turns exactly one page, so four idles visit pages 1, 2 and 3,
            // then wrap to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            pages.add(pager.getCurrentItem());
        }
        assertEquals(Arrays.asList(1, 2, 3, 0), pages);
        assertEquals(Arrays.asList("Music", "Concerts, live bands and DJ nights"), AppStart.texts(FeedTest.row(explore, 3)));

        // A pick opens its event by id.
        FeedTest.row(explore, 1).findViewById(R.id.mini_event_container).performClick();
        // getNextStartedActivity removes the recorded intent, so the next click's check sees only
        // the intent that click started.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("e1", pick.getStringExtra("id"));

        // A category opens SearchActivity, which searches it by itself and is titled with it.
        FeedTest.row(explore, 3).performClick();
        // Robolectric only records the started intent, so SearchActivity is built and set up from
        // it here.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Music", ((TextView) search.findViewById(R.id.search_category_title)).getText().toString());
        RecyclerView results = awaitResults(search);
        // Only the first four results are checked; Music matches both Jazz Night and Krar Concert
        // events, in id order 1, 8, 9, 16.
        assertEquals(Arrays.asList("Jazz Night 1", "Krar Concert 8", "Jazz Night 9", "Krar Concert 16"), titles(results).subList(0, 4));

        // Once the screen is gone, its picks stop turning.
        controller.pause().stop().destroy();
        // Records the page after destroy, then idles for two full seven-second turns; an unchanged
        // page shows the timer was stopped.
        int page = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void searchShowsLoadingThenResultsThatOpenTheirDetail() throws Exception {
        MainActivity main = launchMain().get();
        // The search menu item starts SearchActivity, which is then built from the intent it
        // recorded.
        shadowOf(main).clickMenuItem(R.id.action_menu_search);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SearchActivity search = controller.get();
        // Idles once so the tag fragment is in place before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TAGS, AppStart.texts(search.findViewById(R.id.search_fragment_place_holder)));

        // A query with a trailing space still finds the Jazz Night events.
        searchView(search).setQuery("Jazz ", true);
        // Commits the pending fragment change now, so the loading fragment can be found before the
        // results replace it.
        search.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag(LoadingFragment.TAG));
        RecyclerView results = awaitResults(search);
        assertEquals(Arrays.asList("Jazz Night 1", "Bole, Addis Ababa", "Fri, Jan 03, 06:30 PM"), AppStart.texts(FeedTest.row(results, 0)));
        // The four Jazz Night events are ids 1, 9, 17 and 25, eight apart.
        assertEquals(Arrays.asList("Jazz Night 1", "Jazz Night 9", "Jazz Night 17", "Jazz Night 25"), titles(results));

        FeedTest.row(results, 1).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("e9", detail.getStringExtra("id"));

        // Back from the detail, the same results are shown once.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Jazz Night 1", "Jazz Night 9", "Jazz Night 17", "Jazz Night 25"), titles(results));

        // A new query in the same field replaces the results with its own; those shown stay whole
        // until the loading screen covers them.
        searchView(search).setQuery("film", true);
        // Right after the new query the old adapter still holds its four items; they change only
        // after the loading fragment is committed.
        assertEquals(4, results.getAdapter().getItemCount());
        search.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag(LoadingFragment.TAG));
        assertEquals(Arrays.asList("Film Club 4", "Film Club 12", "Film Club 20"), titles(awaitResults(search)));
    }

    @Test
    public void noMatchShowsNotFoundAndClearingBringsTheTagsForTheNextSearch() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        searchView(search).setQuery("opera", true);
        // A query with no match puts the not-found fragment into the placeholder.
        SystemHost.settle(() -> search.getSupportFragmentManager().findFragmentByTag(NotFoundFragment.TAG) != null);
        assertEquals(Arrays.asList("No events found"), AppStart.texts(search.findViewById(R.id.search_fragment_place_holder)));

        // The SearchView's close button clears the query, which brings the tag fragment back.
        searchView(search).findViewById(R.id.search_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG));
        assertEquals(TAGS, AppStart.texts(search.findViewById(R.id.search_fragment_place_holder)));

        // A tag searches its word, with nothing left of the search before.
        search.findViewById(R.id.sport_tag).performClick();
        RecyclerView results = awaitResults(search);
        // Checks the first three sport results in order, then that every title is a sport one, so
        // nothing from the opera search is left.
        assertEquals(Arrays.asList("Football Screening 2", "Half Marathon 7", "Football Screening 10"), titles(results).subList(0, 3));
        for (String title : titles(results)) {
            assertTrue(title, title.startsWith("Football") || title.startsWith("Half Marathon"));
        }
    }

    private static SearchView searchView(SearchActivity search) {
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.search_app_toolbar);
        // The SearchView is the action view of the toolbar's menu item, not a view found in the
        // layout.
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_event_search).getActionView();
    }

    private static RecyclerView awaitResults(final SearchActivity search) throws Exception {
        // The list may not exist until the results fragment replaces the loading one, so the test
        // waits for both the list and a laid-out child.
        SystemHost.settle(() -> search.findViewById(R.id.search_result_list) != null
                && ((RecyclerView) search.findViewById(R.id.search_result_list)).getChildCount() > 0);
        return (RecyclerView) search.findViewById(R.id.search_result_list);
    }

    private static List<String> titles(RecyclerView results) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's mMatchingEvents field directly. It holds every result, not only the
        // rows bound on screen.
        for (Event event : ((SearchAdapter) results.getAdapter()).mMatchingEvents) {
            titles.add(event.getTitle());
        }
        return titles;
    }
}
