/*
 * Fetches the recorded DVR programs for one folder or show and stores them in the shared DVR
 * cache. The constructor picks the request type from the set-top model and id. execute() then
 * either posts a form request to the VMS DVR endpoint (type 1) or calls the Cerebro recording
 * endpoint (any other type). Both run on the IO scheduler, and their results are handled on the
 * main thread. A second path goes through responseListsner, which handles a raw response by
 * request type: it reads the XML handler's codes or hands the JSON to ParseJsonTask, which calls
 * back onParseSuccess or onParseError. Both paths update the program flags and write the list into
 * the folder-level cache before notifying the listener.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.parser.DvrDataXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.DVRRecordedData;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.DvrRecordingData;
import com.jalrotor.tve.connectivity.dvr.DvrRecordingDataConverter;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRecordedFolderListCmd extends VMSCommand implements JSONParsingListener {

	private final static String CLASSTAG = "GetRecordedFolderListCmd";

	
	/**
	 * Sent as StartIndex in the JSON request.
	 */
	private static final int RECORDED_STARTING_INDEX = 0;
	
	/**
	 * Sent as NumOfEntries in the JSON request.
	 */
	private static int RECORDED_NUM_ENTRIES = 0;
	
	private int mGroupBy = 0;
	/**
	 * Filled only by onParseSuccess when mGroupBy is 3; otherwise it stays the empty list created
	 * here.
	 */
	List<DVRProgram> dvrTranscodingList = new ArrayList<>();
	
	private String matchString;
	private Message message;
	private DvrDataXMLHandler dvrDataXmlHandler;
	private String mStdId;
	private String mStbName;
	private int mApiRequestType;
	private String dvrShowId;

	public GetRecordedFolderListCmd(final CommandListener commandListener, final int groupBy,
									final String matchRegEx,String stdId, String dvrShowId) {
		super(commandListener);
		mGroupBy = groupBy;
		// An empty pattern leaves matchString null, and org.json's put with a null value removes
		// the key, so MatchStr is then left out of the JSON body.
		if(!TextUtils.isEmpty(matchRegEx))
			matchString = matchRegEx;

		mStdId = stdId;
		// Taken from the Android message pool; onParseSuccess fills in arg2 before publishing it
		// through setMessage.
		message = Message.obtain();
		mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		dvrDataXmlHandler = new DvrDataXMLHandler(2);
		// Decides both the body built in getParamsJson and which branch execute() and
		// responseListsner take; only the values 0, 1 and 2 are handled.
		mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStdId);
		this.dvrShowId = dvrShowId;
	}

	@Override
	public void onParseSuccess(Object responseObject) {
		MsvLog.d(CLASSTAG, ": In Parsing success"
				+ responseObject.toString());
		final DVRRecordedData dvrRecordedData = (DVRRecordedData) responseObject;
		saveProgramSeriesData(dvrRecordedData);
		if (mGroupBy == 3) {
			this.setDvrTranscodingList(dvrRecordedData.getRecList());
		}
		// Carries the grouping mode to whoever reads getMessage(), so one handler can tell the
		// grouped results apart.
		message.arg2 = mGroupBy;
		setMessage(message);
		notifySuccess();

	}

	/**
	 * Updates the status of the parsed recordings and stores them in the DVR cache.
	 *
	 * @param dvrRecordedData
	 */
	private void saveProgramSeriesData(final DVRRecordedData dvrRecordedData) {
		List<DVRProgram> recList = dvrRecordedData.getRecList();
		if (recList != null && recList.size() > 0) {
			for (DVRProgram program : recList) {
				DVRUtils.setDVRRecordedDataStatus(program);
				// flag 0x40 marks a program that is still being recorded
				if ((program.getFlags() & 0x40) == 64) {
					program.setRecording(true);
					program.setRecorded(false);
				} else {
					program.setRecording(false);
					program.setRecorded(true);
				}
				program.setScheduled(false);
				program.setConflict(false);
				// Recording dates are converted from GPS time into calendar time so they can be
				// used as start times.
				program.setStartTime(CommonUtils.getGpsToCalenderTime(program.getRecDate()));
				VMSDownloadUtils.updateAPIProgramInfo(program);
			}
			// The cache is cleared only when the list is empty and the status code is 0; an empty
			// list with any other status leaves the cached folder data untouched.
			FiosTVApplication.getDvrCache().saveDvrRecordedFolderLevelData(recList);
		} else if (dvrRecordedData.getStatusCode() == 0) {
			FiosTVApplication.getDvrCache().clearRecordedFolderData();
		}
	}

	@Override
	public void onParseError(Object responseObject, FiOSServiceException errorObject) {
		// Forwards the parser's exception unchanged to the command listener.
		notifyError(errorObject);
	}

	@Override
	public void execute() {

		Single<List<DVRProgram>> operation;
		getParamsJson();
		// Only type 1 uses the DVR2GO form request; types 0, 2 and any other value go to Cerebro.
		if (mApiRequestType == 1) {
			operation = getDVR2GO();
		} else {
			operation = getDVRCerebro();
		}


		// The network call runs on an IO thread, and the callbacks are moved to the main thread so
		// the cache and the listeners are touched there.
		operation.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableSingleObserver<List<DVRProgram>>() {
					@Override
					public void onSuccess(List<DVRProgram> dvrRecordedData) {
						// The old folder data is always dropped first, so an empty result leaves
						// the cache empty and saveDvrRecordedFolderData then reports a parsing
						// error.
						FiosTVApplication.getDvrCache().clearRecordedFolderData();
						saveDvrRecordedFolderData(dvrRecordedData);
						if (dvrRecordedData != null && !dvrRecordedData.isEmpty()) {
							notifySuccess();
						}
					}

					@Override
					public void onError(Throwable e) {
						MsvLog.e(CLASSTAG, e);
						notifyError(e);
					}
				});
	}

	private Single<List<DVRProgram>> getDVRCerebro() {
		return Single.fromCallable(new Callable<List<DVRProgram>>() {
			@Override
			public List<DVRProgram> call() throws Exception {
				// Builds root/dvr/{stdId}/recording/{dvrShowId}; for example, stdId "A" and show
				// "B" give .../dvr/A/recording/B, and OkHttp percent-encodes each segment.
				HttpUrl url = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1))
						.newBuilder()
						.addPathSegment("dvr")
						.addPathSegment(mStdId)
						.addPathSegment("recording")
						.addPathSegment(dvrShowId)
						.build();
				String result = new BaseRequester().get(url);

				DvrRecordingData dvrRecordingData;
				try {
					MsvLog.d(CLASSTAG, "json: " + result);
					// A Gson failure is logged and rethrown, so the Single fails and execute()'s
					// onError notifies the listener.
					dvrRecordingData = new Gson().fromJson(result, DvrRecordingData.class);
				} catch (Exception e) {
					MsvLog.e(CLASSTAG, e);
					throw e;
				}
				return DvrRecordingDataConverter.convertAllRecordings(dvrRecordingData);
			}
		});

	}

	private Single<List<DVRProgram>> getDVR2GO() {
		// The URL and body are built when getDVR2GO() is called, but the POST itself only happens
		// when the Single is subscribed.
		final HttpUrl httpUrl = HttpUrl.parse(mBaseUrl + "DVR/");
		final String nameValuePairs = getParamsJson();
		return Single.fromCallable(new Callable<List<DVRProgram>>() {
			@Override
			public List<DVRProgram> call() throws Exception {
				String result = new BaseRequester(true).postFormUrlEncoded(httpUrl, nameValuePairs);

				final DVRRecordedData dvrRecordedData = new Gson().fromJson(result, DVRRecordedData.class);
				if(dvrRecordedData.getRecList() != null && !dvrRecordedData.getRecList().isEmpty()) {
					for(Program program : dvrRecordedData.getRecList()) {
						// This path sets start times itself because saveDvrRecordedFolderData does
						// not convert dates for non-zero request types.
						program.setStartTime(CommonUtils.getGpsToCalenderTime(program.getRecDate()));
					}
				}

				// If the response has no rec list, this returns null, and RxJava 2's fromCallable
				// turns that into an error signal rather than onSuccess.
				return dvrRecordedData.getRecList();
			}
		});

	}

	@Override
	protected String getParamsJson() {
		String bodyRequest = null;
		switch (mApiRequestType) {
			case 1:
				bodyRequest = getJsonRequest(mClientId).toString();
				break;

			case 2:
				bodyRequest = generateXmlDvrRequestForVms(2,false,null);
				break;

			case 0:
				bodyRequest = DVRUtils.generateDvrRequest(5, false, matchString);
				break;
		}
		return bodyRequest;
	}

	private JSONObject getJsonRequest(String clientId) {
		JSONObject bodyObject = new JSONObject();
		try {
			bodyObject.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getrecordinglist));
				bodyObject.put("ClientID", clientId);
			bodyObject.put("NumOfEntries", RECORDED_NUM_ENTRIES);
			bodyObject.put("StartIndex", RECORDED_STARTING_INDEX);
			bodyObject.put("GroupByFlag", mGroupBy);
			bodyObject.put("MatchStr", matchString);

		} catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
		}
		return bodyObject;
	}

	private String generateXmlDvrRequestForVms(final int dvrType,final boolean isJson,final String recordedId) {
		// Passes getJsonRequest(mStdId), so the embedded ClientID carries the set-top id, while
		// mClientId goes into the outer SRCP body.
		return DVRUtils.generateVmsSrcpRequestBody(mClientId, mStdId,mStbName, 0L, null, getJsonRequest(mStdId));

	}
	
	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public List<DVRProgram> getDvrTranscodingList() {
		return dvrTranscodingList;
	}

	public void setDvrTranscodingList(List<DVRProgram> dvrTranscodingList) {
		this.dvrTranscodingList = dvrTranscodingList;
	}

	private void saveDvrRecordedFolderData(List<DVRProgram> programList) {
		// Type 0 lists are cached as they are; other types first get their status recomputed,
		// their scheduled and conflict flags cleared and their download info updated.
		if(programList != null && programList.size() > 0) {
			if (mApiRequestType == 0) {
				FiosTVApplication.getDvrCache().saveDvrRecordedFolderLevelData(programList);
			} else {
				for (DVRProgram program : programList) {
					DVRUtils.setDVRRecordedDataStatus(program);
					program.setScheduled(false);
					program.setConflict(false);
					VMSDownloadUtils.updateAPIProgramInfo(program);
				}
				//Save the updated data to current folder
				FiosTVApplication.getDvrCache().saveDvrRecordedFolderLevelData(programList);
			}
		} else {
			// Null or empty lists count as a parsing error, and onSuccess in execute() does not call
			// notifySuccess after this.
			notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
		}
	}

	/**
	 * Handles a raw server response according to mApiRequestType and routes it either straight to
	 * the cache or through ParseJsonTask.
	 */
	ResponseListener responseListsner = new ResponseListener() {
		@Override
		public void onSuccess(final String responseStr) {
			switch (mApiRequestType) {
				case 0 :
					if (dvrDataXmlHandler != null) {
						// The handler's error code is checked before its result code; a non-zero
						// value in either is mapped to a FiosError, and the list is not saved.
						if (dvrDataXmlHandler.getErrorCode() != 0) {
							FiosError tego_error = AppUtils.getErrorObject(Integer
									.toString(dvrDataXmlHandler
											.getErrorCode()));
							notifyError(tego_error);
						} else {
							if (dvrDataXmlHandler.getResultCode() != 0) {
								FiosError tego_error = AppUtils.getErrorObject(Integer
										.toString(dvrDataXmlHandler
												.getResultCode()));
								notifyError(tego_error);
							} else {
								final List<DVRProgram> progList = dvrDataXmlHandler
										.getDvrList();
								saveDvrRecordedFolderData(progList);
								notifySuccess();
							}
						}
					} else {
						FiOSServiceException exception = new FiOSServiceException(
								FiOSServiceException.ServiceErrorType.PARSING_ERROR);
						notifyError(exception);
					}
					break;
				case 1:
					try {
						// Parsing into a JSONObject first means malformed text is reported through
						// notifyError before ParseJsonTask runs; ParseJsonTask then calls back
						// onParseSuccess or onParseError on this command.
						JSONObject jsonObject = new JSONObject(responseStr);
						ParseJsonTask parseJsonTask = new ParseJsonTask(
								DVRRecordedData.class, GetRecordedFolderListCmd.this);
						parseJsonTask.execute(jsonObject.toString());
					} catch (JSONException exception) {
						MsvLog.e(CLASSTAG, exception);
						notifyError(exception);
					}
					break;

				case 2:
					try {

						JSONObject serverResponse = new JSONObject(responseStr);
						// The type 2 payload sits under the "json" key; if that key is missing,
						// getJSONObject throws a JSONException, which is reported as an error.
						JSONObject programSeriesData = serverResponse
								.getJSONObject("json");

						ParseJsonTask parseJsonTask = new ParseJsonTask(DVRRecordedData.class,GetRecordedFolderListCmd.this);
						parseJsonTask.execute(programSeriesData.toString());

					} catch (JSONException exception) {
						MsvLog.e(CLASSTAG, exception);
						notifyError(exception);
					}
					break;

				default:
					// Any other request type returns without calling the listener.
					break;
			}

		}

		@Override
		public void onError(final Exception errorObj) {
			MsvLog.e(CLASSTAG, ": On Error", errorObj);
			// Transport errors are logged and passed on to the command listener unchanged.
			notifyError(errorObj);
		}

	};
}
