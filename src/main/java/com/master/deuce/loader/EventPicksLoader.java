/*
 * Loads the event picks from a remote feed in the background, keeps them in mEventPicks between
 * loads, and delivers copies of that list. onStartLoading shows the kept picks at once and fetches
 * again when none are kept or content has changed. onCanceled and onReset empty lists through
 * onReleaseResources; emptying the kept list forces a fresh fetch on the next start.
 */
package com.master.deuce.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.EventPicksFeed;
import com.master.deuce.endpoints.reponse.EventPicksResponse;
import com.master.deuce.model.EventPick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventPicksLoader extends AsyncTaskLoader<ArrayList<EventPick>> {

    private static final String TAG = EventPicksLoader.class.getSimpleName();
    /**
     * Kept picks; whether this list is empty is what onStartLoading checks to decide on a fetch.
     */
    ArrayList<EventPick> mEventPicks;
    private EventPicksFeed mEventPicksFeed;

    public EventPicksLoader(Context context) {
        super(context);
        mEventPicks = new ArrayList<>();
        mEventPicksFeed = new EventPicksFeed(Constants.EVENT_PICKS_URL);
    }

    @Override
    public ArrayList<EventPick> loadInBackground() {
        mEventPicks.clear();
        try {
            EventPicksResponse response = mEventPicksFeed.getPicks();
            // A null response and a null array both leave the list empty, so the result is then an
            // empty copy.
            if (response != null && response.mEventPicks != null) {
                mEventPicks.addAll(Arrays.asList(response.mEventPicks));
            }
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }
        // A copy is returned so the client's list is unaffected when mEventPicks is cleared on the
        // next load or on reset.
        return new ArrayList<>(mEventPicks);
    }

    @Override
    public void deliverResult(ArrayList<EventPick> data) {
        if (isReset() && data != null) {
            onReleaseResources(data);
        }
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!mEventPicks.isEmpty()) {
            deliverResult(new ArrayList<>(mEventPicks));
        }
        if (takeContentChanged() || mEventPicks.isEmpty()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(ArrayList<EventPick> data) {
        // The cancelled result is a copy, so emptying it leaves the kept picks intact.
        super.onCanceled(data);
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mEventPicks != null) {
            onReleaseResources(mEventPicks);
        }
    }

    protected void onReleaseResources(List<EventPick> data) {
        if (data != null) {
            data.clear();
        }
    }

}
