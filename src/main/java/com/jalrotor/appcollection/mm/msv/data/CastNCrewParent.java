/*
 * Serializable container for one page of results: identifier strings, paging figures and the list
 * of CastNCrew entries. Everything is exposed through plain getters and setters with no checks or
 * copying.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;
import java.util.List;

public class CastNCrewParent extends ResponseData implements Serializable {

    /**
     * Fixed at 1L so serialized instances stay readable after compatible field additions.
     */
    private static final long serialVersionUID = 1L;

    private String PID;

    private String PAID;

    private String ContID;

    private String RID;

    private String Name;

    /**
     * Page count, page number and asset totals are held as strings, so any comparison or
     * arithmetic requires parsing them first.
     */
    private String PageCnt;

    private String PageNo;

    private String TotalNoOfAssets;

    private String NoOfAssetsInFile;

    private String WebMethod;

    /**
     * Stays null until set; getContentItems hands back this same list, so changes made through it
     * affect this object.
     */
    private List<CastNCrew> ContentItems;

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPAID() {
        return PAID;
    }

    public void setPAID(String PAID) {
        this.PAID = PAID;
    }

    public String getContID() {
        return ContID;
    }

    public void setContID(String ContID) {
        this.ContID = ContID;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPageCnt() {
        return PageCnt;
    }

    public void setPageCnt(String PageCnt) {
        this.PageCnt = PageCnt;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String PageNo) {
        this.PageNo = PageNo;
    }

    public String getTotalNoOfAssets() {
        return TotalNoOfAssets;
    }

    public void setTotalNoOfAssets(String TotalNoOfAssets) {
        this.TotalNoOfAssets = TotalNoOfAssets;
    }

    public String getNoOfAssetsInFile() {
        return NoOfAssetsInFile;
    }

    public void setNoOfAssetsInFile(String NoOfAssetsInFile) {
        this.NoOfAssetsInFile = NoOfAssetsInFile;
    }

    public String getWebMethod() {
        return WebMethod;
    }

    public void setWebMethod(String WebMethod) {
        this.WebMethod = WebMethod;
    }

    public List<CastNCrew> getContentItems() {
        return ContentItems;
    }

    public void setContentItems(List<CastNCrew> ContentItems) {
        this.ContentItems = ContentItems;
    }

    /**
     * Static accessor that exposes the serialVersionUID constant, always 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
