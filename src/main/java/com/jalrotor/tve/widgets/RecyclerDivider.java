/*
 * Adds verticalSpaceHeight pixels of space below every row and draws the given divider drawable
 * once for each visible child. getItemOffsets reserves the space, and onDraw computes each
 * divider's bounds from the child's bottom edge and the parent's padding, then draws it under the
 * rows.
 */
package com.jalrotor.tve.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private final int verticalSpaceHeight;

    /**
     * Uses the given drawable resource as divider and adds the given space below each item.
     */
    public RecyclerDivider(Context context, int dividerDrawable, int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;

        divider = ContextCompat.getDrawable(context, dividerDrawable);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so each row gets space below it and none on the other
        // sides.
        outRect.bottom = verticalSpaceHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent starts inside the parent's left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts 20 pixels below the child's bottom edge plus its bottom margin
            // and is 2 pixels tall; for example, bottom 300 and margin 0 give a strip from 320 to
            // 322.
            int top = child.getBottom() + params.bottomMargin + 20;
            left = left + 15;
            right = right - 15;
            int bottom = top + 2;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
