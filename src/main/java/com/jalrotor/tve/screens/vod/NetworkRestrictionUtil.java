package com.jalrotor.tve.screens.vod;

import android.app.Activity;
import android.os.ResultReceiver;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Checks and dialogs for trick-play and out-of-home limits on free VOD.
 */
public class NetworkRestrictionUtil {

	/**
	 * Method that determines if the Trickmode/VOD type combo is explicitly restricted within the  standard Trickplay interface
	 * Restricted combos are FVOD with a trick mode listed as disabled in the config properties.
	 */
	public static boolean isTrickModeDisabled(String trickModeString, String vodType) {
		// Both conditions must hold: the trick mode is in the configured disabled list and the VOD
		// type is "FVOD", compared ignoring case.
		return ArrayUtils.contains(Session.getConfigProperties().getDisabledTrickMode(), trickModeString) && StringUtils.equalsIgnoreCase(vodType, "FVOD");
	}

	/**
	 * Determines if an OOH FVOD restriction is in place
	 */
	public static boolean isRestrictedOOH(ContentDetail contentDetail) {
		// A brand is restricted when it appears in the configured list of free VOD disabled
		// outside the home.
		boolean restrictedBrand = ArrayUtils.contains(com.jalrotor.tve.global.session.Session.getConfigProperties().getOOHDisabledFreeVOD(), contentDetail.getBranding());
		// Restricted only when the device is out of home, the brand is listed, and the VOD type is
		// "FVOD"; in home, playback is never restricted by this check.
		return !com.jalrotor.tve.global.session.Session.getActivation().checkIfDeviceInHome() && restrictedBrand && StringUtils.equalsIgnoreCase(contentDetail.getVodType(), "FVOD");
	}

	/**
	 * This method creates the out of home alert dialog box.
	 *
	 * @param _this              the activity showing the dialog
	 * @param quitProgramHandler the receiver for the dialog result
	 */
	public static void showOutOfHomeRestriction(final Activity _this,
												final ResultReceiver quitProgramHandler) {

		// without an activity and a receiver the dialog cannot be shown
		if (null == _this || null == quitProgramHandler) {
			return;
		}
		//show dialog with OK button
		CommonUtils.showFiOSAlertDialog(1, quitProgramHandler, "Out of Home Restriction", "This content can only be viewed in your home.",
				0, _this.getApplicationContext().getString(R.string.btn_str_OK),
				null, null, false, true, _this, true);
	}
}
