/*
 * Runs a paged event search in the background and adds each page fetched to mEvents, delivering a
 * copy of the whole list each time. Paging state is nextCursorId plus mHasNext. Each load asks for
 * mLoadPageSize results after the stored cursor, appends them, and takes the next cursor and
 * has-more flag from the response. The query comes from setQueryString and is sent with every
 * page. onReset clears the results, the paging state and the query together through
 * onReleaseResources, so a new search starts from the first page.
 */
package com.master.deuce.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.SearchEvents;
import com.master.deuce.endpoints.reponse.SearchResults;
import com.master.deuce.exception.EventException;
import com.master.deuce.model.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventSearchLoader extends AsyncTaskLoader<ArrayList<Event>> {
    private static final int DEFAULT_PAGE_LOAD_SIZE = 20;
    /**
     * True until a response says otherwise; once it is false, loadInBackground fetches nothing and
     * returns the current list.
     */
    private boolean mHasNext = true;
    private String nextCursorId = null;
    private static final String TAG = EventSearchLoader.class.getSimpleName();
    private int mLoadPageSize = DEFAULT_PAGE_LOAD_SIZE;
    private ArrayList<Event> mEvents = null;
    private String mQueryString;

    private SearchEvents mSearchEvents;

    public EventSearchLoader(Context ctx) {
        super(ctx);
        mEvents = new ArrayList<>();
        mSearchEvents = new SearchEvents(Constants.EVENT_SEARCH_URL);
    }

    /**
     * Sizes of zero or less are ignored, keeping the previous size, which is 20 by default.
     */
    public void setLoadPageSize(int size) {
        if (size > 0)
            mLoadPageSize = size;
    }

    public ArrayList<Event> getEvents() {
        return mEvents;
    }

    public void setQueryString(String queryString) {
        mQueryString = queryString;
    }

    public boolean hasMoreEventsToLoad() {
        return mHasNext;
    }

    @Override
    public ArrayList<Event> loadInBackground() {
        try {
            if (hasMoreEventsToLoad()) {
                SearchResults searchResults = mSearchEvents.search(mQueryString, mLoadPageSize, nextCursorId);
                if(searchResults == null)
                {
                    // A null response keeps paging open and leaves the cursor where it was, so a
                    // later load asks for the same page again.
                    mHasNext = true;
                }
                else {
                    mHasNext = searchResults.hasNext;
                    nextCursorId = searchResults.nextId;
                    if (searchResults.results != null) {
                        // Pages are appended, not replaced: after two full pages of the default
                        // size, mEvents holds 40 events.
                        mEvents.addAll(Arrays.asList(searchResults.results));
                    }

                }
            }
        } catch (IOException | EventException e) {
            // A failure is logged and the events gathered so far are returned; the cursor has not
            // moved, so the next load requests the same page.
            Logger.e(TAG, "", e);
        }
        return new ArrayList<>(mEvents);
    }

    @Override
    public void deliverResult(ArrayList<Event> data) {
        if (isReset() && data != null) {
            onReleaseResources(data);
        }
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!mEvents.isEmpty()) {
            deliverResult(new ArrayList<>(mEvents));
        }
        // A fetch on start needs either a content change or no kept events with more pages
        // possible, so a search that came back empty and final is not sent again on every start.
        if (takeContentChanged() || (mEvents.isEmpty() && hasMoreEventsToLoad())) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(ArrayList<Event> data) {
        super.onCanceled(data);
        // Only the cancelled result is let go; the query and paging stay for the next load.
        if (data != null) {
            data.clear();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mEvents != null) {
            onReleaseResources(mEvents);
        }
    }

    /**
     * Paging and the query are reset along with the list, so whatever calls this makes the next
     * search start from the first page with no query set.
     */
    protected void onReleaseResources(List<Event> data) {
        mHasNext = true;
        nextCursorId = null;
        mQueryString = null;
        if (data != null) {
            data.clear();
        }
    }
}
