/*
 * Shows six tag views and reports which one the user taps. onCreateView finds the tags and
 * registers the fragment as the one click listener for all of them. onClick matches the tapped
 * view's id to a SEARCH_TAG constant and passes it to the host activity, which must implement
 * SearchFragmentInteractionListener.
 */
package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.deuce.R;
import com.master.deuce.view.TagView;

public class SearchFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Set in onCreateView. onClick reads their ids, which works because clicks can only come from
     * these views once they have been assigned.
     */
    TagView mEntertainmentTag;
    TagView mArifTag;
    TagView mSportTag;
    TagView mCultureTag;
    TagView mCinemaTag;
    TagView mMusicTag;


    private SearchFragmentInteractionListener mListener;

    /**
     * Each constant carries a display text, and toString returns that text rather than the
     * constant's name. String concatenation and String.valueOf therefore give the text, while
     * name() still gives the constant name, for example SPORT.
     */
    public enum SEARCH_TAG{
        ARIF("አሪፍ"), SPORT("sport"), CULTURE("culture"), CINEMA("cinema"), MUSIC("music"), ENTERTAINMENT("entertainment");
        private final String text;

        private SEARCH_TAG(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param param1 Unused.
     * @param param2 Unused.
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        // The arguments bundle stays empty, and onCreate reads nothing from it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mArifTag = (TagView) view.findViewById(R.id.arif_tag);
        mEntertainmentTag = (TagView)view.findViewById(R.id.entertainment_tag);
        mSportTag = (TagView)view.findViewById(R.id.sport_tag);
        mCultureTag = (TagView)view.findViewById(R.id.culture_tag);
        mCinemaTag = (TagView)view.findViewById(R.id.cinema_tag);
        mMusicTag = (TagView)view.findViewById(R.id.music_tag);

        // One listener serves all six tags, and onClick tells them apart by view id.
        mArifTag.setOnClickListener(this);
        mEntertainmentTag.setOnClickListener(this);
        mSportTag.setOnClickListener(this);
        mCultureTag.setOnClickListener(this);
        mCinemaTag.setOnClickListener(this);
        mMusicTag.setOnClickListener(this);
        return  view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the listener fails at attach time, with its name in the message.
        try {
            mListener = (SearchFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SearchFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface SearchFragmentInteractionListener {
        public void tagSelected(SEARCH_TAG tag);
    }

    /**
     * Compares the view's id with each tag's id in turn and uses the first match, so if two tag
     * views shared an id, the earlier branch would win. A view that matches none does nothing. For
     * example, a tap on the sport tag sends SEARCH_TAG.SPORT, whose toString is sport.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == mEntertainmentTag.getId()) {
            mListener.tagSelected(SEARCH_TAG.ENTERTAINMENT);
        }else if (view.getId() == mArifTag.getId()) {
            mListener.tagSelected(SEARCH_TAG.ARIF);
        }else if (view.getId() == mSportTag.getId()){
            mListener.tagSelected(SEARCH_TAG.SPORT);
        }else if (view.getId() == mCultureTag.getId()){
            mListener.tagSelected(SEARCH_TAG.CULTURE);
        }else if (view.getId() == mCinemaTag.getId()){
            mListener.tagSelected(SEARCH_TAG.CINEMA);
        }else if (view.getId() == mMusicTag.getId()){
            mListener.tagSelected(SEARCH_TAG.MUSIC);
        }
    }
}
