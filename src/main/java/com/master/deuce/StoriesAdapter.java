/*
 * Shows stories as heads built from a single layout. Tapping a head's image reports the story at
 * that position to the listener, if one was given. updateStories copies the given stories into the
 * adapter's own list and sends no change notification itself, so the list shows them only after it
 * is notified or rebound.
 */
package com.master.deuce;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.deuce.model.Story;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface StoryInteractionListener {
        void storySelected(Story story);
    }

    /**
     * The adapter owns this list, and later changes to a list passed to updateStories do not reach
     * it.
     */
    private ArrayList<Story> mStories = new ArrayList<Story>();
    private StoryInteractionListener mStoryInteractionListener;

    public StoriesAdapter(StoryInteractionListener listener) {
        mStoryInteractionListener = listener;
    }

    /**
     * Clears the list and refills it from the given stories; a null argument throws from addAll
     * after the list has already been cleared.
     */
    public void updateStories(ArrayList<Story> stories) {
        mStories.clear();
        mStories.addAll(stories);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_head, parent, false);
        return new StoryHeadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // getItemViewType returns a single type for every position, so this check is always true.
        if (getItemViewType(position) ==  R.layout.story_head) {
            StoryHeadViewHolder storyHeadViewHolder = (StoryHeadViewHolder) holder;
            storyHeadViewHolder.storyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener a tap does nothing.
                    if (mStoryInteractionListener != null) {
                        mStoryInteractionListener.storySelected(mStories.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mStories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.story_head;
    }

    static class StoryHeadViewHolder extends RecyclerView.ViewHolder {

        CircleImageView storyImage;
        TextView storyText;

        StoryHeadViewHolder(View itemView) {
            super(itemView);

            storyImage = (CircleImageView) itemView.findViewById(R.id.head_profile_image);
            storyText = (TextView) itemView.findViewById(R.id.head_title);
        }
    }
}
