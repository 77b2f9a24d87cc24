/*
 * A plain mutable record of one box: its VMS address, UUID, stb id and flags for registration,
 * mobility, provisioning and removal. Nothing is checked on set, the strings start as null, and
 * every boolean starts as false until a caller sets it.
 */
package com.jalrotor.appcollection.vmsmob.data;

public class VmsBox
{
	private String vmsIpAddress;
	private boolean isRegistered;
	private String uuid;
	private String stbId = null;
	private boolean isMobilityEnabled;
	private boolean amIProvisioned = false;
	private boolean isRemoved = false;

	
	public String getVmsIpAddress()
	{
		return vmsIpAddress;
	}
	
	public void setVmsIpAddress(String vmsIpAddress)
	{
		this.vmsIpAddress = vmsIpAddress;
	}
	
	public boolean isRegistered()
	{
		return isRegistered;
	}
	
	public void setRegistered(boolean isRegistered)
	{
		this.isRegistered = isRegistered;
	}
	
	public String getUuid()
	{
		return uuid;
	}
	
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
	
	public String getStbId()
	{
		return stbId;
	}

	public void setStbId(String stbId)
	{
		this.stbId = stbId;
	}

	public boolean isMobilityEnabled()
	{
		return isMobilityEnabled;
	}

	public void setMobilityEnabled(boolean mobilityEnabled)
	{
		this.isMobilityEnabled = mobilityEnabled;
	}

	public boolean isAmIProvisioned() {
		return amIProvisioned;
	}

	public void setAmIProvisioned(boolean amIProvisioned)
	{
		this.amIProvisioned = amIProvisioned;
	}
	
	public boolean isRemoved()
	{
		return isRemoved;
	}
	
	public void setRemoved(boolean isRemoved)
	{
		this.isRemoved = isRemoved;
	}
	
}
