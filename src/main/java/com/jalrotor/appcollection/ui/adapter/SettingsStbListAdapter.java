/*
 * Shows the set-top boxes in a settings list, one row per box, with a fuller layout for
 * DVR-enabled boxes that adds disk-usage bars and text. getItemViewType picks the row type. DVR
 * rows read disk data from deviceInfoList at the same position as the box in stbList, so the two
 * lists must line up. Every rename button carries its row position as its tag and shares the
 * supplied listener. The caller reports a rename in progress through
 * showhideProgressDialogForRenaming, which records the row and redraws the list so only that row
 * shows its rename spinner.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.DiskInfo;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.vmsmob.data.DVRDiskUsageData;
import com.jalrotor.tve.models.SettopBox;

import java.util.List;

public class SettingsStbListAdapter extends BaseAdapter {

    /**
     * Indexed in parallel with stbList; setObject replaces it but does not refresh the list by
     * itself.
     */
    private List<DiskInfo> deviceInfoList;
    private final List<SettopBox> stbList;
    private final Context context;
    /**
     * Model-name prefixes, matched with startsWith in getView to pick the box icon.
     */
    private final String MODELTYPE_6xxx = "QIP6";
    private final String MODELTYPE_25xx = "QIP25";
    private final String MODELTYPE_IPC="IPC";
    private final String MODELTYPE_VMS= "VMS";
    private final String MODELTYPE_7xxx = "QIP7";
    private final String MODELTYPE_UIPC = "UIPC";
    private final String MODELTYPE_IP815_W = "IP815-W";

    private final static int DVR_VIEW_TYPE = 0;
    private final static int NON_DVR_VIEW_TYPE = 1;
    /**
     * Each value equals its own index, so indexing this array returns the constant itself, and its
     * length gives the two view types.
     */
    private final int[] mViewTypes = {DVR_VIEW_TYPE, NON_DVR_VIEW_TYPE};
    private OnClickListener renameListener;
    /**
     * The row whose rename spinner may show, paired with mIsProgressBarVisible;
     * showhideProgressDialogForRenaming sets both together.
     */
    private int mCurentClickedPosition;
    private boolean mIsProgressBarVisible;

    /**
     * Caches the views found at inflation; DVR rows fill the disk-usage fields, non-DVR rows fill
     * divider instead, and the remaining fields stay null.
     */
    static class ViewHolder {
        ImageView stbIcon;
        TextView modelType;
        TextView displayName;
        TextView deviceId;
        Button btnRename;
        ProgressBar diskUsageBar;
        TextView dvrUsage;
        TextView dvrSDUsage;
        TextView dvrHDUsage;
        TextView warningMsg;
        ImageView divider;
        ProgressBar renameProgressBar;
        ProgressBar diskUsageProgressBar;
    }
    
    public SettingsStbListAdapter(FiosTVApplication application,List<SettopBox> stbList, List<DiskInfo> deviceInfoList, OnClickListener renameListener) {
        this.context = application.getApplicationContext();
        this.deviceInfoList = deviceInfoList;
        this.stbList = stbList;
        this.renameListener = renameListener;
    }

    @Override
    public int getCount() {
        return this.stbList.size();
    }

    @Override
    public Object getItem(int position) {
        return stbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setObject(Object deviceInfoList) {
        this.deviceInfoList = (List<DiskInfo> )deviceInfoList;
    }
    
    @Override
    public int getItemViewType(int position) {
    	SettopBox stb = stbList.get(position);
    	// A null box, or one without DVR, takes the non-DVR layout.
    	if(stb != null && stb.getDVREnabled()){
    		return mViewTypes[DVR_VIEW_TYPE];
    	}else{
    		return mViewTypes[NON_DVR_VIEW_TYPE];
    	}
    }
    
    @Override
	public int getViewTypeCount() {
		// Reporting two types makes the list recycle a row only into a row of the same type, so a
		// cached holder always has the fields its layout needs.
		return mViewTypes.length;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SettopBox stb = stbList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == DVR_VIEW_TYPE) {
            	convertView = LayoutInflater.from(context).inflate(R.layout.stb_list_dvr_item, null);
            	holder.stbIcon = (ImageView) convertView.findViewById(R.id.stb_icon);
                holder.modelType = (TextView) convertView.findViewById(R.id.stb_name);
                holder.displayName = (TextView) convertView.findViewById(R.id.stb_display_name);
                holder.deviceId = (TextView) convertView.findViewById(R.id.stb_id);
                holder.btnRename = (Button) convertView.findViewById(R.id.btn_rename_stb);
                holder.diskUsageBar = (ProgressBar) convertView.findViewById(R.id.dvr_disk_usage_progress_bar);
                holder.dvrUsage = (TextView) convertView.findViewById(R.id.dvr_usage);
                holder.dvrSDUsage = (TextView) convertView.findViewById(R.id.dvr_sd_usage);
                holder.dvrHDUsage = (TextView) convertView.findViewById(R.id.dvr_hd_usage);
                holder.warningMsg = (TextView) convertView.findViewById(R.id.warning_msg);
                holder.renameProgressBar = (ProgressBar) convertView.findViewById(R.id.stb_rename_progressBar);
                holder.diskUsageProgressBar = (ProgressBar) convertView.findViewById(R.id.stb_diskusage_progressBar);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.stb_list_nondvr_item, null);
                holder.stbIcon = (ImageView) convertView.findViewById(R.id.stb_icon);
                holder.modelType = (TextView) convertView.findViewById(R.id.stb_name);
                holder.displayName = (TextView) convertView.findViewById(R.id.stb_display_name);
                holder.deviceId = (TextView) convertView.findViewById(R.id.stb_id);
                holder.btnRename = (Button) convertView.findViewById(R.id.btn_rename_stb);
                holder.divider = (ImageView) convertView.findViewById(R.id.divider);
                holder.renameProgressBar = (ProgressBar) convertView.findViewById(R.id.stb_rename_progressBar);
            }
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position tag lets the shared listener tell which row's button was tapped; it is
        // reset on every bind because recycled rows move to new positions.
        holder.btnRename.setTag(position);
        holder.btnRename.setOnClickListener(renameListener);

        if (stb != null) {
            // Checks each prefix in turn; a model that matches none falls back to the VMS icon.
            if (stb.getModel().startsWith(MODELTYPE_6xxx)) {
                holder.stbIcon.setImageResource(R.drawable.settopbox_6xxx);
            } else if (stb.getModel().startsWith(MODELTYPE_25xx)) {
                holder.stbIcon.setImageResource(R.drawable.settopbox_25xx);
            } else if (stb.getModel().startsWith(MODELTYPE_IPC)) {
                holder.stbIcon.setImageResource(R.drawable.settopbox_ipc);
            } else if (stb.getModel().startsWith(MODELTYPE_VMS)) {
                  holder.stbIcon.setImageResource(R.drawable.settopbox_vms);
            } else if (stb.getModel().startsWith(MODELTYPE_7xxx) ) {
                holder.stbIcon.setImageResource(R.drawable.settopbox_7xxx);
            } else if (stb.getModel().startsWith(MODELTYPE_UIPC)) {
                holder.stbIcon.setImageResource(R.drawable.settopbox_uipc_new);
            } else if (stb.getModel().startsWith(MODELTYPE_IP815_W)){
                holder.stbIcon.setImageResource(R.drawable.settopbox_ip815);
            } else {
                holder.stbIcon.setImageResource(R.drawable.settopbox_vms);
            }

            holder.displayName.setText(stb.getDisplayName());
            holder.modelType.setText(stb.getModel());
            holder.deviceId.setText(stb.getStbId());

        }else{
            // A null box shows the literal text "null" for name and ID, and the model text and
            // icon are left unchanged.
            holder.displayName.setText("null");
            holder.deviceId.setText("null");
        }

        if (getItemViewType(position) == DVR_VIEW_TYPE) {
	        if (holder.dvrUsage != null){
	            // This placeholder text stays in place when no disk info is present.
	            holder.dvrUsage.setText("--% full, " + "--% " + "available. (Includes current recordings)");
	        }
	        // Expects deviceInfoList to have an entry at this position whenever the box is
	        // DVR-enabled.
	        DVRDiskUsageData dvrInfo = this.deviceInfoList.get(position).getDvrHardDiskInfo();
	        // The loading spinner shows until disk data is bound below, and it stays visible when
	        // dvrInfo is null.
	        holder.diskUsageProgressBar.setVisibility(View.VISIBLE);
	        holder.warningMsg.setVisibility(View.GONE);
	        if (dvrInfo != null) {
	            long freeSpace = dvrInfo.getFreeSpace();
	            long usedSDspace = dvrInfo.getUsedSDSpace();
	            long usedHDSpace = dvrInfo.getUsedHDSpace();
	            
	            long sdUsedSeconds = dvrInfo.getSecondsSdUsed();
	            long hdUsedSeconds = dvrInfo.getSecondsHdUsed();
	            long hdFreeSeconds = dvrInfo.getSecondsHdFree();
	            long sdFreeSeconds = dvrInfo.getSecondsSdFree();

	            long usedSDMins = dvrInfo.getUsedSDMins();
	            long usedHDMins = dvrInfo.getUsedHDMins();
	
	            // The call type returned for this box selects how usage is computed: 0 uses used
	            // plus free space as the total and shows second counts, while any other value adds
	            // the TC space to the total and shows minute counts.
	            int calledApiRelease = DVRUtils.getDvrApiCallType(dvrInfo.getStbName(), dvrInfo.getStbId());
	            if (calledApiRelease == 0) {
	
	            long dvrSpaceUsed = dvrInfo.getUsedSpace();
	            long totalSpace = (dvrSpaceUsed + freeSpace);
	            int mSpaceUsed;
	            if (totalSpace != 0) {
	                    // Percentages are truncated integer ratios; for example, 300 used and 700
	                    // free give a total of 1000 and 30% used, and 200 SD and 100 HD give 20
	                    // and 10.
	                    mSpaceUsed = (int) (dvrSpaceUsed * 100 / totalSpace);
	            } else {
	                    mSpaceUsed = 0;
	            }
	            int mNormalVideo;
	            if (totalSpace != 0) {
	                    mNormalVideo = (int) (usedSDspace * 100 / totalSpace);
	            } else {
	                    mNormalVideo = 0;
	            }
	            int mHDVideo;
	            if (totalSpace != 0) {
	                    mHDVideo = (int) (usedHDSpace * 100 / totalSpace);
	            } else {
	                    mHDVideo = 0;
	            }
	            int mSpaceAvailable = 100 - mSpaceUsed;
	            holder.diskUsageBar.setProgress(mNormalVideo);
	            // The primary progress shows SD usage and the secondary progress stacks HD on top
	            // of it, capped at 100; with the numbers above, the bar shows 20 and then 30.
	            int secondaryProgress = mNormalVideo + mHDVideo;
	            if (secondaryProgress > 100) {
	                    secondaryProgress = 100;
	            }
	            holder.diskUsageBar.setSecondaryProgress(secondaryProgress);
	            // When the error flag is set, only the warning is shown, and the percentage and
	            // SD/HD texts are not updated.
	            if (dvrInfo.isError()) {
	                    holder.warningMsg.setVisibility(View.VISIBLE);
	            } else {
	                    String mPercentageMsg = mSpaceUsed + "% full, " + mSpaceAvailable
	                                    + "% available.(Includes Current Recordings)";
	
	                    if (holder.dvrUsage != null) {
	                            holder.dvrUsage.setText(mPercentageMsg);
	                    }
	                    // Splits seconds into hours and leftover minutes; for example, 7500
	                    // seconds gives 2 hrs with 300 seconds left over, which is 5 mins.
	                    long sdHours = sdUsedSeconds / 3600;
	                    long sdMinutes = (sdUsedSeconds-sdHours*3600) / 60;
	                    sdMinutes%=60;
	                    long sdFreeHours = sdFreeSeconds / 3600;
	                    long sdFreeMins = (sdFreeSeconds-sdFreeHours*3600) / 60;
	                    sdFreeMins%=60;
	                    String normalVideoMsg = sdHours + " hrs & " + sdMinutes
	                                    + " mins usage " + sdFreeHours + " hrs & " + sdFreeMins + " mins free of Normal Video";
	
	                    holder.dvrSDUsage.setText(normalVideoMsg);
	
	                    long hdHours = hdUsedSeconds / 3600;
	                    long hdMinutes = (hdUsedSeconds-hdHours*3600)/ 60;
	                    hdMinutes%=60;
	                    long hdFreeHours = hdFreeSeconds / 3600;
	                    long hdFreeMins = (hdFreeSeconds-hdFreeHours*3600) / 60;
	                    hdFreeMins%=60;
	                    String hdVideoMsg = hdHours + " hrs & " + hdMinutes + " mins usage " + hdFreeHours + " hrs & " + hdFreeMins + " mins free of HD Video";
	
	                    holder.dvrHDUsage.setText(hdVideoMsg);
	            }
	            // The data is now bound, so the loading spinner is hidden whether or not the
	            // warning showed.
	            holder.diskUsageProgressBar.setVisibility(View.GONE);
	
	        } else {
	                    long sdSpace = dvrInfo.getUsedSDSpace();
	                    long hdSpace = dvrInfo.getUsedHDSpace();
	                    long thirdSpace = dvrInfo.getUsedTCSpace();
	                    long spaceFree = dvrInfo.getFreeSpace();
	                    // Here the total adds the TC space, and used space is the total minus free
	                    // space; for example, SD 200, HD 100, TC 50 and free 650 give a total of
	                    // 1000, 350 used and 35%. The int cast truncates the float division.
	                    float totalSpace = (hdSpace + sdSpace + thirdSpace + spaceFree);
	                    float dvrSpaceUsed = (totalSpace - spaceFree);
	                    int mSpaceUsed;
	                    // This branch checks used space for zero, so zero used gives 0% without
	                    // dividing.
	                    if(dvrSpaceUsed != 0){
	                        mSpaceUsed = (int) (dvrSpaceUsed *100 / totalSpace);
	                    }else{
	                        mSpaceUsed = 0;
	                    }
	
	                    int mNormalVideo;
	                    if(totalSpace != 0){
	                        mNormalVideo = (int) (usedSDspace *100 / totalSpace);
	                    }else{
	                        mNormalVideo = 0;
	                    }
	                    int mHDVideo;
	                    if(totalSpace != 0){
	                        mHDVideo = (int) (usedHDSpace *100 / totalSpace);
	                    }else{
	                        mHDVideo = 0;
	                    }
	                int mSpaceAvailable = 100 - mSpaceUsed;
	                    holder.diskUsageBar.setProgress(mNormalVideo);
	                int secondaryProgress = mNormalVideo + mHDVideo;
	                if (secondaryProgress > 100) {
	                    secondaryProgress = 100;
	                }
	                holder.diskUsageBar.setSecondaryProgress(secondaryProgress);
	                if (dvrInfo.isError()) {
	                    holder.warningMsg.setVisibility(View.VISIBLE);
	                } else {
	                    holder.warningMsg.setVisibility(View.GONE);
	                    String mPercentageMsg = mSpaceUsed +"% full, "+ mSpaceAvailable +"% available.(Includes Current Recordings)";
	                    if(holder.dvrUsage != null){
	                        holder.dvrUsage.setText(mPercentageMsg);
	                    }

	                    // Minutes are split into hours and a remainder; for example, 135 minutes
	                    // reads 2 hrs & 15 mins.
	                    String normalVideo = usedSDMins / 60 + " hrs & " + usedSDMins % 60 + " mins used ";
	                    normalVideo = normalVideo +  " of Normal Video";
	                    holder.dvrSDUsage.setText(normalVideo);

	                    String hdVideo = usedHDMins / 60 + " hrs & " + usedHDMins % 60 + " mins used ";
	                    hdVideo = hdVideo + " of HD Video";
	                    holder.dvrHDUsage.setText(hdVideo);
	                    holder.warningMsg.setVisibility(View.GONE);
	                }
	                 holder.diskUsageProgressBar.setVisibility(View.GONE);
	        }
	      }
        } else {
        	// Non-DVR rows only make the divider visible.
        	holder.divider.setVisibility(View.VISIBLE);
        }
        
        // Only the row recorded by showhideProgressDialogForRenaming shows the spinner, and every
        // other row hides it explicitly, so recycled rows do not carry it over.
        if(mCurentClickedPosition == position && mIsProgressBarVisible){
			holder.renameProgressBar.setVisibility(View.VISIBLE);
		} else {
			holder.renameProgressBar.setVisibility(View.GONE);
		}
        
        return convertView;
    }
    
    /**
     * Records which row is being renamed and whether its spinner shows, then redraws the list so
     * getView applies the change.
     */
    public void showhideProgressDialogForRenaming(int positionId, boolean isProgressBarVisible) {
    	
    	mCurentClickedPosition = positionId;
    	mIsProgressBarVisible = isProgressBarVisible;
    	notifyDataSetChanged();
    }
}
