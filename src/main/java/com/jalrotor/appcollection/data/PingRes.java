/*
 * Holds one ping response value, the next_time number, which Gson maps onto a double field with a
 * plain getter and setter.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

/**
 * PingRes response json 
 *
 */
public class PingRes {
   
	@SerializedName("next_time") private double nextTime;
	



	public PingRes() {
    }


	


	public double getNextTime() {
		return nextTime;
	}





	public void setNextTime(double nextTime) {
		this.nextTime = nextTime;
	}

}
