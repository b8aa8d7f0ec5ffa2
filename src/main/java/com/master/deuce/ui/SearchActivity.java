/*
 * Runs event search. A collapsible SearchView in the toolbar submits a query, a loader fetches
 * matching events, and one placeholder container switches between a start fragment, a loading
 * fragment, a results fragment and a not-found fragment. startSearch resets the loader, sets its
 * query and shows the loading fragment. onLoadFinished then puts in or updates the results, or
 * shows not-found for an empty list. A query can also arrive through intent extras; it waits in
 * automaticSearchQuery until onCreateOptionsMenu has built the SearchView and is then submitted
 * once.
 */
package com.master.deuce.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.master.deuce.R;
import com.master.deuce.Utils.Logger;
import com.master.deuce.loader.EventSearchLoader;
import com.master.deuce.model.Event;
import com.master.deuce.ui.fragments.LoadingFragment;
import com.master.deuce.ui.fragments.NotFoundFragment;
import com.master.deuce.ui.fragments.SearchFragment;
import com.master.deuce.ui.fragments.SearchResultsFragment;

import java.util.ArrayList;

/**
 * The activity is its own loader callback; the single loader created in onCreate is handed back by
 * onCreateLoader.
 */
public class SearchActivity extends AppCompatActivity implements SearchFragment.SearchFragmentInteractionListener
        , SearchResultsFragment.SearchResultsInteractionListener, LoaderManager.LoaderCallbacks<ArrayList<Event>>
{
    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * One id is used for every search, so each new search destroys the previous loader under it
     * before starting again.
     */
    private static final int SEARCH_LOADER_ID = 10056;
    /**
     * Read in onCreate: when EXTRA_AUTOMATICALLY_START is true, the EXTRA_SEARCH_QUERY text is
     * searched as soon as the menu exists.
     */
    public static final String EXTRA_AUTOMATICALLY_START = "auto_search";
    public static final String EXTRA_SEARCH_QUERY = "search_query";

    Toolbar mToolbar;

    TextView mSearchCategoryTitle;

    EventSearchLoader mEventSearchLoader;
    InputMethodManager mInputMethodManager;
    Handler mHandler;
    SearchView mSearchView;

    /**
     * Set only on a fresh start whose intent asked for an automatic search, and cleared after it
     * is submitted, so a rebuilt menu does not search again.
     */
    String automaticSearchQuery = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchCategoryTitle = (TextView) findViewById(R.id.search_category_title);

        mHandler = new Handler();
        // One loader object serves every search; the query string set on it in startSearch is what
        // the next load uses.
        mEventSearchLoader = new EventSearchLoader(getApplicationContext());
        mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mToolbar = (Toolbar) findViewById(R.id.search_app_toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On a restore, the fragment manager brings back the shown fragment itself, and the
        // auto-search extras are not read again, so the search does not repeat.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_fragment_place_holder, SearchFragment.newInstance("x", "y"), SearchFragment.TAG)
                    .commit();

            Intent intent = getIntent();
            if(intent.getBooleanExtra(EXTRA_AUTOMATICALLY_START, false))
            {
                automaticSearchQuery = intent.getStringExtra(EXTRA_SEARCH_QUERY);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_event_search);

        // A plain start opens the search box at once; an automatic search leaves it collapsed and
        // hides the item further down.
        if(automaticSearchQuery == null)
        {
            MenuItemCompat.expandActionView(searchMenuItem);
        }

        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener()
                {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item)
                    {
                        // Collapsing the search view ends the screen, so the activity finishes;
                        // returning true lets the collapse happen.
                        finish();
                        return true;
                    }
                });

        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        mSearchView.setQueryHint("Search Events");
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Only submitted queries start a search; returning false for text changes leaves typing to
        // the view's default handling.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The view's own clear button is given a new listener. Besides emptying the text, it stops
        // any running search and brings back the start fragment.
        View cancelButton = mSearchView.findViewById(R.id.search_close_btn);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger.d(TAG, "search cleared");
                mSearchView.setQuery("", false);
                mSearchView.requestFocus();
                returnToDefault();
            }
        });

        if(automaticSearchQuery != null)
        {
            // Submitting with true fires onQueryTextSubmit, which runs startSearch. The title
            // keeps the query as it came in, so a category of Music searches music but shows
            // Music.
            mSearchView.setQuery(automaticSearchQuery.toLowerCase(), true);
            mSearchCategoryTitle.setText(automaticSearchQuery);
            sendSearchToAnalytics(automaticSearchQuery.toLowerCase(), true);
            automaticSearchQuery = null;
            searchMenuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public Loader<ArrayList<Event>> onCreateLoader(int id, Bundle args) {
        return mEventSearchLoader;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Event>> loader, final ArrayList<Event> data)
    {
        // The keyboard is hidden again when results arrive, since a submit through setQuery may
        // have reopened it.
        if(mInputMethodManager != null)
        {
            mInputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }

        // A null list changes nothing on screen, so the loading fragment placed by startSearch
        // stays.
        if(data != null)
        {
            if(!data.isEmpty())
            {
                SearchResultsFragment searchResultsFragment = (SearchResultsFragment) getSupportFragmentManager()
                        .findFragmentByTag(SearchResultsFragment.TAG);

                // The first non-empty result replaces whatever the placeholder holds with a
                // results fragment; later results update that fragment in place.
                if(searchResultsFragment == null)
                {
                    // Posted to the handler because a fragment transaction cannot be committed
                    // directly inside onLoadFinished.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.search_fragment_place_holder, SearchResultsFragment.newInstance(data), SearchResultsFragment.TAG)
                                    .commit();
                        }
                    });
                }
                else
                {
                    searchResultsFragment.updateResults(data);
                }
            }
            else
            {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "no result found.");
                        // Destroys the finished empty search before showing the not-found
                        // fragment.
                        getSupportLoaderManager().destroyLoader(SEARCH_LOADER_ID);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.search_fragment_place_holder, NotFoundFragment.newInstance("", ""), NotFoundFragment.TAG)
                                .commit();
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Event>> loader) {
        // do nothing
    }

    /**
     * Stops any search and restores the start fragment unless it is already in place; called from
     * the clear button.
     */
    private void returnToDefault()
    {
        getSupportLoaderManager().destroyLoader(SEARCH_LOADER_ID);

        if(getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG) == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_fragment_place_holder, SearchFragment.newInstance("y", "x"), SearchFragment.TAG)
                    .commit();
        }
    }
    private void startSearch(String query)
    {
        if(mInputMethodManager != null)
        {
            mInputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }

        // Queries are trimmed and lowercased, so " Jazz " is searched as "jazz".
        String searchString = query.trim().toLowerCase();
        getSupportLoaderManager().destroyLoader(SEARCH_LOADER_ID);
        mEventSearchLoader.setQueryString(searchString);
        // initLoader reuses an existing loader with this id. That is why the loader is destroyed
        // above, which also clears the query, so the query string must be set after it and before
        // this call.
        getSupportLoaderManager().initLoader(SEARCH_LOADER_ID, null, this);
        sendSearchToAnalytics(searchString, false);

        // The loading fragment replaces whatever was shown; onLoadFinished later swaps it for
        // results or not-found.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_fragment_place_holder, LoadingFragment.newInstance(), LoadingFragment.TAG)
                .commit();

    }

    private void sendSearchToAnalytics(String query, boolean shouldCheckOnce)
    {
    }

    @Override
    public void tagSelected(SearchFragment.SEARCH_TAG searchTag) {
        // update EditText and launch search
        Logger.d(TAG, "tag selected: " + searchTag.toString());
        // Submitting with true goes through the query listener into startSearch, so a tag behaves
        // the same as a typed search.
        mSearchView.setQuery(searchTag.toString().toLowerCase(), true);
        sendSearchToAnalytics(searchTag.toString().toLowerCase(), true);

    }

    @Override
    public void searchResultSelected(Event event)
    {
        Logger.d(TAG, "search result selected : event id = " + event.getId());
        // Only id, title and banner URL go to the detail screen, under the same keys
        // MainActivity's miniEventSelected uses.
        Intent intent = new Intent(getApplicationContext(), EventDetailActivity.class);
        intent.putExtra("id", event.getId());
        intent.putExtra("name", event.getTitle());
        intent.putExtra("url", event.getBannerURL());
        startActivity(intent);
    }
}
