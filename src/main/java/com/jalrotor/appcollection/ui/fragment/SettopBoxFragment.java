/*
 * Shows the account's set-top boxes in a list, fills in each DVR box's disk usage one request at a
 * time, and lets the user rename a box. onResume takes the box list from the StreamPortal session
 * and calls setGUI, which shows placeholder rows and requests usage for the first DVR-enabled box.
 * Each GetDvrDiskUsageCmd callback goes to processServerResponse, which fills that row and
 * requests the next box, with setTopBoxIndex shared as the cursor. A rename goes from the row
 * button to a TextEntryDialog and then to assetChangeHandler, which sends a StbRenameCmd; its
 * result reaches handler through onCommandSuccess or onCommandError.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetDvrDiskUsageCmd;
import com.jalrotor.appcollection.command.impl.StbRenameCmd;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.mm.msv.data.DiskInfo;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.SettingsStbListAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.TextEntryDialog;
import com.jalrotor.appcollection.vmsmob.data.DVRDiskUsageData;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SettopBoxFragment extends SettingBaseFragment implements
        CommandListener {
    private final static String CLASSTAG = "STBView";
    ListView mListView = null;
    /**
     * Box list taken from the StreamPortal session in onResume; adapter rows, mDiskInfoList and
     * the rename position all index into it.
     */
    private List<SettopBox> mStbList;

    private SettingsStbListAdapter stbListAdapter = null;
    private FiosUserProfile userProfile;
    /**
     * Kept parallel to mStbList by index, with one DiskInfo per box: first a placeholder, then
     * replaced as responses arrive. It is set to null once a pass over all boxes ends.
     */
    private List<DiskInfo> mDiskInfoList = null;
    private WebView mNoDvrSetTopBoxWebView;
    private ImageView mShadowImageView;
    private String getHardDiskInfoStr = null;
    /**
     * Index of the box whose disk-usage response is awaited; processServerResponse uses it to pick
     * the row to update before moving it on.
     */
    private int setTopBoxIndex = 0;
    private String setTopBoxId = null;
    private AppCompatActivity mActivity;
    private FiosTVApplication mFiosTVApplication;
    private SSOLogin mSsoLogin;
    /**
     * Makes the offline message appear once per fragment instance; nothing in this class sets it
     * back to false.
     */
    private boolean isNetworkConnectivityPopShown = false;
    private boolean isFromSideMenu = false;

    // constants
    private final static int ERRORCODE = -100;
    /**
     * Holds the most recent command of either kind, rename or disk usage, so each new request
     * replaces the reference to the previous one.
     */
    private Command command;
     
    private DVRDiskUsageData dvrHardDiskInfo;
    private DiskInfo m_diskInfo;
    
    /**
     * Position of the box being renamed. Both handlers read it, so only one rename is tracked at a
     * time, and a second click before the result arrives moves it.
     */
    private int mCurrentClickedPos;
    private String mOldName, mNewName;
    private TextEntryDialog mTxtEntryDialog;

    /**
     * Handed to the adapter for each row's rename button. The row position is read from the view
     * tag with Integer.parseInt, so the tag's text must be a decimal list index.
     */
    public View.OnClickListener btnRenameClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCurrentClickedPos = Integer.parseInt(v.getTag().toString());
            mOldName = mStbList.get(mCurrentClickedPos).getDisplayName();
            // The dialog reports the entered name back through assetChangeHandler; the box list is
            // passed along with the current name.
            mTxtEntryDialog = new TextEntryDialog(
                    mActivity,
                    "RENAME SET-TOP BOX",
                    mStbList.get(mCurrentClickedPos).getDisplayName(),
                    assetChangeHandler, mStbList);
            TrackingHelper.trackSettingsInteractions("rename set top box");
        }
    };

    // Handler for the rename dialog. Builds the rename request for the
    // selected set-top box and sends it.
    private final Handler assetChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only a positive arg1 carries a name to apply; any other message from the dialog is
            // ignored.
            if (message.arg1 > 0) {
                String newName = (String) message.obj;
                if (mCurrentClickedPos > mStbList.size()) {
                    return;
                }
                // Nothing is sent when the name is null, empty, or equal to the old name after
                // trimming. For example, an old name of "Den" and an entry of " Den " leave the
                // box untouched.
                if (newName == null
                        || newName.length() <= 0
                        || mOldName.compareTo(newName.trim()) == 0) {
                } else {
                    XmlSerializer serializer = android.util.Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    try {
                        serializer.setOutput(writer);
                        serializer.startDocument("UTF-8",
                                true);
                        serializer.startTag("", "brewPage");
                        serializer.startTag("", "opname");
                        serializer.text("setDvrDisplayName");
                        serializer.endTag("", "opname");
                        serializer.startTag("", "name");
                        String trimmedName = newName.trim();

                        // The finished XML is later used as a format string, so each '%' in the
                        // name is doubled here and comes back as a single '%' after formatting.
                        // For example, "50% off" is written as "50%% off".
                        serializer.text(trimmedName.replace("%", "%%"));
                        serializer.endTag("", "name");
                        serializer.startTag("", "circuitId");
                        serializer.text(mStbList.get(mCurrentClickedPos)
                                .getCircuitId());
                        serializer.endTag("", "circuitId");
                        serializer.startTag("", "serialNum");
                        serializer.text(mStbList.get(mCurrentClickedPos)
                                .getStbSerialNum());
                        serializer.endTag("", "serialNum");
                        // Emits a literal "%s" inside brewPage; String.format below replaces it
                        // with urlPostData. A '%' in the ids would also be read as a format
                        // token.
                        serializer.text("%s");
                        serializer.endTag("", "brewPage");
                        serializer.endDocument();
                    } catch (IllegalArgumentException e) {
                        MsvLog.d("FiosTV", e.getMessage());
                    } catch (IllegalStateException e) {
                        MsvLog.d("FiosTV", e.getMessage());
                    } catch (IOException e) {
                        MsvLog.d("FiosTV", e.getMessage());
                    }
                    // Post data for the selected box: its own id, then the model, region and VHO
                    // from the application's user profile rather than from the box, plus the
                    // device id, device model and app version.
                    String urlPostData = String.format(
                            Constants.SSO_REMOTE_CONTROL_URL_POST_NEW,
                            mStbList.get(mCurrentClickedPos).getStbId(),
                            FiosTVApplication.getInstance().getUserProfile()
                                    .getStbModel(), FiosTVApplication
                                    .getInstance().getUserProfile()
                                    .getRegionId(), FiosTVApplication
                                    .getInstance().getUserProfile().getVhoId(),
                            "13",
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getDeviceModel(),
                            FiosTVApplication.getAppVersion());

                    // Fills the single %s in the brewPage body with urlPostData and turns the
                    // doubled '%' in the name back into one.
                    String xml = String.format(writer.toString(), urlPostData);
                    // Sent to the configured remote environment URL. The row's progress indicator
                    // turned on below stays on until handler receives the result.
                    executeAssetChangeTask(FiosTVApplication.getConfigUrlRemoteEnv(), xml);
                    // Display Progressbar dialog while renaming.
                    stbListAdapter
                            .showhideProgressDialogForRenaming(
                                    mCurrentClickedPos, true);
                    // Kept so handler can apply the new name locally once the server confirms it.
                    mNewName = newName;
                }
            }
        }// End of handleMessage
    };

    // Handler for Asset Change UI update
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            MsvLog.v("FiosTV",
                    " STBView msg:" + msg.what + msg.arg1);
            // hide renaming progress dialog
            if (stbListAdapter != null)
                stbListAdapter.showhideProgressDialogForRenaming(
                        mCurrentClickedPos, false);
            // Any SSO login held by the fragment is released on each rename result, whether it
            // succeeded or failed.
            if (mSsoLogin != null)
                mSsoLogin.Destroy();
            // Display error message
            if (msg.arg1 != 0) {
                // Defaults used when the message carries no usable error object are the error code
                // "1" and the title "ERROR". A FiosError or FiOSServiceException in obj supplies
                // its own code instead.
                String errorCode = "1";
                String title = "ERROR";
                if (msg.obj != null) {
                    if (msg.obj instanceof FiosError) {
                        errorCode = ((FiosError) msg.obj).getErrorCode();

                    } else if (msg.obj instanceof FiOSServiceException) {
                        errorCode = ((FiOSServiceException) msg.obj)
                                .getErrorCode();
                    }
                }
                String errorMsg = CommonUtils.getServerError(mContext,
                        errorCode, 0);
                // Get the Error Title
                FiosError errorObj = AppUtils.getErrorObject(errorCode);
                // The title comes from the error table when the code is known there; otherwise
                // "ERROR" stays.
                if (errorObj != null) {
                    title = errorObj.getErrorTitle();
                }
                showAlertMsg(title, errorMsg);
            } else {
                // update the display name of the renamed box
                if (mStbList == null) {
                } else {
                    // The position is checked before writing, because the list may have been
                    // reloaded in onResume or cleared in onDestroyView while the rename was
                    // running.
                    if (mCurrentClickedPos >= 0
                            && mCurrentClickedPos < mStbList.size()) {
                        mStbList.get(mCurrentClickedPos).setDisplayName(
                                mNewName);

                        // also rename the matching box in the session's list
                        List<SettopBox> stbListTemp = StreamPortal
                                .getInstance().getSetTopBoxes();
                        // Matching is by exact id through compareTo. The loop stops at the first
                        // hit, and no session entry changes if no box has that id.
                        String stbId = mStbList.get(mCurrentClickedPos)
                                .getStbId();
                        int tempSize = stbListTemp.size();
                        for (int i = 0; i < tempSize; i++) {
                            if (stbListTemp.get(i).getStbId()
                                    .compareTo(stbId) == 0) {
                                stbListTemp.get(i)
                                        .setDisplayName(mNewName);
                                break;
                            }
                        }
                    }
                }
            }
        }// End of handleMessage
    };

    /**
     * Starts a rename request; its outcome comes back to onCommandSuccess or onCommandError with
     * this command.
     */
    private void executeAssetChangeTask(String urlStr, String xmlContent) {
        command = new StbRenameCmd(this, urlStr, xmlContent);
        command.execute();
    }

    // show alert box on error
    private void showAlertMsg(String title, String errorMsg) {

        // Single-button alert with the OK label, shown on the hosting activity.
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null,
                title, errorMsg, 0, getResources().getString(R.string.btn_str_OK),
                "", "", false, true, mActivity);
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so an index set by
     * the other constructor is not applied again after re-creation.
     */
    public SettopBoxFragment() {
    }

    public SettopBoxFragment(int index) {
        setIndex(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fios_plain_list_tablet, container,
                false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        OmniNames valueObject = new OmniNames("settopbox setting");
        TrackingUtils.setCurrentPage(valueObject);
        mActivity = (AppCompatActivity) getActivity();
        View view = mActivity.findViewById(R.id.toolbar);
        FIOSTextView textView = (FIOSTextView) view.findViewById(R.id.toolbar_title);
        // The title depends on the "isFromQuantumAccessSettings" argument; without arguments, the
        // set-top box title is used.
        if(getArguments() !=null && getArguments().getBoolean("isFromQuantumAccessSettings", false)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.fios_quantum_tv));
        }
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.action_bar_settings_my_settop_boxes_title));
        }
        // Hide the settings side menu when opened from it
        handleSideMenu();
        mCurrFragment = this;
        // userProfile is used only by getSetTopBoxId.
        userProfile = FiosTVApplication.userProfile;

    }

    /**
     * Must run before onResume, because setGUI reads isFromSideMenu to decide whether to load disk
     * usage. When the flag is set, the settings side menu is hidden.
     */
    private void handleSideMenu() {
        if(getArguments() !=null) {
            isFromSideMenu = getArguments().getBoolean("isFromSideMenu", false);
            if(isFromSideMenu) {
                mActivity.findViewById(R.id.setting_side_menu).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
    	
    	// Page tracking is set before super.onResume on every resume, including returns from other
    	// screens.
    	OmniNames valueObject = new OmniNames("settopbox setting");
        TrackingUtils.setCurrentPage(valueObject);
    	
        super.onResume();

        // mActivity is cleared in onDestroyView, so it is fetched again when the view is
        // re-created.
        if (mActivity == null) {
            mActivity = (AppCompatActivity) getActivity();
        }
        mFiosTVApplication = (FiosTVApplication) mActivity
                .getApplication();
        mListView = (ListView) mActivity.findViewById(R.id.listview_stb);

        // Row dividers are dropped on phones and seven-inch tablets; larger tablets keep them.
        if (!AppUtils.isTabletDevice(mActivity)
                || AppUtils.isSevenInchTablet(mActivity)) {
            mListView.setDivider(null);
        }
 
        mNoDvrSetTopBoxWebView = (WebView) mActivity.findViewById(R.id.no_dvr_set_top_box_webview);
        mShadowImageView = (ImageView) mActivity.findViewById(R.id.shadow_image);
        // Cleared so that showEmptyDiskUsageList builds a new adapter and attaches it to the list
        // view found above.
        stbListAdapter = null;
        if (mFiosTVApplication != null) {
            mStbList = StreamPortal.getInstance().getSetTopBoxes();
        }
        // The first box's id is handed to setGUI; with an empty or missing list, the field keeps
        // its earlier value.
        if (mStbList != null && mStbList.size() > 0) {
            setTopBoxId = mStbList.get(0).getStbId();
        }
        setGUI(setTopBoxId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void cleanUpResources() {
    }

    @Override
    public void onDestroyView() {
        try {
            MsvLog.i(CLASSTAG,
                    "cleanup SettopBoxFragment resouces");
            // Detaching the adapter and dropping the view, activity and list references means no
            // field of this fragment keeps the destroyed view hierarchy or its activity reachable.
            if (this.mListView != null) {
                this.mListView.setAdapter(null);
                this.mListView = null;
            }
            mSsoLogin = null;
            mFiosTVApplication = null;
            if (stbListAdapter != null)
                stbListAdapter = null;
            mStbList = null;
            mTxtEntryDialog = null;
            mActivity = null;

        } catch (Exception exp) {
            MsvLog.e("FiOS",
                    "exception occured in clean up resources", exp);
        }

        // IMPORTANT: Call super class method at the end only.
        super.onDestroyView();
    }

    @Override
    public void onCommandSuccess(Command cmd) {
        // Disk-usage results go to processServerResponse. The only other command this class
        // creates is the rename, which is reported to handler with arg1 0 for success.
        if(cmd instanceof GetDvrDiskUsageCmd){
            DVRDiskUsageData data = ((GetDvrDiskUsageCmd)cmd).getDVRDiskUsageData();
            processServerResponse(data);
        }else{
            Message handlerMsg = new Message();
            handlerMsg.arg1 = 0;
            handler.sendMessage(handlerMsg);
            // After onDestroyView stbListAdapter is null and there is no list to refresh.
            if (stbListAdapter != null)
                stbListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommandError(Command cmd, Exception ex) {
        // A failed disk-usage request is still passed on, marked as an error, so its row is
        // updated and the next box is requested. The error code goes to analytics and is empty
        // when the exception is neither a FiosError nor a FiOSServiceException.
        if(cmd instanceof GetDvrDiskUsageCmd){
            DVRDiskUsageData data = ((GetDvrDiskUsageCmd)cmd).getDVRDiskUsageData();
            dvrHardDiskInfo = data;
            dvrHardDiskInfo.setError(true);
            processServerResponse(data);
            String errorCode = "";
            if (ex instanceof FiosError) {
                errorCode = ((FiosError) ex).getErrorCode();
            } else if (ex instanceof FiOSServiceException) {
                errorCode = ((FiOSServiceException) ex).getErrorCode();
            }
            HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-getDvrHardDiskInfo", null,
                    errorCode);

        }else{
            Message handlerMsg = new Message();
            // A nonzero arg1 tells handler the rename failed. obj carries the exception only when
            // it has an error code; otherwise handler falls back to code "1".
            handlerMsg.arg1 = ERRORCODE;

            if (ex instanceof FiOSServiceException
                    && ((FiOSServiceException) ex).getErrorCode() != null) {
                handlerMsg.obj = ex;
            } else if (ex instanceof FiosError
                    && ((FiosError) ex).getErrorCode() != null) {
                handlerMsg.obj = ex;
            }
            handler.sendMessage(handlerMsg);
        }
    }

    /*
     * Selects the set-top box at the given index in the user profile and
     * returns its id.
     * 
     * @param index : For an index of STB
     * 
     * @return Set Top Box Id
     */
    private String getSetTopBoxId(int index) {
        // Changes which box the shared user profile treats as in use, so this is not a read-only
        // lookup.
        userProfile.setSettopBoxinUse(index);

        return userProfile.getStbId();
    }

    /**
     * Builds the disk-usage request strings for the box at index from that box's own id, model,
     * region and VHO. The result is kept in getHardDiskInfoStr for logging, and index must lie
     * within mStbList.
     */
    private void getDiskUsageURL(int index) {
        // Reset first so that a format that throws leaves no string from the previous box.
        getHardDiskInfoStr = null;
        MsvLog.v("FiosTV",
                "URL for Set top box index :" + index);
        String xmlData = String.format(Constants.SSO_REMOTE_CONTROL_URL_POST_NEW,
                mStbList.get(index).getStbId(), mStbList.get(index).getModel(),
                mStbList.get(index).getRegionId(), mStbList.get(index)
                        .getVho(), "13", FiosTVApplication
                        .GetMsvAppData().getDeviceID(), FiosTVApplication
                        .getDeviceModel(), FiosTVApplication.getAppVersion());

        // Generating the Usage URL from string constants.
        getHardDiskInfoStr = String.format(
                Constants.GET_DVR_HARD_DISK_INFO_URL_POST_NEW,
                mStbList.get(index).getStbId(), mStbList.get(index).getModel(),
                mStbList.get(index).getRegionId(), mStbList.get(index).getVho(),
                "13", FiosTVApplication.GetMsvAppData()
                        .getDeviceID(), FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion());

        MsvLog.v("FiosTV", "load DVR disk info :" + getHardDiskInfoStr);
    }

    private void getDvrDiskUsage(SettopBox settopBox) {
        String taskType = GetDvrDiskUsageCmd.class.getSimpleName();
        // Stops any running download task registered under GetDvrDiskUsageCmd's simple name, so an
        // earlier disk-usage request is halted before the new one starts.
        DownloadXmlTask.stopTaskByCommandName(taskType);
        command = new GetDvrDiskUsageCmd(this, settopBox, settopBox.getStbId());
        command.execute();
    }

    private void setGUI(String object) {
        // Every call restarts the pass: the results, adapter and cursor are cleared, and each box
        // gets a placeholder row.
        dvrHardDiskInfo = null;
        stbListAdapter = null;
        mDiskInfoList = null;
        setTopBoxIndex = 0;
        showEmptyDiskUsageList();
        // Disk usage is loaded only when the screen was not opened from the side menu and there is
        // at least one box; otherwise the upsell page is shown.
        if (!isFromSideMenu && mStbList != null && mStbList.size() > 0) {

            List<String> stbIds = AppUtils.getSetTopBoxList();
            if (stbIds != null && stbIds.size() < 1 && isFromSideMenu) {
                mListView.setVisibility(View.GONE);
                mShadowImageView.setVisibility(View.GONE);
                showUpgradeMsg();
                if (isFromSideMenu) {
                    View view = mActivity.findViewById(R.id.toolbar);
                    FIOSTextView textView = (FIOSTextView) view.findViewById(R.id.toolbar_title);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(mContext.getResources().getString(R.string.action_bar_dvr_no_set_top_box_title));
                }
                return;
            }

            // Moves the cursor from the first box to the first DVR-enabled one. With boxes [no
            // DVR, DVR, DVR], the first request is for index 1; with no DVR box, the cursor
            // reaches the list size and nothing is requested.
            SettopBox stbObject = mStbList.get(setTopBoxIndex);
            if (stbObject != null && !stbObject.getDVREnabled())
                getNextDVRBoxIndex();
            if (setTopBoxIndex < mStbList.size()) {
                getDiskUsageURL(setTopBoxIndex);
                getDvrDiskUsage(mStbList.get(setTopBoxIndex));
            }
        } else {
            // Opened from the side menu, the toolbar shows the no-set-top-box title above the
            // upsell page.
            if (isFromSideMenu) {
                View view = mActivity.findViewById(R.id.toolbar);
                FIOSTextView textView = (FIOSTextView) view.findViewById(R.id.toolbar_title);
                textView.setVisibility(View.VISIBLE);
                textView.setText(mContext.getResources().getString(R.string.action_bar_dvr_no_set_top_box_title));
            }
            showUpgradeMsg();
        }
    } // End of setGUI

    /**
     * The upsell page address comes from the bootstrap property DVR_UPSELL_URL; nothing is shown
     * when the web view was not found in the layout.
     */
    private void showUpgradeMsg() {
        if (mNoDvrSetTopBoxWebView != null) {
            String dvrUpsellURL = CommonUtils.getBootStrapPropertyValue(
                    FiosTVApplication.getAppContext(),
                    "DVR_UPSELL_URL");
            mNoDvrSetTopBoxWebView.setVisibility(View.VISIBLE);
            mNoDvrSetTopBoxWebView.loadUrl(dvrUpsellURL);
        }
    }

    /**
     * Gives every box a row before any response arrives: each DiskInfo has null usage and the
     * box's display name. Requires mStbList and mListView to be set.
     */
    private void showEmptyDiskUsageList() {
        mDiskInfoList = new ArrayList<DiskInfo>();
        for (int index = 0; index < mStbList.size(); index++) {
            m_diskInfo = new DiskInfo(null, mStbList.get(index)
                    .getDisplayName());
            mDiskInfoList.add(index, m_diskInfo);
        }
        // setGUI clears the adapter first, so each pass creates one adapter and later calls only
        // replace its data.
        if (stbListAdapter == null) {
            stbListAdapter = new SettingsStbListAdapter(
                    mFiosTVApplication, mStbList, mDiskInfoList,
                    btnRenameClickListener);
            mListView.setAdapter(stbListAdapter);
        }
        stbListAdapter.setObject(mDiskInfoList);
        mListView.setVisibility(View.VISIBLE);
    }

    /*
     * Shows the disk usage of the current set-top box and requests the disk
     * usage of the next DVR-enabled box.
     * 
     * @param diskInfo : disk usage returned for the current box
     */
    private void processServerResponse(DVRDiskUsageData diskInfo) {
        // Stored so that updateDiskInfoGUI builds the row from this response.
        dvrHardDiskInfo = diskInfo;
        // When offline, this only dismisses the progress dialog and shows the network message; the
        // row is still updated and the next request is still sent.
        if (!CommonUtils.isConnectedToInternet()) {
            FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
            if (!isNetworkConnectivityPopShown) {
                CommonUtils.displayNetworkMsgNotExit(mActivity);
                isNetworkConnectivityPopShown = true;
            }
        }
        // The row for the current cursor is filled before the cursor moves. With boxes [DVR, no
        // DVR, DVR], a response for index 0 fills row 0, the cursor goes to 1 and skips to 2, and
        // box 2 is requested. After that response the cursor reaches 3, so it returns to 0 and
        // mDiskInfoList is dropped.
        updateDiskInfoGUI(setTopBoxIndex);
        setTopBoxIndex++;
        getNextDVRBoxIndex();
        if (mStbList != null) {
            if (setTopBoxIndex < mStbList.size()) {
                getDiskUsageURL(setTopBoxIndex);
                getDvrDiskUsage(mStbList.get(setTopBoxIndex));
            } else {
                setTopBoxIndex = 0;
                mDiskInfoList = null;
            }
        }

    }

    /**
     * Replaces the placeholder at index with a DiskInfo built from the latest response;
     * mDiskInfoList must still hold an entry at that index.
     */
    private void updateDiskInfoGUI(int index) {
        MsvLog.v("FiosTV",
                "Updating UI for Set top box index :" + index);
        if (mStbList != null && mStbList.size() > index) {
            m_diskInfo = new DiskInfo(dvrHardDiskInfo, mStbList.get(index)
                    .getDisplayName());
            // Removing and then adding at the same index keeps every other row in place.
            mDiskInfoList.remove(index);
            mDiskInfoList.add(index, m_diskInfo);
            stbListAdapter.setObject(mDiskInfoList);
            stbListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Advances setTopBoxIndex to the next non-null DVR-enabled box, or to mStbList.size() when
     * none is left. An index already on such a box is left unchanged.
     */
    private void getNextDVRBoxIndex() {

        if (mStbList != null) {
            while (setTopBoxIndex < mStbList.size()) {
                SettopBox stbObject = mStbList.get(setTopBoxIndex);
                if (stbObject != null && stbObject.getDVREnabled())
                    break;
                setTopBoxIndex++;
            }
        }
    }

}
