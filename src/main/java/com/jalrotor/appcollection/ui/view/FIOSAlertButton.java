/*
 * Button variant for alert dialogs: it takes FIOSButton's typeface and reskin setup, then replaces
 * the background with the alert selector and the text colors with a color state list parsed from
 * an XML drawable resource.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FIOSAlertButton extends FIOSButton {

    public FIOSAlertButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public FIOSAlertButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FIOSAlertButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // Runs first so the background and text color set below override whatever the reskin step
        // applied; unlike the parent, this override still applies them in edit mode, where
        // super.init returns early.
        super.init(context, attrs, defStyle);
        setBackgroundResource(R.drawable.fios_alert_dialog_btn_selector);
        XmlResourceParser parser = getResources().getXml(R.drawable.dialog_test_color);
        try {
            setTextColor(ColorStateList.createFromXml(getResources(), parser));
        } catch (XmlPullParserException e) {
            MsvLog.e("FiOS", e);
        } catch (IOException e) {
            MsvLog.e("FiOS", e);
        }
    }


}
