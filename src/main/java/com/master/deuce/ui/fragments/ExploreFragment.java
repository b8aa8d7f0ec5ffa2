/*
 * Shows the explore screen: a vertical list, driven by EventsExploreAdapter, that holds event
 * categories and a pager of best picks. Two loaders feed it through inner callback objects.
 * Category results go into the list adapter. Pick results go into BestPicksPagerAdapter, which the
 * list adapter received in onCreate, and then the list adapter is told that picks have finished
 * loading. onAttach must run before onCreate, because it creates the callback objects that
 * onCreate hands to the LoaderManager, and a tapped category's name goes to the host activity
 * through OnFragmentInteractionListener.
 */
package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.deuce.EventsExploreAdapter;
import com.master.deuce.R;
import com.master.deuce.Utils.Logger;
import com.master.deuce.loader.EventCategoriesLoader;
import com.master.deuce.loader.EventPicksLoader;
import com.master.deuce.model.EventCategory;
import com.master.deuce.model.EventPick;

import java.util.ArrayList;

public class ExploreFragment extends Fragment implements EventsExploreAdapter.ExploreCallback {
    public static final String TAG = ExploreFragment.class.getSimpleName();

    /**
     * Each loader is built once in onCreate and returned by its callback's onCreateLoader, so the
     * LoaderManager runs this exact instance rather than one it creates itself.
     */
    EventCategoriesLoader mEventCategoriesLoader;
    EventCategoryLoaderCallback mEventCategoryLoaderCallbacks;

    EventPicksLoader mEventPicksLoader;
    EventPicksLoaderCallback mEventPickLoaderCallback;
    /**
     * The two IDs must differ within this fragment's LoaderManager, since each ID selects one
     * loader and its callback.
     */
    private static final int EVENT_CATEGORIES_LOADER_ID = 1002;
    private static final int EVENT_PICKS_LOADER_ID = 1003;

    BestPicksPagerAdapter mBestPicksPagerAdapter;
    private EventsExploreAdapter mEventsExploreAdapter;
    Handler mHandler;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;

    public ExploreFragment() {
        // Required empty public constructor
    }
    public static ExploreFragment newInstance() {
        ExploreFragment fragment = new ExploreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Uses the child fragment manager, so the MiniEventFragment pages belong to this fragment
        // rather than to the activity.
        mBestPicksPagerAdapter = new BestPicksPagerAdapter(getChildFragmentManager());
        mEventPicksLoader = new EventPicksLoader(getActivity().getApplicationContext());
        mEventCategoriesLoader = new EventCategoriesLoader(getActivity().getApplicationContext());
        // The adapter starts with whatever categories the loader holds right now, and
        // updateCategories replaces them when a load finishes.
        mEventsExploreAdapter  = new EventsExploreAdapter(getActivity().getApplicationContext(),
                mEventCategoriesLoader.getCategories(), this);
        mEventsExploreAdapter.setBestPicksAdapter(mBestPicksPagerAdapter);

        // The callbacks passed here were created in onAttach, which runs earlier. If a loader with
        // this ID already exists, initLoader reuses it and may deliver its last result without
        // calling onCreateLoader.
        getLoaderManager().initLoader(EVENT_CATEGORIES_LOADER_ID, null, mEventCategoryLoaderCallbacks);
        getLoaderManager().initLoader(EVENT_PICKS_LOADER_ID, null, mEventPickLoaderCallback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.explore_recycler_view);
        // Content changes don't change the RecyclerView's own size, so it can skip a full relayout
        // when items change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mEventsExploreAdapter);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the list adapter go, which stops its picks from turning.
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The callbacks are rebuilt on every attach and set to null in onDetach, so they exist
        // only while the fragment is attached.
        mEventCategoryLoaderCallbacks =  new EventCategoryLoaderCallback();
        mEventPickLoaderCallback = new EventPicksLoaderCallback();
        // A host that lacks the listener fails here at attach time, with its name in the message,
        // instead of on the first category tap.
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
        mEventCategoryLoaderCallbacks = null;
        mEventPickLoaderCallback = null;
    }

    @Override
    public void eventCategorySelected(String categoryName, String categoryImageUrl) {
        Logger.i(TAG, "Category " + categoryName + " selected");
        // Only the category name reaches the host. The image URL is used nowhere here.
        mListener.exploreEventCategorySelected(categoryName);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void exploreEventCategorySelected(String category);
    }

    public class BestPicksPagerAdapter extends FragmentPagerAdapter  {

        private ArrayList<EventPick>  mBestPicks;
        public BestPicksPagerAdapter(FragmentManager fm) {
            super(fm);
            mBestPicks = new ArrayList<>();
        }
        /**
         * Clears and refills the existing list rather than replacing it, so getItem and getCount
         * read the new picks; the caller must then call notifyDataSetChanged. A null argument
         * would throw in addAll, but the only caller shown checks for null first.
         */
        public void setBestPicks(ArrayList<EventPick>  bestPicks){
            if(mBestPicks != null){
                mBestPicks.clear();
                mBestPicks.addAll(bestPicks);
            }
        }

        @Override
        public Fragment getItem(int position) {

            // position runs from 0 to getCount()-1. Each call builds a new MiniEventFragment from
            // that pick's id, name and URL, and FragmentPagerAdapter calls this only for positions
            // that have no fragment yet.
            return MiniEventFragment.newInstance(mBestPicks.get(position).getEventId(),
                    mBestPicks.get(position).getEventName(),
                    mBestPicks.get(position).getEventURL()
                    );
        }

        @Override
        public int getCount() {
            // Before the first load the list is empty, so this returns 0 and the pager shows no
            // pages.
            return  mBestPicks!=null ? mBestPicks.size() : 0 ;
        }

    }


    public class EventCategoryLoaderCallback implements LoaderManager.LoaderCallbacks<ArrayList<EventCategory>>{

        @Override
        public Loader<ArrayList<EventCategory>> onCreateLoader(int id, Bundle args) {
            // Ignores id and args and returns the loader built in onCreate.
            return mEventCategoriesLoader;
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<EventCategory>> loader, ArrayList<EventCategory> data) {
            // A null result leaves the categories already on screen in place.
            if(data != null){
                mEventsExploreAdapter.updateCategories(data);
                mEventsExploreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<EventCategory>> loader) {

        }
    }

    public class EventPicksLoaderCallback implements LoaderManager.LoaderCallbacks<ArrayList<EventPick>>{

        @Override
        public Loader<ArrayList<EventPick>> onCreateLoader(int id, Bundle args) {
            return mEventPicksLoader;
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<EventPick>> loader, ArrayList<EventPick> data) {
            if(data != null){
                // The pager gets its data first, so it already holds the picks when the list
                // adapter is marked as finished loading and redraws.
                mBestPicksPagerAdapter.setBestPicks(data);
                mBestPicksPagerAdapter.notifyDataSetChanged();
                mEventsExploreAdapter.setPicksFinishedLoading();
                mEventsExploreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<EventPick>> loader) {

        }
    }
}
