/*
 * A dashboard parser that reads nothing: parse always returns null without touching the stream,
 * and onParseComplete returns the details object it is given, unchanged.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.appcollection.data.parser.DashBoardDataParser;

import java.io.InputStream;

public class OnLaterDashBoardParser extends DashBoardDataParser {
	
	@Override
	public ResponseData parse(InputStream inputStream) throws Exception {
		return null;
	}
	
	@Override
	public DashBoardWatchOnNowDetails onParseComplete(DashBoardWatchOnNowDetails dashBoardWatchOnNowDetails) {
		return dashBoardWatchOnNowDetails;
	}
}
