/*
 * Reads DVR disk usage (total, free and used space) for one set-top box, keeps it on the command
 * and caches it. The constructor picks a request type from the profile's box model and the box id,
 * and a SettopBoxFragment caller that is out of home gets a separate disk-usage type. execute
 * sends type 1 as a direct HTTPS form post to the box's address and every other type as a REST GET
 * against a configured root URL. The chosen Single runs on an IO thread and delivers on the main
 * thread. On success the result is tagged with the box id and name, stored, cached and reported;
 * on failure the XML handler's data is stored before the error is reported.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.parser.DvrDiskDataXMLHandler;
import com.jalrotor.appcollection.ui.fragment.SettopBoxFragment;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.command.impl.VMSCommand;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.DVRDiskUsageData;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.DvrData;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.SettopBox;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Command to get the DVR disk space utilization
 */
public class GetDvrDiskUsageCmd extends VMSCommand
{
	private static final String CLASSTAG = GetDvrDiskUsageCmd.class.getSimpleName();
	private static boolean reportFailure = true;
	private DvrDiskDataXMLHandler dvrDiskDataXMLHandler = null;
	/**
	 * Selects both the endpoint in execute and the body format in getParamsJson: 0 gives a
	 * disk-usage URL string, 1 a JSON request, 2 an XML body wrapping that JSON; any other value
	 * yields a null body.
	 */
	private int mApiRequestType = 0;
	private String mStbName;
	private DVRDiskUsageData mDVRDiskUsageData;
	private String mStbId;
	private String mBoxIpAdrress;
	private SettopBox mSettopBox;

	/***
	 * Constructor
	 * 
	 * @param listener
	 * @param settopBox
	 * @param stbId
	 */
	public GetDvrDiskUsageCmd(CommandListener listener, SettopBox settopBox, String stbId)
	{
		super(listener);
		this.mSettopBox = settopBox;
		// The model name comes from the user profile, not from the settopBox argument; together
		// with the box id it selects the XML handler and the request type.
		mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		this.mStbId = stbId;
		this.dvrDiskDataXMLHandler = new DvrDiskDataXMLHandler(mStbName, mStbId);
		mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
		// Only a SettopBoxFragment caller overrides the type, and only while the activation
		// reports the device as out of home.
		if (listener instanceof SettopBoxFragment)
		{
			if (!Session.getActivation().isDeviceInHome())
				mApiRequestType = DVRUtils.getDvrDiskUsageCmdType(mStbName, mStbId);
		}
	}

	@Override
	public void execute()
	{
		try
		{
			Single<DVRDiskUsageData> dvrDiskUsageDataSingle;
			// request type 1 goes to the box directly, everything else to cerebro
			if (mApiRequestType == 1)
				dvrDiskUsageDataSingle = getDVR2GO();
			else
				dvrDiskUsageDataSingle = getDVRCerebro();

			// subscribeOn runs the callable's network call on an IO thread, and observeOn delivers
			// both callbacks on the main thread, so listeners are notified there.
			dvrDiskUsageDataSingle
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(new DisposableSingleObserver<DVRDiskUsageData>()
					{
						@Override
						public void onSuccess(DVRDiskUsageData dvrDiskUsageData)
						{
							// The box id and name from the constructor are written onto the result
							// so the stored and cached object identifies its box.
							dvrDiskUsageData.setStbId(mStbId);
							dvrDiskUsageData.setStbName(mStbName);

							mDVRDiskUsageData = dvrDiskUsageData;
							setDVRDiskUsageData(mDVRDiskUsageData);
							// Cached under the box id so later lookups for this box can use the
							// result without a new request.
							FiosTVApplication.getDvrCache().setStbInfo(mStbId, mDVRDiskUsageData);
							notifySuccess();
						}

						@Override
						public void onError(Throwable e)
						{
							// On failure the XML handler's data replaces whatever was stored, so
							// getDVRDiskUsageData reflects the handler rather than an earlier
							// success.
							DVRDiskUsageData dvrDiskUsageData = dvrDiskDataXMLHandler.getDiskUsageData();
							mDVRDiskUsageData = dvrDiskUsageData;
							setDVRDiskUsageData(mDVRDiskUsageData);
							MsvLog.e(CLASSTAG, e);
							notifyError(e);
						}
					});
		}
		catch (Exception e)
		{
			// This catch covers exceptions thrown while building the Single, such as looking up
			// the box address in getDVR2GO; exceptions inside the callables reach onError instead.
			// Here stored data is replaced only when the handler actually holds some.
			if (dvrDiskDataXMLHandler != null && dvrDiskDataXMLHandler.getDiskUsageData() != null)
			{
				mDVRDiskUsageData = dvrDiskDataXMLHandler.getDiskUsageData();
				setDVRDiskUsageData(mDVRDiskUsageData);
			}

			MsvLog.e(CLASSTAG, e);
			notifyError(e);
		}
	}

	private Single<DVRDiskUsageData> getDVRCerebro()
	{
		return Single.fromCallable(new Callable<DVRDiskUsageData>()
		{
			@Override
			public DVRDiskUsageData call() throws Exception
			{
				// Builds the URL root/dvr/{stbId}/storageInfo on the configured root.
				String dvrCerebroUrl = FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1);
				HttpUrl.Builder builder = HttpUrl.parse(dvrCerebroUrl).newBuilder();
				builder = builder.addPathSegment("dvr");
				builder = builder.addPathSegment(mStbId);
				builder = builder.addPathSegment("storageInfo");

				HttpUrl url = builder.build();
				String json = new BaseRequester().get(url);
				MsvLog.d(CLASSTAG, "json: " + json);

				DvrData data = new Gson().fromJson(json, DvrData.class);
				DVRDiskUsageData diskUsageData = new DVRDiskUsageData();
				// Sizes are in kilobytes; free, used, SD and HD values are narrowed to int with
				// intValue, while the total is passed as returned.
				diskUsageData.setTotalSpace(data.getStorageInfo().getCapacityKb());
				diskUsageData.setFreeSpace(data.getStorageInfo().getAvailableKb().intValue());
				diskUsageData.setUsedSpace(data.getStorageInfo().getUsedKb().intValue());
				diskUsageData.setUsedSDSpace(data.getStorageInfo().getUsedSdKb().intValue());
				diskUsageData.setUsedHDSpace(data.getStorageInfo().getUsedHdKb().intValue());
				return diskUsageData;
			}
		});
	}

	private Single<DVRDiskUsageData> getDVR2GO()
	{
		final String url = "https://" + VmsMobilityController.getInstance().getVmsBox(mSettopBox.getStbId()).getVmsIpAddress() + "/DVR/";
		HttpUrl httpUrl = HttpUrl.parse(url);
		final String params = getParamsJson();
		return Single.fromCallable(new Callable<DVRDiskUsageData>()
		{
			@Override
			public DVRDiskUsageData call() throws Exception
			{
				// Gson maps the reply straight onto DVRDiskUsageData, unlike the REST path, which
				// copies fields out of a DvrData object.
				String json = new BaseRequester(true).postFormUrlEncoded(httpUrl, params);
				return new Gson().fromJson(json, DVRDiskUsageData.class);
			}
		});
	}

	/**
	 * Gets the DVR disk usage data object
	 * 
	 * @return Struct object containing all the info about disk usage
	 */
	public DVRDiskUsageData getDVRDiskUsageData()
	{
		return mDVRDiskUsageData;
	}

	/**
	 * Sets the DVR disk usage data object
	 * 
	 * @param dvrDiskUsageData
	 *            Struct object containing all the info about disk usage
	 */
	public void setDVRDiskUsageData(DVRDiskUsageData dvrDiskUsageData)
	{
		this.mDVRDiskUsageData = dvrDiskUsageData;
	}

	// request for vms

	private JSONObject getJsonRequest(final String clientId)
	{

		// The JSON carries the service method name from a string resource, the client id and a
		// DeviceID of 1. If reading the resource throws, the error is only logged and an object
		// without those keys is returned.
		final JSONObject json = new JSONObject();
		try
		{
			String methodName = FiosTVApplication.getInstance()
					.getApplicationContext()
					.getResources()
					.getString(R.string.vms_method_getdevicerecstatus);
			json.put("ServiceName", methodName);
			json.put("ClientID", mClientId);
			json.put("DeviceID", 1);

		} catch (Exception e)
		{
			MsvLog.d(CLASSTAG, e.getMessage());
		}
		
		return json;

	}

	@Override
	protected String getParamsJson()
	{
		String request = null;

		// Type 1 sends the JSON request alone, while type 2 embeds the same JSON inside an XML
		// body.
		switch (mApiRequestType)
		{
			case 0:
				request = DVRUtils.getDiskUsageURL(mSettopBox);
				break;

			case 1:
				request = getJsonRequest(mClientId).toString();
				break;

			case 2:
				request = generateXmlDvrRequestForVms();
				break;
		}

		return request;
	}

	private String generateXmlDvrRequestForVms()
	{
		// The XML body embeds the JSON request from getJsonRequest along with the client id, box
		// id and model name.
		return DVRUtils.generateVmsSrcpRequestBody(mClientId, mStbId, mStbName, 0, null, getJsonRequest(mStbId));
	}
}
