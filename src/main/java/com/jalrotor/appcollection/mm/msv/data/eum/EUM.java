/*
 * Holds a response that Gson fills from two JSON keys, "ErrorMessages" and "SMB", each wrapping
 * its own list of title and message entries. The static isBusinessUser check tells callers which
 * user type the application reports, independent of any parsed instance.
 */
package com.jalrotor.appcollection.mm.msv.data.eum;

import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.ResponseData;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EUM extends ResponseData implements Serializable {
	
	@SerializedName("ErrorMessages")
	private ResidentialErrorMessages ErrorMessages;

	@SerializedName("SMB")
	private SMBErrorMessages smbErrorMessages;

	public static String LOB_BUSINESS ="business";

	public EUM() {
	}

    public ResidentialErrorMessages getErrorMessages()
    {
        return ErrorMessages;
    }

    public void setErrorMessages(ResidentialErrorMessages errorMessages)
    {
        ErrorMessages = errorMessages;
    }

	public SMBErrorMessages getSmbErrorMessages() {
		return smbErrorMessages;
	}

	public void setSmbErrorMessages(SMBErrorMessages smbErrorMessages) {
		this.smbErrorMessages = smbErrorMessages;
	}

	/**
	 * Returns true only when the application's user type equals "business" ignoring case, so
	 * "Business" also counts; null or empty gives false, and each call logs its outcome.
	 */
	public static boolean isBusinessUser() {
		String userLOBType = FiosTVApplication.getUserLOBType();

		if (!TextUtils.isEmpty(userLOBType) && userLOBType.equalsIgnoreCase(LOB_BUSINESS)) {
			MsvLog.i("FiOS", "EUM:: userLOBType: isBusinessUser = true");
			return true;
		} else {
			MsvLog.i("FiOS", "EUM:: userLOBType: isBusinessUser = false");
			return false;
		}
	}
}
