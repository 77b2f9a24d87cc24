/*
 * Bookmark record with an id, name, expiry, adult-content flag and rating. All are strings that
 * start empty rather than null.
 */
package com.jalrotor.appcollection.data;

public class VodBookmark {
	
	String id = "";
	String name = "";
	String expirationDate = "";
	String adultContent = "";
	String rating = "";
	
	public String getBookmarkID() {
        return id;
    }

    public void setBookmarkID(String cbid) {
        this.id=cbid;
    }

    public String getBookmarkName() {
        return name;
    }

    public void setBookmarkName(String cName)
    {
        this.name=cName;
    }
    
    public String getBookmarkExpiry() {
        return expirationDate;
    }

    public void setBookmarkExpiry(String expiry)
    {
        this.expirationDate =expiry;
    }
    
    /**
     * Compares with "true" ignoring case: "TRUE" gives true and "yes" gives false. If
     * setIsAdultContent was given null, this call throws NullPointerException.
     */
    public boolean isAdultContent() {
    	return (adultContent.compareToIgnoreCase("true") == 0) ? true : false;
    }
    
    public void setIsAdultContent(String AdultContent) {
    	this.adultContent = AdultContent;
    }
    
    public String getRating() {
        return rating;
    }

    public void setRating(String rating)
    {
        this.rating=rating;
    }
}
