/*
 * Fetches events from the server feed one page at a time and reports progress to the
 * EventLoaderCallback given at construction. Each load calls the callback with isLoading true,
 * requests mLoadPageSize events after nextCursorId, and replaces mEvents with the new page.
 * deliverResult then calls the callback with isLoading false, with whether the fetch failed and
 * whether more pages exist. The cursor and hasNext persist between loads, so each forced load
 * moves one page further. onReset empties mEvents but leaves the cursor where it is.
 */
package com.master.deuce.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.EventFeed;
import com.master.deuce.endpoints.reponse.EventFeedResponse;
import com.master.deuce.exception.EventException;
import com.master.deuce.model.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is the loader class for loading events from the server
 */
public class EventsLoader extends AsyncTaskLoader<ArrayList<Event>> {
    private static final int DEFAULT_PAGE_LOAD_SIZE = 10;
    private EventFeed mEventFeed;
    private ArrayList<Event> mEvents = null;
    /**
     * Starts true and turns false only when a response reports no next page.
     */
    private boolean hasNext = true;
    private String nextCursorId = null;
    private static final String TAG = EventsLoader.class.getSimpleName();
    private int mLoadPageSize;
    /**
     * Set when the last fetch threw, and passed to the callback as noConnection.
     */
    private boolean mUnableToFetchFromServer = false;
    private EventLoaderCallback mEventLoaderCallback;

    public interface EventLoaderCallback {
        void eventLoading(boolean isLoading, boolean noConnection, boolean hasMore);
    }

    public EventsLoader(Context ctx, EventLoaderCallback callback) {
        super(ctx);
        mEventFeed = new EventFeed(Constants.EVENT_FEED_URL);
        mEvents = new ArrayList<>();
        // The callback is used without a null check in loadInBackground and deliverResult, so a
        // callback has to be supplied.
        mEventLoaderCallback = callback;
        mLoadPageSize = DEFAULT_PAGE_LOAD_SIZE;
    }

    public void setLoadPageSize(int size) {
        if (size > 0)
            mLoadPageSize = size;
    }

    public boolean hasMoreEventsToLoad() {
        return hasNext;
    }

    @Override
    public ArrayList<Event> loadInBackground() {
        try {
            mUnableToFetchFromServer = false;
            // This call is made from loadInBackground, so the callback runs off the main thread
            // here.
            mEventLoaderCallback.eventLoading(true, false, hasMoreEventsToLoad());
            if (hasMoreEventsToLoad()) {
                EventFeedResponse response = mEventFeed.getFeed(mLoadPageSize, nextCursorId);
                if (response == null) {
                    // A null response leaves the cursor unchanged, so the next load asks for the
                    // same page again.
                    hasNext = true;
                } else {
                    hasNext = response.hasNext;
                    nextCursorId = response.nextId;
                    if (response.events != null) {
                        // The new page replaces earlier events only when the response carries an
                        // events array. A response without one still moves nextCursorId on, so the
                        // next load asks for the page after it.
                        mEvents.clear();
                        mEvents.addAll(Arrays.asList(response.events));
                    }
                }
            }
        } catch (IOException | EventException e) {
            Logger.e(TAG, "", e);
            // deliverResult reports this failure as noConnection unless no pages remain.
            mUnableToFetchFromServer = true;
        }

        return new ArrayList<>(mEvents);
    }

    @Override
    public void deliverResult(ArrayList<Event> data) {
        if (isReset() && data != null) {
            onReleaseResources(data);
        }
        if (isStarted()) {
            // When no pages remain, the callback gets every flag false, whatever the last fetch
            // did.
            if (!hasMoreEventsToLoad())
                mEventLoaderCallback.eventLoading(false, false, false);
            else
                mEventLoaderCallback.eventLoading(false, mUnableToFetchFromServer, hasMoreEventsToLoad());
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!mEvents.isEmpty()) {
            deliverResult(new ArrayList<>(mEvents));
        }
        // With events held and no content change, start only redelivers the held page, and the
        // next page waits for a forceLoad.
        if (takeContentChanged() || (mEvents.size() == 0 && hasMoreEventsToLoad())) {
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
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mEvents != null) {
            onReleaseResources(mEvents);
        }
    }

    protected void onReleaseResources(List<Event> data) {
        if (data != null) {
            data.clear();
        }
    }
}
