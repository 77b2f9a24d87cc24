/*
 * TextView that applies a typeface chosen by an integer XML attribute, loaded and cached by
 * FiOSTypefaceManager, when built outside layout previews.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

public class FIOSTextView extends TextView {

    public FIOSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public FIOSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FIOSTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        if (isInEditMode()) {
            return;
        }

        int typeFaceValue = 0;
        if (attrs != null) {
            // Index 0 of the styleable is the typeface code; with no attribute or no attrs it
            // stays 0, which the manager maps to fonts/roboto_light.ttf, and a code it does not
            // know makes construction throw IllegalArgumentException.
            final TypedArray atr = context.obtainStyledAttributes(attrs, R.styleable.FIOSTextView, defStyle, 0);
            typeFaceValue = atr.getInt(0, 0);
            atr.recycle();
        }

        setTypeface(FiOSTypefaceManager.obtaintTypeface(context, typeFaceValue));
    }
}
