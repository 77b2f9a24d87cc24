package com.jalrotor.appcollection.utils.ui;

import java.util.List;

/**
 * @file    DashBoard
 * @brief  DashBoard is an interface which has some constant variables and a
 *         single holder <e>card</e> which is the model of update data of
 *         dash board window.
 */
public interface DashBoard {
	/**
	 * Qualifier values used for the request context: the default, in home, out of home and VMS.
	 */
	public final static int QUALIFIER_PARAM_DEFAULT = 0;
	public final static int QUALIFIER_PARAM_INHOME = 1;
	public final static int QUALIFIER_PARAM_OUTHOME = 2;
	public final static int QUALIFIER_PARAM_VMS = 3;
	
	
	/**
	 * Parameter and JSON keys for dashboard requests; the spelling and case must match what the
	 * server expects.
	 */
	public final static String APIVER = "apiver";
	public final static String TZOFFSET = "tzOffset";
	public final static String CHANNELLINEUP = "channellineup";
	public final static String SUBSCRIPTION = "subscription";
	public final static String CARDS = "cards";
	public final static String QUALIFIERS = "qualifiers";
	public final static String TMSID = "tmsId";
	public final static String DEVID = "devId";
	public final static String DEVTYPE = "devType";
	public final static String CNT = "cnt";
	public final static String OPTIN = "optin";
	public final static String VHOID = "vhoid";
	public final static String RID = "rId";
	public final static String UID = "uId";
	public final static String PN = "pn";
	public final static String INHOME = "inHome";
	
	/**
	 * @brief The Cards that hold the updated data of a particular URL
	 */
	List<Object> getList();

	/**
	 * Replaces the cards that getList returns.
	 */
	void setList(List<Object> _cards);
}
