package com.jalrotor.appcollection.data.parser;

import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

/**
 * Callbacks that receive the result of a background parse.
 */
public interface JSONParsingListener {

	/**
	 * The parser calls back to this method when parsing succeeds.<BR>
	 * @param data - the parsed object
	 */
	public void onParseSuccess(Object data);

	/**
	 * The parser will callback to this method if it encounters an error parsing the request.<BR>
	 * @param errorObject - this is the error object created
	 */
	public void onParseError(Object data, FiOSServiceException errorObject);

}
