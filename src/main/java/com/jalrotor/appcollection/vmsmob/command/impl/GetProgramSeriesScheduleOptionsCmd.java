/*
 * Fetches the DVR series recording options for one set-top box and program and keeps them as a
 * DvrSeriesDetailsOptionsData that callers read through getSeriesDetailsData after the listener is
 * told of success. The constructor picks a request type from the box model and id, and execute
 * uses it to choose the path: type 1 posts a form body to the VMS "DVR/" endpoint and maps the
 * returned settings, while every other type sends a REST GET built from the box id and program id
 * and converts the Gson result. Both paths do their network work on the io scheduler and report on
 * the main thread, storing the result before notifySuccess. The ResponseListener and the
 * JSONParsingListener callbacks handle a raw response string instead: type 0 is read as XML
 * through the handler, and types 1 and 2 are parsed as JSON with the result arriving in
 * onParseSuccess.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.parser.DvrSeriesSchdeuleOpionsXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.GetSeriesDefSettingsData;
import com.jalrotor.appcollection.vmsmob.data.VmsResponseMetaData;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.XMLParseHelper;
import com.jalrotor.tve.connectivity.dvr.DvrSeriesDataConverter;
import com.jalrotor.tve.connectivity.dvr.DvrSeriesOptions;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProgramSeriesScheduleOptionsCmd extends VMSCommand implements JSONParsingListener {

	private static final String CLASSTAG = "GetProgramSeriesScheduleOptionsCmd";
	private DvrSeriesSchdeuleOpionsXMLHandler dvrSeriesSchdeuleOpionsXMLHandler;
	/**
	 * Holds the result, and stays null until a success path assigns it.
	 */
	private DvrSeriesDetailsOptionsData dvrSeriesSchdeuleOptionsData;
	/**
	 * Set once from DVRUtils.getDvrApiCallType; it selects the body format in getParamsJson, the
	 * branch in responseListsner and the network path in execute.
	 */
	private int mApiRequestType;
	private String stbId;
	private int dvrId;
	private Program program;
	private String mStbName;

	public GetProgramSeriesScheduleOptionsCmd(CommandListener listener, int dvrId, String stbId, Program program) {
		super(listener);
		this.dvrId = dvrId;
		this.stbId = stbId;
		// The model is read once here, so a later profile change does not affect this command.
		mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		this.mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, stbId);
		this.program = program;
		// One handler per command; the type 0 branch parses into it and then reads the result back
		// from its state.
		this.dvrSeriesSchdeuleOpionsXMLHandler = new DvrSeriesSchdeuleOpionsXMLHandler();
	}

	@Override
	public void onParseSuccess(Object o) {
		VmsResponseMetaData data = (VmsResponseMetaData) o;
		// A status code of 0 is success; any other value is reported as a generic parsing error
		// rather than as the server's code.
		if (data.getStatusCode() == 0) {
			dvrSeriesSchdeuleOptionsData = setDvrSeriesScheduleOptionsData(data.getSettings());
			notifySuccess();
		} else {
			FiOSServiceException e =new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
			notifyError(e);
		}
	}

    @Override
    public void onParseError(Object o, FiOSServiceException e) {
        notifyError(e);
    }

	ResponseListener responseListsner = new ResponseListener() {
		@Override
		public void onSuccess(String response) {
			// Any request type other than 0, 1 or 2 falls to default and returns without notifying
			// the listener.
			switch (mApiRequestType) {
				case 0:
					// Type 0 parses the response string into the handler and reads its result
					// from the handler's state.
					try {
						XMLParseHelper.parseXml(response, dvrSeriesSchdeuleOpionsXMLHandler);
					} catch (FiOSServiceException e) {
						notifyError(e);
						break;
					}
					// A nonzero handler code is turned into an error object by its decimal string,
					// so code 5 is looked up as "5".
					if(dvrSeriesSchdeuleOpionsXMLHandler.getErrorCode() !=0) {
						FiosError error = AppUtils.getErrorObject(Integer.toString(dvrSeriesSchdeuleOpionsXMLHandler.getErrorCode()));
						notifyError(error);
					} else {
						dvrSeriesSchdeuleOptionsData = dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();
						if (dvrSeriesSchdeuleOptionsData != null) {
							setDvrSeriesScheduleOptionsData(dvrSeriesSchdeuleOptionsData);
							notifySuccess();
						} else {
							FiOSServiceException e = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
							notifyError(e);
						}
					}
					break;
				case 1:
					try {
						JSONObject mainObject = new JSONObject(response);
						// The parse result or failure arrives later through onParseSuccess or
						// onParseError on this command.
						ParseJsonTask parseJson = new ParseJsonTask(VmsResponseMetaData.class, GetProgramSeriesScheduleOptionsCmd.this);
						parseJson.execute(mainObject.toString());
					} catch (JSONException e) {
						MsvLog.e(CLASSTAG, e);
						notifyError(e);
					}
					break;
				case 2:
					try {
						JSONObject mainObject = new JSONObject(response);
						// Type 2 responses carry the payload under the "json" key; if that key is
						// absent, getJSONObject throws and the error is reported.
						JSONObject openrdnisObj = mainObject.getJSONObject("json");
						ParseJsonTask parseJson = new ParseJsonTask(VmsResponseMetaData.class, GetProgramSeriesScheduleOptionsCmd.this);
						parseJson.execute(openrdnisObj.toString());
					} catch (JSONException e) {
						MsvLog.e(CLASSTAG, e);
						notifyError(e);
					}
					break;
				default:
					break;
			}
		}
		
		@Override
		public void onError(Exception ex) {
			MsvLog.e(CLASSTAG, ": On Error", ex);
			notifyError(ex);
		}
	};

	@Override
	protected String getParamsJson() {
		// Stays null, and is returned as null, for any request type other than 0, 1 or 2.
		String jsonString = null;
		switch (mApiRequestType) {
			case 0:
				jsonString = DVRUtils.getDvrSeriesScheduleOptionsLegacyBody(stbId, program);
				break;
			case 1:
				jsonString = getJsonRequest(mClientId).toString();
				break;
			case 2:
				// For type 2 the JSON request is wrapped in a VMS body from DVRUtils, and here
				// getJsonRequest receives stbId in place of the client id.
				jsonString = generateXmlDvrRequestForVms();
				break;
		}
		return jsonString;
	}
	/**
	 * A failed put is only logged, so the caller still gets the object with whichever fields were
	 * set.
	 */
	private JSONObject getJsonRequest(String clientId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext()
					.getResources().getString(R.string.vms_method_getseriessettings));
			jsonObject.put("ClientID", clientId);
			jsonObject.put("DvrID", dvrId);
		}
		catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
		}
		return jsonObject;
	}

	private String generateXmlDvrRequestForVms(){
		return DVRUtils.generateVmsSrcpRequestBody(mClientId,stbId,mStbName,0L,null,getJsonRequest(stbId));
	}

	@Override
	public void execute() {
		getParamsJson();
		Single<DvrSeriesDetailsOptionsData> single = null;
		// Only type 1 goes through the VMS endpoint; types 0, 2 and any other value use the REST
		// service.
		if(mApiRequestType == 1) {
			single = getDVR2GO();
		} else {
			single = getDVRCerebro();
		}
		// The network call runs on an io thread, and both callbacks run on the main thread, so the
		// listener is always notified there.
		single
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableSingleObserver<DvrSeriesDetailsOptionsData>() {
					@Override
					public void onSuccess(DvrSeriesDetailsOptionsData result) {
						// The field is set before notifySuccess so the listener can read it
						// through getSeriesDetailsData.
						dvrSeriesSchdeuleOptionsData = result;
						notifySuccess();
					}

					@Override
					public void onError(Throwable ex) {
						notifyError(ex);
					}
				});
	}

	private Single<DvrSeriesDetailsOptionsData> getDVRCerebro() {
		return Single.fromCallable(
				new Callable<DvrSeriesDetailsOptionsData>() {
					@Override
					public DvrSeriesDetailsOptionsData call() throws Exception {
						// With stbId "abc" and program id 42 this builds root +
						// "/dvr/abc/series/42/options"; if the root string does not parse,
						// HttpUrl.parse returns null and the resulting exception reaches onError.
						HttpUrl baseUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1));
						// get specific series data
						HttpUrl url = baseUrl.newBuilder()
								.addPathSegment("dvr")
								.addPathSegment(stbId)
								.addPathSegment("series")
								.addPathSegment(String.valueOf(program.getId()))
								.addPathSegment("options")
								.build();
						String json = new BaseRequester().get(url);
						DvrSeriesOptions dvrSeriesOptions;
						try {
							MsvLog.d(CLASSTAG, "json: "+json);
							// A parse failure is logged and rethrown so the Single fails and the
							// observer reports it.
							dvrSeriesOptions = new Gson().fromJson(json, DvrSeriesOptions.class);
						} catch (Exception e) {
							MsvLog.e(CLASSTAG, e);
							throw e;
						}
						return DvrSeriesDataConverter.convertOption(
								dvrSeriesOptions.getOptions());
					}
				});
	}

	private Single<DvrSeriesDetailsOptionsData> getDVR2GO() {
		// The URL and body are computed on the calling thread when the Single is built, not when
		// it is subscribed.
		final HttpUrl httpUrl = HttpUrl.parse(mBaseUrl + "DVR/");
		final String nameValuePairs = getParamsJson();
		return Single.fromCallable(new Callable<DvrSeriesDetailsOptionsData>() {
			@Override
			public DvrSeriesDetailsOptionsData call() throws Exception {
				String jsonResponse;
				BaseRequester requester = new BaseRequester(true);
				jsonResponse = requester.postFormUrlEncoded(httpUrl, nameValuePairs);
				VmsResponseMetaData data = new Gson().fromJson(jsonResponse, VmsResponseMetaData.class);
				// The settings object is mapped straight into the options data; no status code is
				// checked on this path.
				return setDvrSeriesScheduleOptionsData(data.getSettings());
			}
		});
	}
    
    public DvrSeriesDetailsOptionsData getSeriesDetailsData() {
        return dvrSeriesSchdeuleOptionsData;
    }
    
    private void setDvrSeriesScheduleOptionsData(DvrSeriesDetailsOptionsData dvrSeriesDetailsOptionsData){
        dvrSeriesSchdeuleOptionsData = dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();
    }

	/**
	 * Each integer setting becomes its decimal string, so seriesOrder 3 gives iPriority "3" and
	 * endTime 15 gives lateMinutes "15"; a null settings object throws.
	 */
	private DvrSeriesDetailsOptionsData setDvrSeriesScheduleOptionsData(GetSeriesDefSettingsData settings){
		DvrSeriesDetailsOptionsData ret = new DvrSeriesDetailsOptionsData();
		ret.setiPriority(Integer.toString(settings.getSeriesOrder()));
		ret.setEpisodesToRecord(Integer.toString(settings.getEpisodes()));
		ret.setHdsd(Integer.toString(settings.getRecQuality()));
		ret.setEposidesToKeep(Integer.toString(settings.getKeep()));
		ret.setAutoDelete(Integer.toString(settings.getSave()));
		ret.setRecordChannels(Integer.toString(settings.getChannel()));
		ret.setMatchTimeSlot(Integer.toString(settings.getAirTime()));
		ret.setDuplicateShows(Integer.toString(settings.getDuplicates()));
		ret.setEarlyMinutes(Integer.toString(settings.getStartTime()));
		ret.setLateMinutes(Integer.toString(settings.getEndTime()));

		return ret;
	}
}
