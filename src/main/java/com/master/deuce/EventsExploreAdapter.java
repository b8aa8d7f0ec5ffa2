/*
 * Feeds an explore list whose first three rows are fixed: a separator titled "OUR PICKS" at
 * position 0, a ViewPager of picks at 1, a "CATEGORIES" separator at 2, and then one category card
 * per position from 3 on. updateCategories keeps three null placeholders at the front of the
 * category list, so a card's adapter position is also its index in that list. The pager bound at
 * position 1 is saved in mViewPager, and a runnable on a main-looper Handler advances it every 7
 * seconds until the adapter is detached. The loading flags set by updateCategories and
 * setPicksFinishedLoading decide whether each separator shows its progress bar.
 */
package com.master.deuce;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.master.deuce.model.EventCategory;
import com.master.deuce.ui.fragments.ExploreFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class EventsExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Milliseconds between automatic page turns, used for both the first post and every repost.
     */
    private static final int PAGE_TRANSITION_INTERVAL = 7000;
    private EventsExploreAdapter.ExploreCallback mExploreCallback;
    /**
     * Only the first non-null adapter passed to setBestPicksAdapter is kept; later ones are
     * ignored.
     */
    private ExploreFragment.BestPicksPagerAdapter mBestPicksPagerAdapter;
    /**
     * The pager from the most recent bind of position 1, or null until that row is bound; the
     * auto-advance runnable turns whichever pager is stored here.
     */
    ViewPager mViewPager;
    /**
     * Both flags start false and no shown code sets them back to false; while a flag is false, its
     * separator shows a progress bar.
     */
    private boolean mCategoriesFinishedLoading = false;
    private boolean mPicksFinishedLoading = false;

    /**
     * Built on the context's main looper, so page turns and their reposts run on the UI thread.
     */
    Handler mHandler;

    /**
     * Categories are loaded before the timer starts, and the first page turn is queued at once,
     * whether or not a pager has been bound yet.
     */
    public EventsExploreAdapter(Context context, ArrayList<EventCategory> categories, ExploreCallback callback) {
        mExploreCallback = callback;
        updateCategories(categories);

        mHandler = new Handler(context.getMainLooper());

        Runnable swipePageRunnable = new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    // Advances one page, wrapping to 0 from the adapter's last page.
                    int position = (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) ? 0 : mViewPager.getCurrentItem() + 1;
                    mViewPager.setCurrentItem(position, true);
                    // The runnable reposts itself only while a pager is bound, until the adapter is
                    // detached from its list. If it fires with mViewPager still null, the loop ends
                    // and nothing restarts it.
                    mHandler.postDelayed(this, PAGE_TRANSITION_INTERVAL);
                }
            }
        };

        mHandler.postDelayed(swipePageRunnable, PAGE_TRANSITION_INTERVAL);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The picks stop turning once the list lets go of this adapter.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface ExploreCallback {
        void eventCategorySelected(String categoryName, String categoryImageUrl);
    }

    /**
     * Indices 0 to 2 are always null placeholders for the two separators and the pager, and
     * getItemCount returns this list's size, so the list shows at least three rows even with no
     * categories.
     */
    private ArrayList<EventCategory> mEventCategories = new ArrayList<>();

    /**
     * Example: with 5 categories the list holds 8 entries and the cards sit at positions 3 to 7.
     * With null or empty input only the placeholders remain, the loaded flag keeps its previous
     * value and no change is notified.
     */
    public void updateCategories(ArrayList<EventCategory> categories) {

        mEventCategories.clear();

        mEventCategories.add(null);
        mEventCategories.add(null);
        mEventCategories.add(null);

        if (categories != null && !categories.isEmpty()) {
            mEventCategories.addAll(categories);
            mCategoriesFinishedLoading = true;
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument returns early. Any non-null call notifies a full rebind, even when the
     * stored adapter is kept, so the pager row is bound again with whatever adapter is stored.
     */
    public void setBestPicksAdapter(ExploreFragment.BestPicksPagerAdapter adapter) {
        if (adapter == null) {
            return;
        }

        if (mBestPicksPagerAdapter == null) {
            mBestPicksPagerAdapter = adapter;
        }

        notifyDataSetChanged();
    }

    /**
     * Only sets the flag, with no change notification, so the picks separator hides its progress
     * bar the next time position 0 is bound.
     */
    public void setPicksFinishedLoading() {
        mPicksFinishedLoading = true;
    }

    static class CategoriesViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView name;
        public View wholeView;

        public CategoriesViewHolder(View itemView) {
            super(itemView);
            wholeView = itemView;
            description = (TextView) itemView.findViewById(R.id.explore_category_desc);
            name = (TextView) itemView.findViewById(R.id.explore_category_name);
        }
    }

    static class PicksViewHolder extends RecyclerView.ViewHolder {
        public CirclePageIndicator circlePageIndicator;
        public ViewPager viewPager;

        public PicksViewHolder(View itemView) {
            super(itemView);
            circlePageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            viewPager = (ViewPager) itemView.findViewById(R.id.m_pager);
        }
    }

    static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ProgressBar progressBar;

        public SeparatorViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.sep_top_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.sep_loading_indicator);
        }
    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so it names the layout to
     * inflate; any id other than the separator or pager gets a category card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == R.layout.separator) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.separator, parent, false);
            return new EventsExploreAdapter.SeparatorViewHolder(v);
        } else if (viewType == R.layout.pager) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager, parent, false);
            return new EventsExploreAdapter.PicksViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_card, parent, false);
            return new EventsExploreAdapter.CategoriesViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == R.layout.separator) {
            SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;
            // Both separators share one layout, and the position picks the title and the loading
            // flag that drives the progress bar.
            if (position == 0) {
                separatorViewHolder.title.setText("OUR PICKS");
                separatorViewHolder.progressBar.setVisibility(mPicksFinishedLoading ? View.GONE : View.VISIBLE);
            } else if (position == 2) {
                separatorViewHolder.title.setText("CATEGORIES");
                separatorViewHolder.progressBar.setVisibility(mCategoriesFinishedLoading ? View.GONE : View.VISIBLE);
            }
            return;
        }

        if (getItemViewType(position) == R.layout.explore_card) {

            final CategoriesViewHolder categoryViewHolder = (CategoriesViewHolder) holder;

            categoryViewHolder.name.setText(mEventCategories.get(position).getName());
            categoryViewHolder.description.setText(mEventCategories.get(position).getDescription());

            // A click passes the category's name and banner image URL to the callback given to the
            // constructor.
            categoryViewHolder.wholeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExploreCallback.eventCategorySelected(mEventCategories.get(position).getName(), mEventCategories.get(position).getBannerImageURL());
                }
            });

        } else if (getItemViewType(position) == R.layout.pager) {

            PicksViewHolder viewHolder = (PicksViewHolder) holder;

            // Each bind of the pager row applies the adapter stored at that moment and replaces
            // mViewPager, so the timer turns the pager that is currently bound.
            viewHolder.viewPager.setAdapter(mBestPicksPagerAdapter);

            viewHolder.circlePageIndicator.setViewPager(viewHolder.viewPager);

            mViewPager = viewHolder.viewPager;
        }

        return;
    }

    @Override
    public int getItemCount() {

        return mEventCategories.size();
    }

    /**
     * The view type is the layout id to inflate: 0 and 2 are separators, 1 is the picks pager and
     * every later position is a category card.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.separator;
        } else if (position == 1) {
            return R.layout.pager;
        } else if (position == 2) {
            return R.layout.separator;
        } else {
            return R.layout.explore_card;
        }
    }
}
