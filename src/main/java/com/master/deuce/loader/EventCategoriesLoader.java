/*
 * Loads the event categories from a remote feed on a background thread and hands the client a copy
 * of the list it keeps between loads. loadInBackground refills the kept list. onStartLoading
 * redelivers a copy at once when the list holds items, and fetches again only when it is empty or
 * content has changed. onCanceled and onReset empty lists through onReleaseResources. Because
 * copies are delivered, clearing the kept list later does not empty what the client already holds.
 */
package com.master.deuce.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.EventCategoriesFeed;
import com.master.deuce.endpoints.reponse.EventCategoriesResponse;
import com.master.deuce.model.EventCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventCategoriesLoader extends AsyncTaskLoader<ArrayList<EventCategory>> {
    private static final String TAG = EventCategoriesLoader.class.getSimpleName();
    private EventCategoriesFeed mEventCategoriesFeed;
    private ArrayList<EventCategory> mEventCategories;

    public EventCategoriesLoader(Context ctx) {
        super(ctx);
        mEventCategoriesFeed = new EventCategoriesFeed(Constants.EVENT_CATEGORIES_URL);
        mEventCategories = new ArrayList<>();
    }

    public ArrayList<EventCategory> getCategories() {
        return mEventCategories;
    }

    @Override
    public ArrayList<EventCategory> loadInBackground() {
        // Clearing first means a failed fetch leaves the kept list empty, so the next
        // onStartLoading fetches again instead of redelivering old items.
        mEventCategories.clear();
        try {
            EventCategoriesResponse response = mEventCategoriesFeed.getCategories();
            if(response.eventCategories != null)
            {
                mEventCategories.addAll(Arrays.asList(response.eventCategories));
            }
        }
        catch (IOException e)
        {
            // A network failure is only logged, and the result is then an empty list rather than
            // an error.
            Logger.e(TAG, "", e);
        }
        return new ArrayList<>(mEventCategories);
    }

    @Override
    public void deliverResult(ArrayList<EventCategory> data) {
        // A result that arrives after a reset is emptied, and it reaches the client only while the
        // loader is started.
        if (isReset() && data != null) {
            onReleaseResources(data);
        }
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // Kept categories are shown at once; the fetch that may follow replaces them.
        if (!mEventCategories.isEmpty()) {
            deliverResult(new ArrayList<>(mEventCategories));
        }
        if (takeContentChanged() || mEventCategories.isEmpty()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(ArrayList<EventCategory> data) {
        super.onCanceled(data);
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Any running load is cancelled before the kept list is emptied.
        onStopLoading();
        if (mEventCategories != null) {
            onReleaseResources(mEventCategories);
        }
    }

    /**
     * Empties the list in place. Done to the kept list, it also makes the next start fetch anew.
     */
    protected void onReleaseResources(List<EventCategory> data) {
        if (data != null) {
            data.clear();
        }
    }
}
