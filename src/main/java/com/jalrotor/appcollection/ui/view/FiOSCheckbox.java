/*
 * CheckBox that sets its typeface the same way as FIOSTextView, reading the code through the
 * FIOSTextView styleable so both views accept the same attribute.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.jalrotor.appcollection.R;

public class FiOSCheckbox extends CheckBox {

    public FiOSCheckbox(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FiOSCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FiOSCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        if (isInEditMode()) {
            return;
        }

        int typeFaceValue = 0;
        if (attrs != null) {
            // A missing attribute gives code 0 and the Roboto Light font; unknown codes throw from
            // the manager, and the TypedArray is recycled once the value is read.
            final TypedArray atr = context.obtainStyledAttributes(attrs, R.styleable.FIOSTextView, defStyle, 0);
            typeFaceValue = atr.getInt(0, 0);
            atr.recycle();
        }

        setTypeface(FiOSTypefaceManager.obtaintTypeface(context, typeFaceValue));
    }
}
