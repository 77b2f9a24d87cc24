/*
 * EditText that picks its typeface from the same integer attribute as FIOSTextView, using that
 * view's styleable, and skips this in layout previews.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalrotor.appcollection.R;

public class FiOSEditText extends EditText {

    public FiOSEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FiOSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FiOSEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        if (isInEditMode()) {
            return;
        }

        int typeFaceValue = 0;
        if (attrs != null) {
            // Only index 0, the typeface code, is read; with no attrs or no attribute the code
            // stays 0, and a code outside the manager's switch makes construction throw
            // IllegalArgumentException.
            final TypedArray atr = context.obtainStyledAttributes(attrs, R.styleable.FIOSTextView, defStyle, 0);
            typeFaceValue = atr.getInt(0, 0);
            atr.recycle();
        }

        setTypeface(FiOSTypefaceManager.obtaintTypeface(context, typeFaceValue));
    }
}
