/*
 * Shows event search results as rows with a title, a location and the formatted first time entry.
 * The adapter keeps the caller's list reference, so additions made through addResult or by the
 * caller show up in the row count. Tapping a row passes the event at that row's bound position to
 * the listener.
 */
package com.master.deuce;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.deuce.date.DeuceDateFormatter;
import com.master.deuce.model.Event;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object passed to the constructor, not a copy.
     */
    ArrayList<Event> mMatchingEvents;
    DeuceDateFormatter mDeuceDateFormatter;
    SearchResultAdapterListener mSearchResultAdapterListener;

    public interface SearchResultAdapterListener {
        void searchResultSelected(Event event);
    }

    public SearchAdapter(Context context, ArrayList<Event> results, SearchResultAdapterListener searchResultAdapterListener) {
        mMatchingEvents = results;
        mSearchResultAdapterListener = searchResultAdapterListener;

        mDeuceDateFormatter = new DeuceDateFormatter(context);
    }

    /**
     * Appends to the shared list without sending a change notification, so the new row appears
     * only after the list is notified or rebound.
     */
    public void addResult(Event result) {
        mMatchingEvents.add(result);
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView searchTitle;
        public TextView searchLocation;
        public TextView searchTime;
        public View container;

        public ResultViewHolder(View itemView) {
            super(itemView);

            container = itemView;

            searchTitle = (TextView) container.findViewById(R.id.search_result_title);
            searchLocation = (TextView) container.findViewById(R.id.search_result_location);
            searchTime = (TextView) container.findViewById(R.id.search_result_time);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result, parent, false);
        return new ResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
        resultViewHolder.searchTitle.setText(mMatchingEvents.get(position).getTitle());
        resultViewHolder.searchLocation.setText(mMatchingEvents.get(position).getLocation());
        // Time is set only for a non-null, non-empty array. Otherwise searchTime is emptied, so no
        // text is left from an earlier bind.
        if (mMatchingEvents.get(position).getTime() != null && mMatchingEvents.get(position).getTime().length > 0) {
            // Only the first element of getTime() is shown; formatGregorian is called with true as
            // its second argument.
            String formattedDate = mDeuceDateFormatter.formatGregorian(mMatchingEvents.get(position).getTime()[0], true);
            resultViewHolder.searchTime.setText(formattedDate);
        } else {
            resultViewHolder.searchTime.setText("");
        }

        resultViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchResultAdapterListener.searchResultSelected(mMatchingEvents.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMatchingEvents.size();
    }

    /**
     * Every row uses the same layout id as its single view type, so onCreateViewHolder ignores
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.search_result;
    }
}
