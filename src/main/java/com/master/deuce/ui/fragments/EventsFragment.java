/*
 * Shows a paged feed of events and stories in a RecyclerView and loads further pages as the user
 * scrolls to the end. An EventsLoader registered with the LoaderManager delivers each page to
 * onLoadFinished, which appends it to the shared EventsAdapter. The loader also reports progress
 * through eventLoading, which sets the adapter's footer state. The mLoading and mHasNext flags
 * gate page requests. Selections and shares are passed to the host's OnEventInteractionListener,
 * and saves go to EventCache.
 */
package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.master.deuce.EventsAdapter;
import com.master.deuce.R;
import com.master.deuce.StoriesAdapter;
import com.master.deuce.Utils.ConnectionUtils;
import com.master.deuce.Utils.EventCache;
import com.master.deuce.Utils.Logger;
import com.master.deuce.loader.EventsLoader;
import com.master.deuce.model.Event;
import com.master.deuce.model.Story;

import java.util.ArrayList;

/**
 * A fragment representing a list of Events.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnEventInteractionListener}
 * interface.
 */
public class EventsFragment extends Fragment implements EventsAdapter.EventInteractionListener,
        LoaderManager.LoaderCallbacks<ArrayList<Event>>,
        EventsLoader.EventLoaderCallback, StoriesAdapter.StoryInteractionListener {

    public static final String TAG = "EventsFragment";

    private static final String ARG_PAGE_SIZE = "page_size";

    FloatingActionButton mAdd;

    private OnEventInteractionListener mListener;

    private EventsAdapter mEventsAdapter;

    /**
     * Page size from the arguments; it stays 0 when the fragment is created without newInstance.
     */
    private int mPageSize;

    private EventsLoader mEventLoader;

    private static final int EVENTS_FEED_LOAD_ID = 1001;
    /**
     * Bound to the main thread in onCreate. eventLoading posts UI updates through it so that
     * adapter changes run on the main thread.
     */
    private Handler mHandler;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * True while a page request is outstanding. It blocks further scroll-triggered requests until
     * eventLoading clears it.
     */
    private boolean mLoading = false;
    /**
     * Becomes false once the loader reports no more pages, which stops scroll-triggered loading
     * until a later report sets it true.
     */
    private boolean mHasNext = true;

    public EventsFragment() {
    }


    public static EventsFragment newInstance(int pageSize) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_SIZE, pageSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPageSize = getArguments().getInt(ARG_PAGE_SIZE);
        }

        mHandler = new Handler();

        // Created before initLoader so that onCreateLoader can hand this instance to the
        // LoaderManager.
        mEventLoader = new EventsLoader(getActivity().getApplicationContext(), this);
        mEventLoader.setLoadPageSize(mPageSize);

        mEventsAdapter = new EventsAdapter(getActivity().getApplicationContext(), this, this);
        mEventsAdapter.updateStories();

        // onCreateLoader is only called when no loader with this id exists yet; otherwise the
        // existing one is reused, and the field then points at it.
        mEventLoader = (EventsLoader) getLoaderManager().initLoader(EVENTS_FEED_LOAD_ID, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View eventsView = inflater.inflate(R.layout.fragment_events, container, false);

        RecyclerView eventList = eventsView.findViewById(R.id.event_list);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        eventList.setLayoutManager(mLinearLayoutManager);

        mAdd = eventsView.findViewById(R.id.fab_add);
        eventList.setAdapter(mEventsAdapter);

        eventList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

                // The end counts as reached when the first visible position plus the visible count
                // covers the item count. For example, with 20 items, first visible 15 and 5
                // visible, 15 + 5 >= 20 requests the next page.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (!mLoading && mHasNext) {
                        Logger.d(TAG, "load next page ...");
                        // Set before the request so that further scroll events during the same
                        // fling do not trigger duplicate loads.
                        mLoading = true;
                        // onContentChanged makes a started loader load again, and its result
                        // arrives in onLoadFinished.
                        mEventLoader.onContentChanged();
                    }
                }
            }
        });

        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventsDialog();
            }
        });
        return eventsView;
    }


    /**
     * Asks the user to add events and, on confirmation, opens an external link in whichever app
     * handles ACTION_VIEW. The negative button only closes the dialog.
     */
    private void addEventsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog);

        builder.setMessage(R.string.add_events_dialog)
                .setTitle(R.string.add_events);
        builder.setIcon(R.drawable.ic_action_event);

        builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openLink("https://t.me/example_events_bot");
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }


    /**
     * Only redraws the current adapter contents; it does not ask the loader for new data.
     */
    public void refresh() {
        if(mEventsAdapter != null)
            mEventsAdapter.notifyDataSetChanged();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unlike DetailFragment, there is no catch here, so a host without the interface fails
        // with a plain ClassCastException.
        mListener = (OnEventInteractionListener) activity;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void eventSelected(Event event) {
        if (mListener != null) {
            mListener.eventSelected(event);
        }
    }

    @Override
    public void tryLoadingAgain() {
        // A retry is requested only while a network connection is available; otherwise the footer
        // stays as it was.
        if (ConnectionUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            mLoading = true;
            mEventLoader.onContentChanged();
        }
    }

    @Override
    public void deleteEvent(Event event) {

    }

    @Override
    public void saveEvent(Event event, boolean userLike) {
        EventCache.getInstance(getActivity().getApplicationContext()).saveEvent(event, userLike);
    }

    @Override
    public void shareEvent(Event event) {
        if (mListener != null) {
            mListener.eventShareClicked(event);
        }
    }

    @Override
    public Loader<ArrayList<Event>> onCreateLoader(int id, Bundle args) {
        // Returns the loader made in onCreate instead of creating one, so the LoaderManager
        // manages that same instance.
        return mEventLoader;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Event>> loader, ArrayList<Event> events) {
        // A null result is ignored. A page is appended only when its last event differs from the
        // adapter's element at getLastElementIndex, so a redelivered page that is already shown is
        // not added twice.
        if (events != null) {
            if (!events.isEmpty()) {
                if (!events.get(events.size() - 1).equals(
                        mEventsAdapter.getEvents().
                                get(mEventsAdapter.getLastElementIndex()))) {
                    mEventsAdapter.addEvents(events);
                    mEventsAdapter.notifyDataSetChanged();
                }
            } else {

                // An empty page is reported as "No Events" only when the device is online, so an
                // offline empty result stays silent.
                if(ConnectionUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                    Toast.makeText(getActivity().getApplicationContext(), "No Events", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Event>> loader) {
        // do nothing
    }

    /**
     * Receives the loader's status. mHasNext is set at once, while mLoading and the footer are
     * updated on the main thread.
     */
    @Override
    public synchronized void eventLoading(final boolean moreInLine, final boolean error, final boolean hasNext) {
        mHasNext = hasNext;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoading = moreInLine;

                // Having no further pages takes precedence over an error, so the footer shows
                // EMPTY even if the last request failed. Otherwise an error shows TRY_AGAIN and
                // normal progress shows LOADING.
                if (!hasNext) {
                    mEventsAdapter.setInfoState(EventsAdapter.InfoState.EMPTY);
                } else if (error) {
                    mEventsAdapter.setInfoState(EventsAdapter.InfoState.TRY_AGAIN);
                } else {
                    mEventsAdapter.setInfoState(EventsAdapter.InfoState.LOADING);
                }

                mEventsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void storySelected(Story story) {
        if (mListener != null) {
            mListener.storySelected(story);
        }
    }

    /**
     * Implemented by the hosting activity to receive event selection, share requests and story
     * selection forwarded from the adapter callbacks.
     */
    public interface OnEventInteractionListener {

        void eventSelected(Event event);

        void eventShareClicked(Event event);

        void storySelected(Story story);
    }

}
