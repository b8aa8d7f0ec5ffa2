/*
 * A RecyclerView that shows either itself or a given empty view, depending on whether its adapter
 * has any items. setAdapter moves one shared observer from the old adapter to the new one, and
 * that observer rechecks the count on full changes, inserts and removals. setEmptyView and
 * setAdapter may be called in either order, because each one rechecks, and nothing is toggled
 * until both have been set.
 */
package com.master.deuce;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyEventsRecyclerView extends RecyclerView {

    private View mEmptyView;

    /**
     * Whole and range notifications such as inserts or removals refresh the empty view.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public MyEventsRecyclerView(Context context) {
        super(context);
    }

    public MyEventsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEventsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // The old adapter is unregistered before the new one is registered, so changes to a
        // replaced adapter no longer toggle visibility.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mDataObserver);
        }

        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }

        super.setAdapter(adapter);
        updateEmptyView();
    }

    private void updateEmptyView() {

        // Does nothing until both an empty view and an adapter are set.
        if (mEmptyView == null || getAdapter() == null) {
            return;
        }

        // Zero items shows the empty view and hides the list, and any other count does the
        // reverse.
        boolean isEmpty = getAdapter().getItemCount() == 0;

        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        setVisibility(isEmpty ? View.GONE : View.VISIBLE);

    }
}
