/*
 * Converts between GPS and Unix epoch seconds by adding or subtracting a fixed offset, with no
 * leap-second correction. countleaps counts how many table entries a time has reached, comparing
 * directly for gps2unix and against each entry minus its index for unix2gps.
 */
package com.jalrotor.appcollection.utils.common;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class GPSUnixTimeConversion {
	private static long leaps [] = {46828800,78364801,109900802,173059203,252028804,315187205,346723206,
		393984007,425520008,457056009,504489610,551750411,599184012,820108813,914803214,1025136015};

	private static long gpsUnixOffsetTime = 315964800;
	/**
	 * Any operation string other than the two shown logs an error once per table entry and returns
	 * 0. Example: 100000000 with gps2unix reaches 46828800 and 78364801 and returns 2.
	 */
	private static int countleaps(long epochtime,String operation){
		int count = 0;
		int checklen = leaps.length; 
		for(int i = 0; i < checklen; i++ ){

			if(operation.equals("unix2gps")){
				if(epochtime >= ( leaps[i] - i)){
					count++;
				}
			}
			else if(operation.equals("gps2unix")){
				if(epochtime >= leaps[i]){
					count++;
				}
			} else {
				MsvLog.i("FiOS","Time ::: Error  ");
			}
		}
		return count;
	}

	/**
	 * Example: GPS time 1000 becomes 315965800.
	 */
	public static long gpsToUnixTimeConversion(long gpsTime){
		// leap seconds are not applied, only the fixed offset
		long gpsUnixTime;
		long unixTime;

		gpsUnixTime = gpsTime + gpsUnixOffsetTime;
		unixTime = gpsUnixTime;

		return unixTime;
	}

	public static long unixToGpsTimeConversion(long unixTime){

		long gpsTime;
		int ff=0;
		// For a long the remainder by 1 is 0, so ff stays 0 and the result is unixTime minus the
		// offset, e.g. 315965800 becomes 1000.
		if(unixTime % 1 == 0) {
			ff = 0; }
		else {
			ff = 1; }
		gpsTime = unixTime - gpsUnixOffsetTime+ff;

		return gpsTime;



	}


}
