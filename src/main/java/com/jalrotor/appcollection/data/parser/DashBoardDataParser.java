/*
 * Base for dashboard parsers: parse turns an input stream into ResponseData, and onParseComplete
 * builds ResponseData from parsed watch-on-now details.
 */
package com.jalrotor.appcollection.data.parser;

import com.jalrotor.appcollection.data.DashBoardWatchOnNowDetails;
import com.jalrotor.appcollection.data.ResponseData;

import java.io.InputStream;

public abstract class DashBoardDataParser {
	
	public abstract ResponseData  parse(InputStream data) throws Exception;

	public abstract ResponseData onParseComplete(DashBoardWatchOnNowDetails data);
}
