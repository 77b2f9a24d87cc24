/*
 * Provisioning response holding a status code, a reason, an is-provisioned value kept as a string,
 * an IP and a raw, untyped list.
 */
package com.jalrotor.appcollection.data;

import java.util.ArrayList;

/**
 *
 * VMS Provisioned data object
 */
public class VMSProvisionedInfoData extends ResponseData{
	
	private String StatusCode;
	private String Reason;
	private String IsProvisioned;
	private ArrayList VMSList;
	private String IP;

    /**
     * Starts with an empty list, so getVMSList returns a list, not null, unless setVMSList is
     * later given null.
     */
    public VMSProvisionedInfoData() {
		VMSList = new ArrayList();
    }

	public String getStatusCode() {
		return StatusCode;
	}
	
	public void setStatusCode(String StatusCode) {
		this.StatusCode = StatusCode;
	}
	
	public String getReason() {
		return Reason;
	}

	public void setReason(String Reason) {
		this.Reason = Reason;
	}

	public String getIsProvisioned() {
		return IsProvisioned;
	}

	public void setIsProvisioned(String IsProvisioned) {
		this.IsProvisioned = IsProvisioned;
	}

	public ArrayList getVMSList() {
		return VMSList;
	}

	/**
	 * Replaces the list reference; the earlier list is neither copied nor cleared.
	 */
	public void setVMSList(ArrayList VMSList) {
		this.VMSList = VMSList;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}
}
