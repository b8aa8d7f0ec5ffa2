/*
 * Builds the side navigation drawer, which shows either a login prompt or the signed-in user's
 * name and avatar, and highlights one of three sections. The hosting activity must implement
 * OnFragmentInteractionListener, and the login, contact and section clicks are forwarded to it. A
 * local broadcast receiver is registered in onCreate and removed in onDestroy; it refreshes the
 * profile when the login action arrives. The avatar comes from a local file when the network is
 * down, and otherwise from the user's image URL through a Picasso target that also passes the
 * bitmap to ProfileImageAsyncTask. The starting section travels as an ordinal in the arguments, is
 * restored in onCreate and is applied once the views exist in onCreateView.
 */
package com.master.deuce.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.deuce.R;
import com.master.deuce.Utils.ConnectionUtils;
import com.master.deuce.tasks.ProfileImageAsyncTask;
import com.master.deuce.user.User;
import com.master.deuce.user.UserFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class SideNavigationFragment extends Fragment {
    public static final String TAG = SideNavigationFragment.class.getSimpleName();

    /**
     * Kept in a field because Picasso holds Target objects only weakly, so a target held only by a
     * local variable could be collected before the download finishes.
     */
    Target mProfileImageTarget;
    View mLoginContainer;
    Button mContactUs;
    TextView mHomeEventsTextView;
    TextView mMyEventsTextView;
    TextView mExploreEventsTextView;
    ImageView mFeedImageView;
    ImageView mExploreImageView;
    ImageView mMyEventsImageView;
    LinearLayout mEventFeedContainer;
    LinearLayout mExploreFeedContainer;
    LinearLayout mMyEventsContainer;
    CircleImageView mProfileImageView;
    TextView mProfileName;

    /**
     * Argument key under which newInstance stores the starting section's ordinal.
     */
    private static final String ARG_SECTION = "section";
    public enum SECTION {
        FEED, EXPLORE, MY_EVENTS
    }
    private SECTION mSection;
    BroadcastReceiver mUserLoggedInReceiver;

    private OnFragmentInteractionListener mListener;

    /**
     * The enum is stored as its ordinal, for example EXPLORE becomes 1, and onCreate maps it back
     * with values()[1]. Reordering the enum constants therefore changes which section saved
     * arguments restore.
     */
    public static SideNavigationFragment newInstance(SECTION section) {
        SideNavigationFragment fragment = new SideNavigationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION, section.ordinal());
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through this constructor, so any starting state has to
     * come from the arguments bundle set in newInstance.
     */
    public SideNavigationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSection = SECTION.values()[getArguments().getInt(ARG_SECTION)];
        }

        // Reacts only to the login action, which is the one action the filter below admits. It
        // redraws the profile area from the stored user.
        mUserLoggedInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(UserFactory.USER_LOGGED_ACTION)){
                    setUserProfile();
                }
            }
        };

        // Uses the application context's LocalBroadcastManager, so the broadcast stays inside the
        // app. onDestroy looks up the same instance to unregister, which pairs registration with
        // the fragment lifecycle rather than the view lifecycle.
        LocalBroadcastManager
                .getInstance(getActivity().getApplicationContext())
                .registerReceiver(mUserLoggedInReceiver, new IntentFilter(UserFactory.USER_LOGGED_ACTION));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_side_navigation,
                container, false);

        mLoginContainer = rootView.findViewById(R.id.login_container);
        mContactUs = (Button) rootView.findViewById(R.id.contact_us);
        mHomeEventsTextView = (TextView) rootView.findViewById(R.id.events_text);
        mExploreEventsTextView = (TextView) rootView.findViewById(R.id.explore_events_text);
        mMyEventsTextView = (TextView) rootView.findViewById(R.id.my_events_text);
        mProfileImageView = (CircleImageView) rootView.findViewById(R.id.profile_image);
        mProfileName = (TextView) rootView.findViewById(R.id.profile_name);
        mFeedImageView = (ImageView) rootView.findViewById(R.id.feed_icon);
        mExploreImageView = (ImageView) rootView.findViewById(R.id.explore_icon);
        mMyEventsImageView = (ImageView) rootView.findViewById(R.id.my_events_icon);
        mEventFeedContainer = (LinearLayout) rootView.findViewById(R.id.event_section_container);
        mExploreFeedContainer = (LinearLayout) rootView.findViewById(R.id.event_explore_section_container);
        mMyEventsContainer = (LinearLayout) rootView.findViewById(R.id.my_event_section_container);


        // An empty listener still makes the container clickable, so taps on blank parts of the
        // drawer are consumed here and do not reach views behind it.
        rootView.findViewById(R.id.whole_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // mListener is the host activity cast in onAttach.
        mLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.userLogin();
            }
        });

        mContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.contactUs();
            }
        });

        // The three section rows only recolor the drawer and notify the listener, both through
        // setSelected.
        mEventFeedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(SECTION.FEED);
            }
        });

        mExploreFeedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(SECTION.EXPLORE);
            }
        });

        mMyEventsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(SECTION.MY_EVENTS);
            }
        });

        // On a successful network load, the bitmap is shown and handed to ProfileImageAsyncTask.
        // That task's GetUserProfileImageFile is what setUserProfile reads when the device is
        // offline.
        mProfileImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mProfileImageView.setImageBitmap(bitmap);

                // The load may finish after the fragment has left its activity, so the task is
                // started only while an activity and its context are still available.
                if(getActivity() != null && getActivity().getApplicationContext() != null)
                    new ProfileImageAsyncTask(getActivity().getApplicationContext()).execute(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Runs only after every view above has been looked up, because both calls write to those
        // views. setSelected also reports the starting section to the listener.
        setSelected(mSection);
        setUserProfile();
        return rootView;
    }


    /**
     * Fails at attach time with a descriptive ClassCastException if the activity does not
     * implement the listener, rather than failing later on the first click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // Drops the reference so the detached activity is not held by this fragment.
        mListener = null;
    }

    /**
     * Callbacks the host activity must provide: open login, open contact, and react to a section
     * change.
     */
    public interface OnFragmentInteractionListener {
        void userLogin();
        void contactUs();
        void sectionSelected(SECTION section);
    }

    /**
     * Unregisters the receiver added in onCreate, so broadcasts sent later no longer reach this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager
                .getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(mUserLoggedInReceiver);
    }
    /**
     * Treats the user as logged in when UserFactory.GetUserInfo finds a stored id and server id.
     * It then swaps the login prompt for the name and avatar, and reverses the swap when no user
     * is stored.
     */
    public void setUserProfile(){
        User user = UserFactory.GetUserInfo(getActivity().getApplicationContext());

        if(user != null){
            mLoginContainer.setVisibility(View.GONE);
            mProfileImageView.setVisibility(View.VISIBLE);
            mProfileName.setVisibility(View.VISIBLE);

            mProfileName.setText(user.getName());

            // Offline, the stored image file is loaded straight into the view, bypassing the
            // target, so the file is not handed to ProfileImageAsyncTask again.
            if(!ConnectionUtils.isNetworkAvailable(getActivity().getApplicationContext())){
                File file = ProfileImageAsyncTask.GetUserProfileImageFile(getActivity().getApplicationContext());

                Picasso.with(getActivity().getApplicationContext())
                        .load(file)
                        .into(mProfileImageView);
            }else{
               // Online, the image is loaded into mProfileImageTarget, which displays it and
               // passes it to ProfileImageAsyncTask.
               Picasso.with(getActivity().getApplicationContext())
                        .load(user.getUserProfileImageUrl())
                        .into(mProfileImageTarget);
            }
        }else{
            mLoginContainer.setVisibility(View.VISIBLE);
            mProfileImageView.setVisibility(View.GONE);
            mProfileName.setVisibility(View.GONE);
        }
    }

    /**
     * Colors the chosen section's label with the accent color and the other two labels black. It
     * tints the chosen icon with the accent color and the others with the darker icon color, using
     * SRC_IN so each icon keeps its shape but takes the tint color. It ends by telling the
     * listener which section is now chosen.
     */
    public void setSelected(SECTION section){

        // The accent color serves both as the chosen label color and as the chosen icon tint.
        int selectedTextColor = getResources().getColor(R.color.accent);
        int semiTransparentIconTintColor = getResources().getColor(R.color.darker_color_icon);

        switch (section){
            case FEED:
                mHomeEventsTextView.setTextColor(getResources().getColor(R.color.accent));
                mExploreEventsTextView.setTextColor(getResources().getColor(R.color.deuce_black));
                mMyEventsTextView.setTextColor(getResources().getColor(R.color.deuce_black));

                mFeedImageView.setColorFilter(selectedTextColor, PorterDuff.Mode.SRC_IN);
                mExploreImageView.setColorFilter(semiTransparentIconTintColor, PorterDuff.Mode.SRC_IN);
                mMyEventsImageView.setColorFilter(semiTransparentIconTintColor, PorterDuff.Mode.SRC_IN);
                break;
            case EXPLORE:
                mHomeEventsTextView.setTextColor(getResources().getColor(R.color.deuce_black));
                mExploreEventsTextView.setTextColor(getResources().getColor(R.color.accent));
                mMyEventsTextView.setTextColor(getResources().getColor(R.color.deuce_black));

                mExploreImageView.setColorFilter(selectedTextColor, PorterDuff.Mode.SRC_IN);
                mFeedImageView.setColorFilter(semiTransparentIconTintColor, PorterDuff.Mode.SRC_IN);
                mMyEventsImageView.setColorFilter(semiTransparentIconTintColor, PorterDuff.Mode.SRC_IN);
                break;
            case MY_EVENTS:
                mHomeEventsTextView.setTextColor(getResources().getColor(R.color.deuce_black));
                mExploreEventsTextView.setTextColor(getResources().getColor(R.color.deuce_black));
                mMyEventsTextView.setTextColor(getResources().getColor(R.color.accent));

                mMyEventsImageView.setColorFilter(selectedTextColor, PorterDuff.Mode.SRC_IN);
                mFeedImageView.setColorFilter(semiTransparentIconTintColor, PorterDuff.Mode.SRC_IN);
                mExploreImageView.setColorFilter(semiTransparentIconTintColor, PorterDuff.Mode.SRC_IN);
                break;
        }

        mListener.sectionSelected(section);
    }
}
