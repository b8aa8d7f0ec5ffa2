package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.deuce.DividerItemDecoration;
import com.master.deuce.R;
import com.master.deuce.SearchAdapter;
import com.master.deuce.model.Event;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link SearchResultsInteractionListener}
 * interface.
 */
public class SearchResultsFragment extends Fragment implements SearchAdapter.SearchResultAdapterListener {

    public static final String TAG = SearchResultsFragment.class.getSimpleName();
    private static final String ARG_EVENTS_PARAM = "events_param";

    private ArrayList<Event> mResults;
    private SearchAdapter mSearchAdapter;

    private SearchResultsInteractionListener mListener;


    RecyclerView mSearchResultList;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SearchResultsFragment() {
    }

    /**
     * putParcelableArrayList needs Event to be Parcelable. The list is kept in the arguments so it
     * survives recreation.
     */
    public static SearchResultsFragment newInstance(ArrayList<Event> events) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_EVENTS_PARAM, events);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Replaces the current results with the whole delivered list, which may be the list already
     * shown. A null argument only triggers a refresh. mResults and mSearchAdapter are set in
     * onCreate, so this needs onCreate to have run.
     */
    public void updateResults(ArrayList<Event> results){
        if(results != null && results != mResults)
        {
            mResults.clear();
            mResults.addAll(results);
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty default is replaced by the argument list whenever arguments exist.
        // getParcelableArrayList returns null when the key is absent.
        mResults = new ArrayList<>();
        if (getArguments() != null) {
            mResults = getArguments().getParcelableArrayList(ARG_EVENTS_PARAM);
        }
        // The adapter receives this same list reference, which updateResults refills.
        mSearchAdapter = new SearchAdapter(getActivity().getApplicationContext(),mResults, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_results, container, false);
        mSearchResultList = (RecyclerView) view.findViewById(R.id.search_result_list);
        mSearchResultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchResultList.setAdapter(mSearchAdapter);
        // Each onCreateView makes a new RecyclerView, so only one divider decoration is attached
        // per list.
        mSearchResultList.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext()));
        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement SearchResultsInteractionListener, or attaching throws
            // ClassCastException.
            mListener = (SearchResultsInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SearchResultsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public void searchResultSelected(Event item) {
        mListener.searchResultSelected(item);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface SearchResultsInteractionListener {
        public void searchResultSelected(Event searchResult);
    }

}
