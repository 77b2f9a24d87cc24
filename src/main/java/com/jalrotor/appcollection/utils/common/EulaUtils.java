/*
 * Decides at startup whether the end-user licence agreement must be shown, by comparing the user's
 * saved acceptance and licence version with the version in this build's string resource. A server
 * flag can suppress showing it. The check always stores the build's version and clears the
 * application's new-install flag, so a second call in the same run can answer differently.
 */
package com.jalrotor.appcollection.utils.common;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class EulaUtils {
	
	private static final String TAG = EulaUtils.class.getSimpleName();


    private static boolean showEulaOnServerFlag() {
        // Only the exact lowercase string "true" enables showing; any other value hides it.
        return (FiosTVApplication.getEulaFlag().equals("true"));
    }

    /**
     * If the user never accepted, the answer is true. After acceptance it is false on an upgrade
     * whose build version is 1 or not above the saved one, and false on a run that is neither an
     * upgrade nor a new install. Example: accepted, upgraded, saved 2, build 3 gives true if the
     * server flag is "true".
     */
    public static boolean isEulaToBeShown() {
		
		MsvLog.i(TAG, "Inside isEulaToBeShown........");
    	
		boolean isEulaToBeShown = true;
		boolean isEulaAcceptedByUser = FiosTVApplication.getInstance().getPrefManager().isEulaAcceptedByUser();
		
		if(isEulaAcceptedByUser)
		{
			int newEulaVersion = getNewEulaVersion();// EULA version got changed
													// for this build or not
			int oldEulaVerion = FiosTVApplication.getInstance().getPrefManager().getSavedEulaVersion();
			
			if(FiosTVApplication.checkAppUpgrade())
			{
				if ((newEulaVersion <= oldEulaVerion)
						|| newEulaVersion == 1) {
					isEulaToBeShown = false;
					if (oldEulaVerion == 0) { // undefined pref version
						saveNewEulaVersion();
					}
				} 
			}
			else if(!FiosTVApplication.isNewInstall())
			{
				
				isEulaToBeShown = false;
			}
		}
		
		// Runs whatever the outcome, so the next call compares against this build's version.
		saveNewEulaVersion();
		
		if (isEulaToBeShown && !showEulaOnServerFlag()) {
			isEulaToBeShown = false;
		}
		FiosTVApplication.setNewInstall(false);
		return isEulaToBeShown;
	}
    
    
	public static void saveNewEulaVersion() {
		MsvLog.i(TAG, "Inside saveNewEulaVersion........");
		FiosTVApplication.getInstance().getPrefManager().saveEulaVersion(getNewEulaVersion());
	}
	
	private static int getNewEulaVersion()
	{
		MsvLog.i(TAG, "Inside getNewEulaVersion........");
		
		// A resource value that is not a whole number makes Integer.parseInt throw
		// NumberFormatException.
		int eulaVersionInNewBuild = Integer.parseInt(FiosTVApplication.getAppContext().getString(R.string.eula_version));
		return eulaVersionInNewBuild;
	}
}
