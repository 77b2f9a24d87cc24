/*
 * Maps a small integer menu state to three things that belong together: an error message looked up
 * through an error code, a heading string resource, and a drawable resource. The three static
 * methods share one numbering, so a state added to one switch has to be added to the others. Each
 * constant only carries the error code that getDescription passes to AppUtils.
 */
package com.jalrotor.appcollection.data;

import android.content.Context;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.AppUtils;

public enum MenuEnum {

	MENU_STREAM_VMS("FM0027"),
	MENU_STREAM_CLD("FM0028"),
	MENU_ADD_DEVICE("FM0029"),
	MENU_VMS_ACCESS_BLCKED("FM0030"),
	MENU_VMS_OFFLINE("FM0031");

	private String errorCode;

	/**
	 * Each constant stores its error code string, and getValue returns it unchanged.
	 */
	private MenuEnum(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getValue() {
		return this.errorCode;
	}

	/**
	 * To get the error description for the given menu state.
	 */

	public static String getDescription(int num) {
		// State 3, for example, picks MENU_VMS_ACCESS_BLCKED, whose code "FM0030" is passed to
		// AppUtils.getErrorObject for the message. State 2 passes null. Any state outside 0 to 5
		// is handled like state 0.
		String errorCode = null;
		switch(num) {
		case 0:
			errorCode = MenuEnum.MENU_ADD_DEVICE.getValue();
			break;
		case 1:
			errorCode = MenuEnum.MENU_STREAM_VMS.getValue();			
			break;
		case 2:
			errorCode = null;
			break;
		case 3:
			errorCode = MenuEnum.MENU_VMS_ACCESS_BLCKED.getValue();
			break;
		case 4:
			errorCode = MenuEnum.MENU_VMS_OFFLINE.getValue();
			break;
		case 5:
			errorCode = MenuEnum.MENU_STREAM_CLD.getValue();
			break;

		default:
			errorCode = MenuEnum.MENU_ADD_DEVICE.getValue();
			break;
		}
		return AppUtils.getErrorObject(errorCode).getErrorMessage();

	}

	/**
	 * Get headings.
	 */
	public static String getHeading(Context context, int num) {
		// Covers states 0 to 4. State 5 and any unknown state fall to the default case and get an
		// empty string, unlike the other two methods, which send unknown states to the state 0
		// result.
		String heading = "";
		switch(num) {
		case 0:
			heading =  context.getResources().getString(R.string.msg_heading_add_to_device);
			break;
		case 1:
			heading =  context.getResources().getString(R.string.msg_heading_stream_from);
			break;
		case 2:
			heading =  context.getResources().getString(R.string.msg_heading_connecting);
			break;
		case 3:
			heading =  context.getResources().getString(R.string.msg_heading_access_blocked);
			break;
		case 4:
			heading =  context.getResources().getString(R.string.msg_heading_offline);
			break;
		default:
			heading =  "";
			break;
		}

		return heading;
	}
	/**
	 * For Dynamic Adding the drawables
	 */
	public static int getDrawableId(int num) {
		// Returns a drawable resource id for the state. State 2 returns 0, meaning no image, and
		// unknown states get the same red error image as state 0.
		int errorCode = 0;
		switch(num) {
		case 0:
			errorCode =  R.drawable.stb_error_red;
			break;
		case 1:
			errorCode =  R.drawable.stb_go;
			break;
		case 2:
			errorCode =  0;
			break;
		case 3:
			errorCode = R.drawable.stb_removed_red;
			break;
		case 4:
			errorCode = R.drawable.stb_offline_red;
			break;
		case 5:
			errorCode =  R.drawable.stb_cloud;
			break;

		default:
			errorCode =  R.drawable.stb_error_red;
			break;
		}

		return errorCode;
	}


}
