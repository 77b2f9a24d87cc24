/*
 * Button that styles itself at construction: it reads a typeface code and a reskin flag from XML
 * attributes, loads the typeface through FiOSTypefaceManager, and unless the flag is off applies
 * the reskin background and a text color state list parsed from an XML resource. Subclasses can
 * override init to layer more styling on top.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FIOSButton extends Button {

    public FIOSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public FIOSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FIOSButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    protected void init(final Context context, final AttributeSet attrs, final int defStyle) {
        // Layout previews skip all styling, so no attributes, font assets or resources are touched
        // there.
        if (isInEditMode()) {
            return;
        }

        int typeFaceValue = 0;
        boolean needBtnReskin = true;
        if (attrs != null) {
            // Index 1 holds the typeface code (default 0) and index 0 the reskin flag (default
            // true); without attrs those defaults apply, and the array must be recycled once read.
            final TypedArray atr = context.obtainStyledAttributes(attrs, R.styleable.FIOSButton, defStyle, 0);
            typeFaceValue = atr.getInt(1, 0);
            needBtnReskin = atr.getBoolean(0, true);
            atr.recycle();
        }
        setTransformationMethod(null);
        setTypeface(FiOSTypefaceManager.obtaintTypeface(context, typeFaceValue));

        if(needBtnReskin) {
            setBackgroundResource(R.drawable.btn_background_reskin_selector);
        }

        if (needBtnReskin) {
            XmlResourceParser parser = getResources().getXml(R.drawable.text_reskin_selector);
            try {
                setTextColor(ColorStateList.createFromXml(getResources(), parser));

            } catch (XmlPullParserException e) {
                MsvLog.e("FiOS", e);
            } catch (IOException e) {
                MsvLog.e("FiOS", e);
            }
        }
    }
}
