/*
 * GridView that, when its height is wrap_content, measures against a very large AT_MOST height so
 * it takes the full height of its rows; any other height spec is passed through unchanged.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FiOSGridView extends GridView {

    public FiOSGridView(Context context) {
        super(context);
    }

    public FiOSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiOSGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightSpec;

        // With wrap_content, measure tall enough to show every row
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
            // Integer.MAX_VALUE >> 2 is 536870911, which fits.
            heightSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            heightSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
