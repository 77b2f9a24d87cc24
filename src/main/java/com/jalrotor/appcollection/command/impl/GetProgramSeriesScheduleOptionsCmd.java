/*
 * Asks the remote service for the DVR series schedule options of one program on one set-top box.
 * execute builds an XML body from stbId and mProgram and posts it through DownloadXmlTask together
 * with the XML handler that receives the parsed result. On success the response listener only
 * posts an empty message, and the Handler then reads the error code and options from that XML
 * handler. A nonzero error code becomes a FiosError and a missing options object becomes a
 * PARSING_ERROR. Otherwise the options are kept for getDvrSeriesScheduleOptionsData and success is
 * notified.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.parser.DvrSeriesSchdeuleOpionsXMLHandler;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

/**
 * @Description This class is to get schedule option for a particular program series
 * 
 */

public class GetProgramSeriesScheduleOptionsCmd extends Command {
	private Program mProgram;
	private String stbId;
	private DvrSeriesDetailsOptionsData dvrSeriesSchdeuleOptionsData;
	/**
	 * The same instance is given to the download task and later read in handleMessage, so it
	 * carries the parse result between the two.
	 */
	private DvrSeriesSchdeuleOpionsXMLHandler dvrSeriesSchdeuleOpionsXMLHandler = null;
	private static final String CLASSTAG = GetProgramSeriesScheduleOptionsCmd.class.getSimpleName();

	public GetProgramSeriesScheduleOptionsCmd(CommandListener commandListener, String stbId, Program program) {
		super(commandListener);
		this.dvrSeriesSchdeuleOpionsXMLHandler = new DvrSeriesSchdeuleOpionsXMLHandler();
		this.stbId = stbId;
		this.mProgram = program;
	}

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onSuccess(String responseXMLString) {
			// The response string is not used here; the message moves result handling onto the
			// Handler's thread, where the XML handler is read.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd responseListener failed...." + e.getMessage(), null);
			notifyError(e);
		}
	};

	/**
	 * Created without a Looper argument, this Handler binds to the Looper of the thread that
	 * constructs the command, so the command must be built on a thread that has one.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An error code from the service takes precedence over any parsed data; a code of 12
			// becomes the string "12" for AppUtils.getErrorObject.
			if (dvrSeriesSchdeuleOpionsXMLHandler.getErrorCode() != 0) {
				String errorCode = Integer.toString(dvrSeriesSchdeuleOpionsXMLHandler.getErrorCode());
				FiosError error = AppUtils.getErrorObject(errorCode);
				notifyError(error);
			} else {
				dvrSeriesSchdeuleOptionsData = dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();
				if (dvrSeriesSchdeuleOptionsData != null) {
					setDvrSeriesScheduleOptionsData(dvrSeriesSchdeuleOptionsData);
					notifySuccess();
				} else {
					FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
					notifyError(error);
				}
			}
		}
	};

	@Override
	public void execute() {
		String url = FiosTVApplication.getConfigUrlRemoteEnv();
		String body = DVRUtils.getProgramSeriesScheduleOptionsBody(this.stbId, this.mProgram);
		MsvLog.v(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd :: stbId = " + this.stbId);
		MsvLog.v(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd :: url = " + url);
		MsvLog.v(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd :: body = " + body);
		DownloadXmlTask downloadXmlTaskInstance = new DownloadXmlTask();
		downloadXmlTaskInstance.processHttpPostRequest(responseListener, this.dvrSeriesSchdeuleOpionsXMLHandler, url, body, false, true, commandName);
	}

	private void setDvrSeriesScheduleOptionsData(DvrSeriesDetailsOptionsData dvrSeriesSchdeuleOptionsData) {
		this.dvrSeriesSchdeuleOptionsData = this.dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();
	}

	/**
	 * Null until a response without an error code has produced an options object.
	 */
	public DvrSeriesDetailsOptionsData getDvrSeriesScheduleOptionsData() {
		return this.dvrSeriesSchdeuleOptionsData;
	}

}
