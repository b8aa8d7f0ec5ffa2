/*
 * Shows one event's details. newInstance packs the event as a parcelable argument, onCreate reads
 * it back, and onCreateView binds the title, location, description, dates and sponsors to the
 * fragment_detail layout. The hosting activity must implement OnFragmentInteractionListener;
 * onAttach enforces this and onDetach clears it, and the contact-organizers button forwards its
 * click to it.
 */
package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.deuce.R;
import com.master.deuce.date.DeuceDateFormatter;
import com.master.deuce.model.Event;
import com.master.deuce.tasks.LikeStatusAsyncTask;

public class DetailFragment extends Fragment implements LikeStatusAsyncTask.LikeStatusListener{

    public static final String TAG = "DetailFragment";

    private static final String ARG_EVENT = "event";

    Button mContactOrganizers;
    TextView mTitle;
    TextView mEventDate;
    TextView mLocation;
    TextView mDescription;
    TextView mSponsorsTextView;

    LinearLayout mSponsorsContainer;

    /**
     * Set only from the arguments in onCreate, so a fragment built through newInstance has it
     * before onCreateView runs.
     */
    Event mEvent;

    OnFragmentInteractionListener mListener;

    public DetailFragment() {
    }

    public static DetailFragment newInstance(Event event) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEvent = getArguments().getParcelable(ARG_EVENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View detailView = inflater.inflate(R.layout.fragment_detail, container, false);

        mContactOrganizers = detailView.findViewById(R.id.contact_organizers);

        mEventDate = detailView.findViewById(R.id.detail_event_date);
        mTitle = detailView.findViewById(R.id.detail_title_);
        mLocation = detailView.findViewById(R.id.detail_event_location);
        mDescription = detailView.findViewById(R.id.detail_event_description);

        mSponsorsTextView = detailView.findViewById(R.id.detail_event_sponsors);
        mSponsorsContainer = detailView.findViewById(R.id.sponsors_container);

        // An absent or empty sponsor array hides the whole sponsors section instead of showing an
        // empty label.
        if(mEvent.getSponsors() != null &&  mEvent.getSponsors().length != 0) {
            StringBuilder builder = new StringBuilder();
            // Names are separated by ", ", so sponsors A and B produce "A, B".
            for (int i = 0; i < mEvent.getSponsors().length; i++) {
                if (i > 0) builder.append(", ");
                builder.append(mEvent.getSponsors()[i].getName());
            }
            mSponsorsTextView.setText(builder.toString());
        } else {
            mSponsorsContainer.setVisibility(View.GONE);
        }

        mContactOrganizers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.contactOrganizersClicked();
            }
        });

        // Called after all views are found, because it writes into the text views above.
        setInformationOnViews();
        return detailView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes a host that lacks the interface fail at attach time, with a message
            // naming the activity, instead of at the first click.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after it detaches.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void likeStatus(boolean liked) {
    }

    public void setUserGoingText(boolean status) {

    }

    public void setInformationOnViews(){
        // With no event, the views keep their layout defaults.
        if(mEvent != null) {
            mTitle.setText(mEvent.getTitle());
            mLocation.setText(mEvent.getLocation());
            mDescription.setText(mEvent.getDescription());
            // A null time array leaves the date view untouched.
            if (mEvent.getTime() != null) {
                DeuceDateFormatter formatter = new DeuceDateFormatter(getActivity().getApplicationContext());
                // A single timestamp is shown directly. Several are each formatted on their own
                // line, so two times give "d1\nd2" once the trailing newline is trimmed.
                if (mEvent.getTime().length == 1) {
                    mEventDate.setText(formatter.formatGregorian(mEvent.getTime()[0], false));
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mEvent.getTime().length; i++) {
                        builder.append(formatter.formatGregorian(mEvent.getTime()[i], false));
                        builder.append("\n");
                    }
                    mEventDate.setText(builder.toString().trim());
                }
            }
        }
    }

    /**
     * Implemented by the hosting activity; DetailFragment calls it when the contact-organizers
     * button is pressed.
     */
    public interface OnFragmentInteractionListener {
        void contactOrganizersClicked();
    }
}
