/*
 * Shows one best pick as a small card made of its title, an image that Picasso fetches from the
 * pick's URL, and a tap handler. newInstance packs the id, title and URL into the arguments,
 * onCreate unpacks them into fields, and onCreateView binds them to views, so newInstance is the
 * way to create the fragment with data. A tap passes all three values to the host activity through
 * OnMiniFragmentInteractionListener.
 */
package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.deuce.R;
import com.master.deuce.Utils.Logger;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MiniEventFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MiniEventFragment extends Fragment {
    /**
     * These are the Bundle keys. newInstance writes them and onCreate reads them, so both must use
     * the same constants.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    String mId;
    String mTitle;
    String mURL;
    private static final String TAG = MiniEventFragment.class.getSimpleName();
    private OnMiniFragmentInteractionListener mListener;
    ImageView mImage;

    public MiniEventFragment() {
        // Required empty public constructor
    }

    /**
     * The values are kept in the arguments rather than only in fields, so they survive when the
     * fragment manager recreates the fragment through the empty constructor.
     */
    public static MiniEventFragment newInstance(String id, String title, String url) {
        MiniEventFragment fragment = new MiniEventFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when the fragment is built through the empty constructor
        // alone, the three fields stay null and the card shows no title.
        if (getArguments() != null) {
            mId = getArguments().getString(ARG_ID);
            mTitle = getArguments().getString(ARG_TITLE);
            mURL = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mini_event, container, false);
        TextView text = (TextView) view.findViewById(R.id.mini_event_name);
        text.setText(mTitle);
        view.findViewById(R.id.mini_event_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the values read in onCreate, not what the views currently show.
                mListener.miniEventSelected(mId, mTitle, mURL);
            }
        });
        mImage = ((ImageView)view.findViewById(R.id.mini_event_img));
        // The placeholder shows until the image loads. Picasso gets the application context, not
        // the activity.
        Picasso.with(getActivity().getApplicationContext())
                .load(mURL)
                .placeholder(R.drawable.ic_loading_placeholder)
                .into(mImage);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the listener is only logged here, not thrown, so attach goes on with
        // mListener left null.
        try {
            mListener = (OnMiniFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            Logger.e(TAG, activity.toString()
                    + " must implement OnFragmentInteractionListener", e);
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
    public interface OnMiniFragmentInteractionListener {
        public void miniEventSelected(String id, String title, String url);
    }

}
