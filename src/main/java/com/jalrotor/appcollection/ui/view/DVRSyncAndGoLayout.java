/*
 * Compound view that shows a recorded program's transcoding and mobile-download state as a text
 * label, an icon and two progress bars. Callers pass a Program to setupTransValue or
 * setupTransValueForMobileTab. Both switch on the transcoding status code and, where the status
 * allows, defer to updateUIForSyncChanges for the download state. Both end by tagging the label
 * and icon with the program's download file name, so a tap can look the program up again and show
 * its download error message in a dialog.
 */
package com.jalrotor.appcollection.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;

public class DVRSyncAndGoLayout extends LinearLayout {
    /**
     * Used for resources and cast to Activity when the error dialog is shown, so the view must be
     * created with an Activity context.
     */
    Context context;
    ImageView imageView;
    TextView textview;
    ProgressBar loadingBar;
    ProgressBar syncStatusProgressBar;
    /**
     * Resolved from the application context when the view is constructed; it is used only for the
     * dialog's button label.
     */
    private Resources res = FiosTVApplication.getAppContext().getResources();


    /**
     * Does not call initView, so the child view fields stay null after this constructor, while the
     * setup methods need the children that the attribute constructor inflates.
     */
    public DVRSyncAndGoLayout(Context context) {
        super(context, null);
        this.context=context;
    }

    public DVRSyncAndGoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view puts the children inside it, which is why
        // findViewById on this works right afterwards.
        inflater.inflate(R.layout.dvr_mobile_sync_layout, this, true);

        setupViewItems();

    }
    private void setupViewItems(){
         textview = (TextView)findViewById(R.id.dvr_program_status_textview);
        textview.setTextColor(context.getResources().getColor(R.color.bg_menu_child));
         imageView = (ImageView)this.findViewById(R.id.dvr_program_status_icon);
         loadingBar = (ProgressBar)this.findViewById(R.id.dvr_program_progressbar);
         syncStatusProgressBar = (ProgressBar)this.findViewById(R.id.dvr_mobile_sync_status_progress);

    }

public void setupTransValue(Program program){
    // Unlisted codes such as 2 go to the default branch and hide the label, icon and spinner, the
    // same as code 0.
    switch (program.getTrnsdStatus()){
        case 0:
            //Unknown
            textview.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            loadingBar.setVisibility(GONE);
            break;
        case 1:
            //Requested
            textview.setVisibility(View.VISIBLE);
            textview.setText(context.getResources().getString(R.string.waiting));
            imageView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            break;
        case 3:
            //Started
            textview.setVisibility(View.VISIBLE);
            textview.setText(context.getResources().getString(R.string.creating));
            imageView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            break;
        case 4:
            //Completed
            textview.setVisibility(View.VISIBLE);
            textview.setText(context.getResources().getString(R.string.ready_to_download));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.dvr_ready_to_download_icon);
            loadingBar.setVisibility(View.GONE);
            // A program already synced to the device overrides the ready state with the on-mobile
            // label and icon, and breaks out before the syncing check.
            if(VMSDownloadUtils.isSyncedProgram(program)) {
                textview.setText(context.getResources().getString(R.string.on_mobile));
                imageView.setImageResource(R.drawable.dvr_onmobile_icon);
                break;
            }
            // Otherwise a syncing or queued download shows the syncing label and lets
            // updateUIForSyncChanges refine it without a percentage.
            if(VMSDownloadUtils.isSyncingOrQueuedProgram(program)){
                textview.setText(R.string.syncing);
                imageView.setImageResource(R.drawable.syncing_btn_icon);
                updateUIForSyncChanges(program,false);
            }
            break;
        // Shows syncing first, and then updateUIForSyncChanges replaces the text and icon
        // according to the download state; for a download state other than 1, 2 or 3 the syncing
        // text stays.
        case 1000:
            textview.setVisibility(View.VISIBLE);
            textview.setText(context.getResources().getString(R.string.syncing));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.syncing_btn_icon);
            loadingBar.setVisibility(View.GONE);
            updateUIForSyncChanges(program,false);
            break;
        case 1001:
            //Success, Sync done
            textview.setVisibility(View.VISIBLE);
            textview.setText(context.getResources().getString(R.string.on_mobile));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.dvr_onmobile_icon);
            loadingBar.setVisibility(View.GONE);
            break;
        default:
            textview.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            loadingBar.setVisibility(GONE);
            break;
    }
    // Runs for every status, including the hidden ones, so the click tags always match the last
    // program shown.
    handleErrorMsgPopup(program);
        }

    /**
     * Mobile-tab variant that shows percentages on the status progress bar. Codes other than 3, 4,
     * 1000 and 1001 change only the layout's visibility and the click tags, so earlier text and
     * icons remain on screen.
     */
    public void setupTransValueForMobileTab(Program program){

        // The whole layout is hidden when the program is in more than one folder, but the switch
        // below still updates the child views.
        if(program.getFolderCount() > 1){
            // Program is in more than one folder, so hide this layout
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        switch (program.getTrnsdStatus()){
            case 3:
                loadingBar.setVisibility(GONE);
                textview.setVisibility(VISIBLE);
                // The transcoding status is used as a percentage; for example, 40 fills the text
                // format and sets the bar's progress to 40.
                textview.setText(context.getString(R.string.creating_percentage,
                        program.getTranscodingStatus()));
                imageView.setImageResource(R.drawable.syncing_btn_icon);
                imageView.setVisibility(View.VISIBLE);
                syncStatusProgressBar.setVisibility(View.VISIBLE);
                syncStatusProgressBar.setProgress(program.getTranscodingStatus());
                break;
            case 4:
                //Completed
                loadingBar.setVisibility(GONE);
                textview.setVisibility(VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                syncStatusProgressBar.setVisibility(View.GONE);
                textview.setText(context.getResources().getString(R.string.ready_to_download));
                imageView.setImageResource(R.drawable.dvr_ready_to_download_icon);
                if(VMSDownloadUtils.isSyncedProgram(program)) {
                    textview.setText(context.getResources().getString(R.string.on_mobile));
                    imageView.setImageResource(R.drawable.dvr_onmobile_icon);
                    break;
                }
                if(VMSDownloadUtils.isSyncingOrQueuedProgram(program)){
                    textview.setText(R.string.syncing);
                    imageView.setImageResource(R.drawable.syncing_btn_icon);
                    updateUIForSyncChanges(program,false);
                }
                break;
            case 1000:
                loadingBar.setVisibility(GONE);
                // Unlike the other callers, this passes true, so an active download shows its sync
                // percentage in the text and on the bar.
                updateUIForSyncChanges(program,true);
                break;
            case 1001:
                loadingBar.setVisibility(GONE);
                syncStatusProgressBar.setVisibility(GONE);
                // Watched progress takes priority, so a program that is 25 percent watched shows
                // that number in the label and on the bar instead of the on-mobile text.
                if(program.getPercentageWatched() > 0) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.drawable.dvr_onmobile_icon);

                    textview.setText(context.getString(R.string.watched_percentage,
                            program.getPercentageWatched()));
                    textview.setVisibility(VISIBLE);

                    syncStatusProgressBar.setVisibility(VISIBLE);
                    syncStatusProgressBar.setProgress(program.getPercentageWatched());
                } else if(program.getFolderCount() > 1){
                } else {
                    textview.setVisibility(VISIBLE);
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.drawable.dvr_onmobile_icon);
                    textview.setText(R.string.on_mobile);
                }
                break;
        }
        handleErrorMsgPopup(program);
    }

    private void handleErrorMsgPopup(Program program){
        // The file name tag is what the click listener reads back; a null name makes a tap do
        // nothing.
        textview.setTag(program.getVMSDownloadFileName());
        imageView.setTag(program.getVMSDownloadFileName());
        imageView.setOnClickListener(errorListener);
        textview.setOnClickListener(errorListener);
    }

    /**
     * Shared listener for the label and icon. It reloads the program from the download database by
     * the tag, and only a download status of 3 with a non-empty error message opens an alert with
     * a single OK button.
     */
    private OnClickListener errorListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            String vmsFileName = (String) v.getTag();
            if(vmsFileName == null){
                return;
            } else {
                // The lookup result is used without a null check, so the tagged file name must
                // have a database entry.
                Program program = VMSDatabaseQueryManager.getInstance().getDownloadedProgram(vmsFileName);
                if(program.getVMSContentDownloadStatus() == 3){
                    if(program.getDownloadErrorMsg() != null && !program.getDownloadErrorMsg().isEmpty()){
                        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, null,
                                program.getDownloadErrorMsg(), 0,
                                res.getString(R.string.ok), null, null, false,
                                true, (Activity)DVRSyncAndGoLayout.this.context);
                    }
                }
            }

        }
    };

    /**
     * Maps the download status to visuals. Status 3 shows the error icon and text with the bar
     * hidden. Status 2 shows downloading, with a percentage and the bar only when showProgress is
     * true. Status 1 shows waiting to download. Any other status only makes the icon and label
     * visible and leaves their content as it was set before.
     */
    private void updateUIForSyncChanges(Program program,boolean showProgress) {
        imageView.setVisibility(View.VISIBLE);
        textview.setVisibility(View.VISIBLE);
        if(program.getVMSContentDownloadStatus() == 3){
            //Show error message
            syncStatusProgressBar.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.download_error);
            textview.setText(context.getString(R.string.download_error));
        } else if(program.getVMSContentDownloadStatus() == 2){
            //Actual syncing
            imageView.setImageResource(R.drawable.syncing_btn_icon);
            if(showProgress) {
                textview.setText(context.getString(R.string.syncing_percentage, program.getSyncStatus()));
                syncStatusProgressBar.setVisibility(View.VISIBLE);
                syncStatusProgressBar.setProgress(program.getSyncStatus());
            } else {
                textview.setText(context.getString(R.string.downloading));
                syncStatusProgressBar.setVisibility(GONE);
            }
        } else if(program.getVMSContentDownloadStatus() == 1){
            //Queued items
            imageView.setImageResource(R.drawable.syncing_btn_icon);
            textview.setText(context.getString(R.string.waiting_to_download));
            syncStatusProgressBar.setVisibility(GONE);
        }
    }
}
