/*
 * Shows one of two confirmation dialogs about device authorization and turns the user's button
 * choice into a message for a caller-supplied Handler. The constructor picks the title,
 * description, button text and a function ID from the style. show() hands these, plus a
 * ResultReceiver, to a dialog fragment, and the receiver maps the fragment's result code to an
 * event code sent through sendEvtToHandler.
 */
package com.jalrotor.appcollection.mm.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class DeviceManagerPopup {
    private final static String CLASSTAG = DeviceManagerPopup.class.getSimpleName();
    private final static String LogPrefix = " "+CLASSTAG+".";

    public static final int STYLE_MANAGE_AUTH = 8446;
    public static final int STYLE_TRANSFER_AUTH = 8447;

    private int m_style = STYLE_MANAGE_AUTH;

    private Context m_context;
    private Handler m_listenerHandler;

    private String txtOnBtn = null;
    private String desc = null;
    private String title = null;

    private Button m_btnMgn;
    private Button m_btnCancel;
    private int m_btnFuncID;

    public DeviceManagerPopup(Context context, Handler listener, int style) {
        m_context = context;
        m_listenerHandler = listener;
        m_style = style;
        // Any style other than the two constants leaves the texts null and m_btnFuncID at 0.
        if (m_style == STYLE_MANAGE_AUTH) {
            desc = m_context.getString(R.string.devicmgr_desc_mgn);
            title = "Device Not Authorized";
            txtOnBtn = "Manage Authorization";
            m_btnFuncID = 11130001;
        } else if (m_style == STYLE_TRANSFER_AUTH) {
            desc = m_context.getString(R.string.devicmgr_desc_trf);
            title = "Transfer Authorization?";
            txtOnBtn = "Transfer Authorization";
            m_btnFuncID = 11130002;
        }

    }

    /**
     * Every message has what 11110000, arg1 carries the event code and obj the boxed function ID
     * chosen in the constructor, so the listener can tell which style's popup fired. Nothing is
     * sent when no handler was given.
     */
    protected void sendEvtToHandler(int msg) {
        if (m_listenerHandler != null) {
            Message msgObj = Message.obtain();
            msgObj.what = 11110000;
            msgObj.arg1 = msg;
            msgObj.obj = m_btnFuncID;
            m_listenerHandler.sendMessage(msgObj);
        }
    }
    
    private ResultReceiver resultReceiver = new ResultReceiver(null) {

        @Override
        protected void onReceiveResult(int resultCode,Bundle resultData) {
            // Only results for dialog ID 3, the ID that show() sets, are acted on. For example,
            // result code 101 from that dialog sends event 11130000, 102 sends 11140000, and any
            // other code is ignored.
            int dialogType = resultData.getInt("dialogId");
            switch(resultCode){
            case 101:
                if (dialogType == 3) {
                    MsvLog.e("FiOS",LogPrefix+
                            "auth button clicked");
                    sendEvtToHandler(11130000);
                }
                break;
                    
            case 102:
                if (dialogType == 3) {
                    MsvLog.e("FiOS",LogPrefix+
                            "Cancel button clicked");
                    sendEvtToHandler(11140000);
                }
                break; 
            }
        }       
    };

    public void show(){


        DialogFragment fragment = new FiOSDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialogId",3);
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("txtOnBtn", txtOnBtn);
        args.putParcelable("resultReceiver",resultReceiver);
        fragment.setArguments(args);
        // m_context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        fragment.show(((FragmentActivity) m_context).getSupportFragmentManager(), "");
    }

}
