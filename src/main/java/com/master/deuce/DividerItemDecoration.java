/*
 * Paints a divider drawable under every visible row of a RecyclerView, spanning the list's width
 * inside its left and right padding.
 */
package com.master.deuce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    private Drawable mDivider;

    public DividerItemDecoration(Context context){

        mDivider =
                context.getResources().getDrawable(R.drawable.line_divider);

    }


    /**
     * Runs after the rows are drawn, so each divider is painted over the content. No item offsets
     * are added, so no space is reserved for it.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The divider starts just below the row's bottom margin; for example, bottom 200 and
            // margin 8 with a 2px drawable give bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;

            int bottom = top + mDivider.getIntrinsicHeight();




            mDivider.setBounds(left, top, right, bottom);

            mDivider.draw(c);
        }
    }
}
