package com.master.deuce.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.deuce.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NotFoundFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NotFoundFragment extends Fragment {

    /**
     * Tag for finding this fragment in a FragmentManager.
     */
    public static final String TAG = NotFoundFragment.class.getSimpleName();
    private static final String ARG_MAIN_TEXT = "main_text";
    private static final String ARG_SUB_TEXT = "sub_text";

    private String mMainText;
    private String mSubText;

    public NotFoundFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mainText Main text.
     * @param subText Sub text.
     * @return A new instance of fragment NotFoundFragment.
     */
    public static NotFoundFragment newInstance(String mainText, String subText) {
        // Both texts are kept in the arguments Bundle so they survive recreation through the empty
        // constructor.
        NotFoundFragment fragment = new NotFoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MAIN_TEXT, mainText);
        args.putString(ARG_SUB_TEXT, subText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both texts stay null.
        if (getArguments() != null) {
            mMainText = getArguments().getString(ARG_MAIN_TEXT);
            mSubText = getArguments().getString(ARG_SUB_TEXT);
        }
    }

    /**
     * Inflates the fixed not-found layout. The stored texts are not applied to any view in this
     * method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return  inflater.inflate(R.layout.fragment_not_found, container, false);
    }

}
