/*
 * Holds one device's address, port, login id, password and MAC. All are fixed at construction and
 * exposed read-only, and SessionData keeps one as its primary device.
 */
package com.pelvatix.wifios.kave.db;

public class DeviceData {

	private String ip;
	
	private int port;
	
	private String uid;
	
	private String pwd;
	
	private String mac;
	
	
	public DeviceData(String ip, int port, String uid, String pwd, String mac) 
	{
		this.ip = ip;
		this.port = port;
		this.uid = uid;
		this.pwd = pwd;
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}
	
	public int getPort() {
		return port;
	}
	
	public String getUid() {
		return uid;
	}
	
	public String getPassword() {
		return pwd;
	}
	
	public String getMac() {
		return mac;
	}
}
