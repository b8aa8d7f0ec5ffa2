/*
 * Lists the user's events that EventsDBLoader reads from a local database, with an empty view
 * shown when there are none. The fragment is both its own loader callback and its adapter's
 * interaction listener. Loaded lists go into EventsDBAdapter and taps go to the host activity. A
 * delete updates the cache, runs a LikeAction delete, reloads the list and asks the host to
 * refresh, and the list also reloads each time the fragment is shown after being hidden.
 */
package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.deuce.EventsAdapter;
import com.master.deuce.EventsDBAdapter;
import com.master.deuce.MyEventsRecyclerView;
import com.master.deuce.R;
import com.master.deuce.Utils.EventCache;
import com.master.deuce.Utils.Logger;
import com.master.deuce.action.LikeAction;
import com.master.deuce.loader.EventsDBLoader;
import com.master.deuce.model.Event;

import java.util.ArrayList;

public class MyEventsFragment extends Fragment implements EventsAdapter.EventInteractionListener, LoaderManager.LoaderCallbacks<ArrayList<Event>> {
    public static final String TAG = MyEventsFragment.class.getSimpleName();
    /**
     * This loader ID only has to be unique within this fragment's LoaderManager.
     */
    private static final int DB_EVENTS_LOAD_ID = 10090;
    private EventsDBAdapter mEventsDBAdapter;
    private EventsDBLoader mEventsDBLoader;
    private  OnFragmentInteractionListener mListener;

    public MyEventsFragment() {
        // Required empty public constructor
    }

    public static MyEventsFragment newInstance() {
        return new MyEventsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be built before initLoader below, because onCreateLoader returns this field.
        mEventsDBLoader = new EventsDBLoader(getActivity().getApplicationContext());
        mEventsDBAdapter = new EventsDBAdapter(getActivity().getApplicationContext(), this);
        // A loader kept from before a recreation is reused, and the field then points at it.
        mEventsDBLoader = (EventsDBLoader) getLoaderManager().initLoader(DB_EVENTS_LOAD_ID, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_events, container, false);
        MyEventsRecyclerView recyclerView = (MyEventsRecyclerView) view.findViewById(R.id.my_event_list);
        recyclerView.setEmptyView(view.findViewById(R.id.empty_events));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(mEventsDBAdapter);
        return view;
    }
    /**
     * Called when a transaction shows or hides the fragment, not on its first display. On show,
     * forceLoad reads the database again, and the new list arrives in onLoadFinished.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            Logger.d(TAG, "fragment is visible");
            if(mEventsDBLoader != null) {
                mEventsDBLoader.forceLoad();
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the listener fails at attach time, with its name in the message.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void eventSelected(Event eventSelected) {
        mListener.eventSelected(eventSelected);
    }

    /**
     * The steps run in this order: the cache marks the event as not saved, LikeAction deletes it,
     * the loader reloads the list, and then the host refreshes its own events. It needs the
     * fragment to be attached, because it uses getActivity and mListener.
     */
    @Override
    public void deleteEvent(Event eventToDelete) {
        EventCache.getInstance(getActivity().getApplicationContext()).saveEvent(eventToDelete, false);
        LikeAction likeAction = new LikeAction(getActivity().getApplicationContext(), null, eventToDelete);
        likeAction.deleteEvent();
        mEventsDBLoader.forceLoad();
        mListener.refreshEvents();
    }

    @Override
    public void shareEvent(Event eventToShare) {

    }

    @Override
    public void tryLoadingAgain() {

    }

    @Override
    public Loader<ArrayList<Event>> onCreateLoader(int id, Bundle args) {
        // Ignores id and args and returns the loader built in onCreate.
        return mEventsDBLoader;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Event>> loader, ArrayList<Event> data) {
        // A null result keeps the list already shown.
        if(data != null) {
            mEventsDBAdapter.setEvents(data);
            mEventsDBAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Event>> loader) {

    }

    @Override
    public void saveEvent(Event eventToSave, boolean isSaved) {}

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void eventSelected(Event event);
        public void refreshEvents();
    }

}
