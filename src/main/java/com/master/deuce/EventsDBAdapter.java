/*
 * Shows events as text cards with title, location, a time and a description, each with a delete
 * control. The list is replaced wholesale through setEvents. Card taps and delete taps go to the
 * same EventInteractionListener that EventsAdapter defines, and the adapter never removes events
 * itself.
 */
package com.master.deuce;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.deuce.date.DeuceDateFormatter;
import com.master.deuce.model.Event;

import java.util.ArrayList;

public class EventsDBAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Event> mEvents;
    /**
     * Receives card selections and delete requests; only eventSelected and deleteEvent are called
     * from here.
     */
    EventsAdapter.EventInteractionListener mEventInteractionListener;
    DeuceDateFormatter mDeuceDateFormatter;

    /**
     * The contents are copied into the adapter's own list, so later changes to the passed list
     * don't affect it.
     */
    public void setEvents(ArrayList<Event> events) {
        // Clears first so the list holds exactly the passed events; sends no change notification.
        mEvents.clear();
        mEvents.addAll(events);
    }

    public EventsDBAdapter(Context context,EventsAdapter.EventInteractionListener eventInteractionListener) {
        mEvents = new ArrayList<>();
        mEventInteractionListener = eventInteractionListener;
        mDeuceDateFormatter = new DeuceDateFormatter(context);
    }

    /**
     * Only the text-card layout is handled, and getItemViewType never returns anything else.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        if (viewType == R.layout.event_card_text) {
            return new EventViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_card_text, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int layout = getItemViewType(position);
        if (layout == R.layout.event_card_text) {
            final EventViewHolder eventViewHolder = (EventViewHolder) holder;
            // Title, location and description come straight from the event at the bound position.
            eventViewHolder.eventTitle.setText(mEvents.get(position).getTitle());
            eventViewHolder.eventLocation.setText(mEvents.get(position).getLocation());
            // Only the first time entry is shown here, not a range; without one the text is
            // emptied.
            if (mEvents.get(position).getTime() != null && mEvents.get(position).getTime().length > 0)
                eventViewHolder.eventTime.setText(mDeuceDateFormatter.formatGregorian(mEvents.get(position).getTime()[0], true));
            else
                eventViewHolder.eventTime.setText("");
            eventViewHolder.eventDescription.setText(mEvents.get(position).getDescription());
            // Both click handlers look up the event by getAdapterPosition at click time rather
            // than the bound position, so they follow the row if items move before a rebind.
            eventViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEventInteractionListener.eventSelected(mEvents.get(eventViewHolder.getAdapterPosition()));
                }
            });

            eventViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the event out for deletion; the row stays until setEvents replaces
                    // the list and the adapter is notified.
                    mEventInteractionListener.deleteEvent(mEvents.get(eventViewHolder.getAdapterPosition()));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    /**
     * Every position uses the same text-card layout.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.event_card_text;
    }

    /**
     * Hides the shared card layout's separator and save button and shows its delete view, making
     * the card delete-only.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView eventTitle;
        public TextView eventLocation;
        public TextView eventTime;
        public TextView eventDescription;
        public TextView delete;
        public CardView cardView;

        public EventViewHolder(View itemView) {
            super(itemView);
            eventTitle = (TextView) itemView.findViewById(R.id.event_title);
            eventLocation = (TextView) itemView.findViewById(R.id.event_location);
            eventTime = (TextView) itemView.findViewById(R.id.event_time);
            cardView = (CardView) itemView.findViewById(R.id.event_card_text);
            eventDescription = (TextView) itemView.findViewById(R.id.event_description);
            itemView.findViewById(R.id.sep_line).setVisibility(View.GONE);
            itemView.findViewById(R.id.event_save_card_with).setVisibility(View.GONE);
            delete = (TextView) itemView.findViewById(R.id.event_save_delete);
            delete.setVisibility(View.VISIBLE);

        }
    }

}
