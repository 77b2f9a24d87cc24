/*
 * Copies three fixed files from the app's assets into the app's private data directory, replacing
 * any copy already there. It also exposes the device's build manufacturer, model and product
 * strings as static fields. The target directory comes from the PackageManager, with
 * "/data/data/<package>" used if the package lookup fails.
 */
package com.telvinex.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CommonFunc {
	public static String ManuFacturer = Build.MANUFACTURER;
	public static String model = Build.MODEL; // 型号
	public static String product = Build.PRODUCT;

	/**
	 * Each asset is written under the same name it has in the assets folder.
	 */
	public static void copyConfigfiles(Context context) {
		copyfile(context, "voVidDec.dat", "voVidDec.dat");
		copyfile(context, "vompPlay.cfg", "vompPlay.cfg");
		copyfile(context, "voHLScfg.cfg", "voHLScfg.cfg");
	}

	/**
	 * Any IOException, from opening the asset through writing, is logged and swallowed, so callers
	 * get no sign of failure.
	 */
	private static void copyfile(Context context, String assertFilename,
			String outputFilename) {
		InputStream is;
		try {
			is = context.getAssets().open(assertFilename);
			String datapath = "";
			try {
				datapath = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).applicationInfo.dataDir;
			} catch (PackageManager.NameNotFoundException e) {
				datapath = "/data/data/" + context.getPackageName();
			}
			File outputfile = new File(datapath + "/" + outputFilename);
			// Deleting and recreating the file means the copy always starts from an empty file,
			// never overlaying older, longer content.
			if (outputfile.exists())
				outputfile.delete();
			outputfile.createNewFile();

			FileOutputStream outputfos = new FileOutputStream(outputfile);

			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			// The asset is streamed in chunks of up to 4096 bytes until read returns -1 at the end
			// of the input.
			while ((bytesRead = is.read(buffer)) != -1) {
				outputfos.write(buffer, 0, bytesRead);
			}

			outputfos.flush();
			outputfos.close();

		} catch (IOException e) {
			MsvLog.e("CommonFunc", e);
		}
	}

	

}
