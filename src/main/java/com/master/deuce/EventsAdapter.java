/*
 * Feeds a RecyclerView list of events whose final row is a status row rather than an event. Each
 * setInfoState call (addEvents makes one) leaves exactly one trailing null in the list.
 * getItemViewType turns that last position into a loading, retry or empty layout according to
 * mInfoState, and every other position becomes an event card. Card buttons and the retry row
 * report back through EventInteractionListener, and the saved state shown on a card is read from
 * EventCache. A single StoriesAdapter is kept for a horizontal stories row.
 */
package com.master.deuce;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.deuce.Utils.EventCache;
import com.master.deuce.date.DeuceDateFormatter;
import com.master.deuce.model.Event;
import com.master.deuce.model.Story;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter that provides access to all events
 */

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the events followed by one null entry that stands for the status row.
     */
    private ArrayList<Event> mEvents;
    private EventInteractionListener mEventInteractionListener;
    /**
     * Index where setInfoState last put the null entry, so the next call can remove it before
     * appending a new one.
     */
    private int mLastRowIndex = 0;
    private InfoState mInfoState;
    private StoriesAdapter mStoriesAdapter;

    /**
     * Chooses which layout fills the last row.
     */
    public enum InfoState {
        LOADING, TRY_AGAIN, EMPTY
    }

    private DeuceDateFormatter mDeuceDateFormatter;

    public interface EventInteractionListener {
        void eventSelected(Event event);

        void deleteEvent(Event event);

        void saveEvent(Event event, boolean status);

        void shareEvent(Event event);

        void tryLoadingAgain();
    }

    public EventsAdapter(Context context, EventInteractionListener eventInteractionListener, StoriesAdapter.StoryInteractionListener storyInteractionListener) {
        mContext = context;
        mEvents = new ArrayList<>();
        mEventInteractionListener = eventInteractionListener;
        mDeuceDateFormatter = new DeuceDateFormatter(mContext);
        mInfoState = InfoState.EMPTY;
        mStoriesAdapter = new StoriesAdapter(storyInteractionListener);
    }


    /**
     * Loads nine null entries into the stories adapter and notifies both adapters so the stories
     * row rebinds.
     */
    public void updateStories(){
        ArrayList<Story> stories = new ArrayList<>();
        stories.add(null);
        stories.add(null);
        stories.add(null);
        stories.add(null);
        stories.add(null);
        stories.add(null);
        stories.add(null);
        stories.add(null);
        stories.add(null);
        mStoriesAdapter.updateStories(stories);
        notifyDataSetChanged();
        mStoriesAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index of the last real event, skipping a trailing null; for example, five
     * entries ending in null give 3. With zero or one entry it returns 0.
     */
    public int getLastElementIndex(){
        if (mEvents.size() > 1){
            return mEvents.get(mEvents.size() - 1) == null ? mEvents.size() - 2 : mEvents.size() - 1;
        }
        else return 0;
    }

    /**
     * Moves the null status entry to the end. It removes the null from its old index if it is
     * still there, appends a fresh null and records the new index. For example, [A, B, null] with
     * index 2, after addEvents([C, D]), becomes [A, B, null, C, D] and then [A, B, C, D, null]
     * with index 4. Sends no change notification.
     */
    public void setInfoState(InfoState infoState) {
        mInfoState = infoState;
        if (mEvents.size() > 0)
            if (mEvents.get(mLastRowIndex) == null) {
                mEvents.remove(mLastRowIndex);
            }
        mEvents.add(null);
        mLastRowIndex = mEvents.size() - 1;
    }

    /**
     * Returns the live list, trailing null included.
     */
    public ArrayList<Event> getEvents() {
        return mEvents;
    }

    /**
     * A null list leaves everything unchanged. Otherwise the new events go after the old null,
     * which setInfoState then moves to the end.
     */
    public void addEvents(ArrayList<Event> events) {

        if (events != null) {
            mEvents.addAll(events);
            setInfoState(mInfoState);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are layout resource ids, so each branch inflates the same id that
        // getItemViewType returned.
        if (viewType == R.layout.event_card) {
            return new EventViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_card, parent, false));
        }
        if (viewType == R.layout.empty_row) {
            return new EmptyRowViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_row, parent, false));
        }
        if (viewType == R.layout.loading_row) {
            return new LoadingRowViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_row, parent, false));
        }
        if (viewType == R.layout.try_again_row) {
            return new RetryRowViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.try_again_row, parent, false));
        }
        if (viewType == R.layout.stories_row){
                return new StoriesRowViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.stories_row, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == R.layout.event_card) {
            final EventViewHolder eventViewHolder = (EventViewHolder) holder;
            eventViewHolder.eventTitle.setText(mEvents.get(position).getTitle());
            eventViewHolder.eventLocation.setText(mEvents.get(position).getLocation());
            // Shows a range from the first to the last entry of getTime(); with one entry both
            // ends are the same value. With no times the text is left as it was.
            if (mEvents.get(position).getTime() != null && mEvents.get(position).getTime().length > 0)
                eventViewHolder.eventTime.setText(mDeuceDateFormatter.formatForDisplay(
                        mEvents.get(position).getTime()[0],
                        mEvents.get(position).getTime()[mEvents.get(position).getTime().length - 1]));

            // The save button's tag mirrors EventCache's saved state for this event so the click
            // handler can read it back.
            if (EventCache.getInstance(mContext).isEventSaved(mEvents.get(position).getId())) {
                eventViewHolder.save.setText("Saved");
                eventViewHolder.save.setTag(Boolean.valueOf(true));
            } else {
                eventViewHolder.save.setText("Save");
                eventViewHolder.save.setTag(Boolean.valueOf(false));
            }
            eventViewHolder.save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the shown state to the listener, flips the tag, and
                    // asks for this row to rebind, which reads EventCache again to set the label.
                    Boolean isSaved = (Boolean) eventViewHolder.save.getTag();
                    mEventInteractionListener.saveEvent(mEvents.get(position), !isSaved);
                    eventViewHolder.save.setTag(!isSaved.booleanValue());
                    notifyItemChanged(position);
                }
            });

            eventViewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEventInteractionListener.shareEvent(mEvents.get(position));
                }
            });

            // With a banner URL, Picasso scales and crops the image to the view and shows a
            // loading drawable until it arrives; without one, a bundled logo is shown.
            if (!TextUtils.isEmpty(mEvents.get(position).getBannerURL()))
                Picasso.with(mContext).load(mEvents.get(position).getBannerURL()).fit().centerCrop().placeholder(R.drawable.ic_loading_placeholder).into(eventViewHolder.eventBannerImage);
            else
                Picasso.with(mContext).load(R.drawable.ic_place_holder_logo).into(eventViewHolder.eventBannerImage);

            eventViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEventInteractionListener.eventSelected(mEvents.get(position));
                }
            });

        } else if (type == R.layout.try_again_row) {
            RetryRowViewHolder retryRowViewHolder = (RetryRowViewHolder) holder;
            retryRowViewHolder.retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEventInteractionListener.tryLoadingAgain();
                }
            });
        } else if (type == R.layout.stories_row){
            StoriesRowViewHolder storiesRowViewHolder = (StoriesRowViewHolder) holder;
            // A new horizontal layout manager is set on each bind, while the same stories adapter
            // is reattached every time.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            storiesRowViewHolder.eventStories.setLayoutManager(layoutManager);
            storiesRowViewHolder.eventStories.setAdapter(mStoriesAdapter);
            Log.d("", storiesRowViewHolder.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    /**
     * Only the last position is the status row; for example, with [A, B, null] and LOADING,
     * positions 0 and 1 are cards and 2 is the loading row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mEvents.size() - 1) {
            switch (mInfoState) {
                case LOADING:
                    return R.layout.loading_row;
                case TRY_AGAIN:
                    return R.layout.try_again_row;
                default:
                    return R.layout.empty_row;
            }
        } else {

            return R.layout.event_card;
        }
    }

    /**
     * Binds one event card's views; the delete button is always hidden in this list.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView eventTitle;
        public TextView eventLocation;
        public TextView eventTime;
        public Button delete;
        public Button save;
        public Button share;
        public CardView cardView;
        public ImageView eventBannerImage;

        public EventViewHolder(View itemView) {
            super(itemView);
            eventTitle = (TextView) itemView.findViewById(R.id.event_title);
            eventLocation = (TextView) itemView.findViewById(R.id.event_location);
            eventTime = (TextView) itemView.findViewById(R.id.event_time);
            save = (Button) itemView.findViewById(R.id.event_save_card_with);
            share = (Button) itemView.findViewById(R.id.event_share_card_with);
            cardView = (CardView) itemView.findViewById(R.id.event_card);
            eventBannerImage = (ImageView) itemView.findViewById(R.id.event_img);
            delete = (Button) itemView.findViewById(R.id.event_delete);
            delete.setVisibility(View.GONE);
        }
    }

    static class LoadingRowViewHolder extends RecyclerView.ViewHolder {

        public LoadingRowViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class EmptyRowViewHolder extends RecyclerView.ViewHolder {

        public EmptyRowViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the retry button that triggers tryLoadingAgain.
     */
    static class RetryRowViewHolder extends RecyclerView.ViewHolder {

        public Button retry;

        public RetryRowViewHolder(View itemView) {
            super(itemView);
            retry = (Button) itemView.findViewById(R.id.retry);
        }
    }

    /**
     * Holds the nested horizontal list that the stories adapter fills.
     */
    static class StoriesRowViewHolder extends RecyclerView.ViewHolder {

        RecyclerView eventStories;

        public StoriesRowViewHolder(View itemView) {
            super(itemView);
            eventStories = (RecyclerView) itemView.findViewById(R.id.event_stories);
        }
    }
}
