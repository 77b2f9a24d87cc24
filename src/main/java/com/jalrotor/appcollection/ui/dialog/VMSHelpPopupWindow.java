/*
 * Shows a help popup below an anchor view that describes a streaming device's status, built from a
 * VMSHelpData. The class extends PopupWindow, but createPopUpWindow builds and shows a separate
 * inner PopupWindow held in popup; the setters only change fields that this inner popup reads.
 * setFromWatchNowOrDvrScreen must be called before createPopUpWindow, because the background is
 * picked once during creation, while the dismiss listener is read only when a button is pressed.
 * The status text, set-top box name and image are filled from the help data, app preferences and
 * user profile after the popup is already shown.
 */
package com.jalrotor.appcollection.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.ui.AppUtils;

public class VMSHelpPopupWindow extends PopupWindow{
    
    private VMSHelpData vmsHelpData;
    private PopupWindow popup;
    private Context mContext;
    
    private OnDismissListener mOnDismissListener;
    /**
     * Picks which background drawable the popup gets; it is false unless set through
     * setFromWatchNowOrDvrScreen.
     */
    private boolean isFromWatchNowOrDvrScreen = false;
    /**
     * When true, the box name shows the selected set-top box even while streaming from cloud.
     */
    private boolean isFromDvrScreen;
    
    public VMSHelpPopupWindow(Context context, VMSHelpData vmsHelpData, boolean isFromDvrScreen){

    	mContext = context;
    	this.vmsHelpData = vmsHelpData;
    	this.isFromDvrScreen = isFromDvrScreen;
    }
    
    public void createPopUpWindow(final View anchorView){
    	// inflate the layout of the popup window  
    	LayoutInflater inflater =  (LayoutInflater) mContext.getApplicationContext().getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    	View popupView = inflater.inflate(R.layout.live_tv_help_popup, null);
    	
    	// Seven-inch and extra-large tablets get a fixed width from the dimension resource; all
    	// other devices size the popup to its content.
    	int width = (int) (AppUtils.isSevenInchTablet(mContext) || AppUtils.isTabletXLargeDevice(mContext) 
    			? mContext.getResources().getDimension(R.dimen.dvr_help_popup_width) : LayoutParams.WRAP_CONTENT );
    	
    	popup = new PopupWindow(popupView, width, LayoutParams.WRAP_CONTENT);

    	if (isFromWatchNowOrDvrScreen) {
			popup.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.help_popup_bg));
		} else {
			popup.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.help_popup_background));
		}

    	FIOSTextView deviceStatus = (FIOSTextView) popupView.findViewById(R.id.textview_vms_device_status);
    	FIOSTextView stbName = (FIOSTextView) popupView.findViewById(R.id.textview_stb_name);
    	FIOSTextView helpMsg = (FIOSTextView) popupView.findViewById(R.id.textview_vms_help_msg);
    	ImageView stbImage = (ImageView) popupView.findViewById(R.id.imageView_stb);
    	
    	Button gotItBtn = (Button) popupView.findViewById(R.id.btn_got_it);
    	Button learnMoreBtn = (Button) popupView.findViewById(R.id.btn_learn_more);
    	
    	popup.setContentView(popupView);
		gotItBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                popup.dismiss();
                // Only the two buttons here call this listener; it is not registered on popup, so
                // closing the popup by an outside touch does not call it.
                if (mOnDismissListener != null) {
                	mOnDismissListener.onDismiss();
				}
			}
		});
		
		learnMoreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HomeActivity) mContext).launchFragmentBasedOnKey("HLP", null); 
				popup.dismiss();
				if (mOnDismissListener != null) {
                	mOnDismissListener.onDismiss();
				}
			}
		});
		
    	popup.setOutsideTouchable(true);

		popup.showAsDropDown(anchorView, 0, mContext.getResources()
				.getDimensionPixelOffset(R.dimen.help_popup_background_Adjustment_yOffset));
    	popup.setTouchable(true);
    	popup.setFocusable(true);
    	
    	if (deviceStatus != null && vmsHelpData != null) {
    		// The device status code is turned into a message through AppUtils.getErrorObject; a
    		// null vmsHelpData skips this and leaves the layout's own text.
    		deviceStatus.setText(AppUtils.getErrorObject(vmsHelpData.getDeviceIHnOOHStatus().getDeviceStatus()).getErrorMessage());
    	}
    	
    	if (helpMsg != null && vmsHelpData != null) {
    		helpMsg.setText(AppUtils.getErrorObject(vmsHelpData.getHelpMessageCode().getValue()).getErrorMessage());
    	}
    	
		if (stbName != null) { 
			// Show "cloud" when streaming from cloud outside the DVR screen, otherwise the selected set-top box name
			String selectedStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
			if (FiosTVApplication.getVMSUserProfile().isStreamingFromCloud() && !isFromDvrScreen) {
				stbName.setText(R.string.cloud);
			} else if (selectedStbId != null) {
				stbName.setText(FiosTVApplication.userProfile
						.getSetTopName(selectedStbId));
			}
		}
    	
    	setSTBImage(stbImage);
    }
    
	private void setSTBImage(ImageView imageView) {
		if (vmsHelpData == null || imageView == null) {
			return;
		}
		
		// Codes not listed keep whatever background the layout gives the image; the cloud codes
		// get the cloud image, DS_VMS, WN_VMS and the PRV codes the go image, and the not
		// connected, blocked and offline codes their red variants.
		switch (vmsHelpData.getHelpMessageCode()) {
			case DS_INH_CLD:
			case DS_OOH_CLD:
			case WN_INH_CLD:
			case WN_OOH_CLD:
				imageView.setBackgroundResource(R.drawable.stb_cloud);
				break;
				
			case DS_VMS:
			case WN_VMS:
			case DVR_INH_VMS_PRV:
			case DVR_OOH_VMS_PRV:
				imageView.setBackgroundResource(R.drawable.stb_go);
				break;
				
			case DVR_INH_VMS_NOT_CON:
			case DVR_OOH_VMS_NOT_CON:
				imageView.setBackgroundResource(R.drawable.stb_error_red);
				break;
				
			case DVR_INH_VMS_BLOCKED:
			case DVR_OOH_VMS_BLOCKED:
				imageView.setBackgroundResource(R.drawable.stb_removed_red);
				break;
				
			case DVR_INH_VMS_PWR_OFF:
			case DVR_OOH_VMS_OFFLINE:
				imageView.setBackgroundResource(R.drawable.stb_offline_red);
				break;
				
			default:
				break;
		}
	}
    
	public void setDismissListener(OnDismissListener onDismissListener) {
		this.mOnDismissListener = onDismissListener;
	}

	public void setFromWatchNowOrDvrScreen(boolean fromWatchNowOrDvrScreen) {
		this.isFromWatchNowOrDvrScreen = fromWatchNowOrDvrScreen;
	}
}
