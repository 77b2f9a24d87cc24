/*
 * Row model for a filter list: a text value, plus flags marking header rows and star rows.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class FilterAdapterModel {
	
	String value = null;
	boolean header = false;
	boolean stars = false;
	
	/**
	 * Sets the same defaults the field initializers already give, so a new row is a plain item
	 * with a null value.
	 */
	public FilterAdapterModel(){
		value = null;
		header= false;
		stars= false;
	}
	public void setValue(String value){
		this.value =  value;
	}
	public String getValue(){
		return this.value;
	}
	
	public void setIsHeader(boolean header){
		this.header = header;
	}
	
	public boolean isHeader(){
		return this.header;
	}
	
	public void setIsStar(boolean star){
		this.stars = star;
	}
	
	public boolean isStar(){
		return this.stars;
	}

}
