/*
 * VOD program that extends Program with a price, year, hierarchy uid, running time, bookmark flag,
 * poster, child and folder flags, and an optional bitmap. Rating and genre live in this class's
 * own fields and override Program's accessors. The boolean flags can be set from booleans or from
 * strings. For the string setters, only a case-insensitive "true" counts as true, and null counts
 * as false.
 */
package com.jalrotor.appcollection.data;

import android.graphics.Bitmap;

public class VodProgram extends Program {
	private static final long serialVersionUID = 1L;

	String genre = "";
    String rating = "";
    String hierarchyUid = "";
    String price = "";
    String year = "";
    String expirationDate = "";
    int runningTime =  0;
    String bookmarked = "";
    boolean hasPoster = false;
    boolean hasChild = false;
    /**
     * Public, so it can change without going through setIsFolder.
     */
    public boolean isFolder = false;
    private Bitmap bmap = null;
    
    public String getPrice() {
        return price;
    }

    public void setPrice(String price)
    {
        this.price=price;
    }
    
    @Override
    public String getRating() {
        return rating;
    }

    @Override
    public void setRating(String rating)
    {
        this.rating=rating;
    }
    
    @Override
    public String getGenre() {
        return genre;
    }

    @Override
    public void setGenre(String genre) {
    	// A null or empty genre leaves the previous value, which starts as "". Otherwise
    	// semicolons become comma-space, so "Drama;Comedy" is stored as "Drama, Comedy".
    	if ( (genre != null) && (genre.length() > 0) ) {
            this.genre = genre.replace(";", ", ");
    	}
    }
    public String getHierarchyUid() {
        return hierarchyUid;
    }

    public void setHierarchyUid(String hierarchyUid)
    {
        this.hierarchyUid=hierarchyUid;
    }
    
    public String getYear() {
        return year;
    }

    public void setYear(String year)
    {
        this.year=year;
    }
    
    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runnintTime)
    {
        this.runningTime=runnintTime;
    }
    
    /**
     * Null gives 0. Any other text goes to Integer.parseInt, so "90" yields 90, while "" or "1h"
     * throws NumberFormatException to the caller.
     */
    public void setRunningTime(String runnintTime)
    {
        if(runnintTime != null)
        	this.runningTime= Integer.parseInt(runnintTime);
        else
        	this.runningTime = 0;
    }
    
    /**
     * Only a case-insensitive "true" returns true. If setBookmarked was given null, this call
     * throws NullPointerException.
     */
    public boolean IsBookmarked() {
    	return (bookmarked.compareToIgnoreCase("true") == 0) ? true : false;
    }
    
    public void setBookmarked(String bookmarked) {
    	this.bookmarked = bookmarked;
    }
    
	public boolean getHasPoster() {
		return hasPoster;
	}

	public void setHasPoster(boolean hasPoster) {
		this.hasPoster = hasPoster;
	}
	
	/**
	 * Null and any text other than a case-insensitive "true" both clear the flag; for example,
	 * "True" sets it and "yes" clears it.
	 */
	public void setHasPoster(String hasPoster) {
		if(hasPoster == null) {
			this.hasPoster = false;
		}
		else if(hasPoster.equalsIgnoreCase("true")) {
			this.hasPoster = true; 
		}
		else {
			this.hasPoster = false; 
		}
	}
	
    public void setBitmap(Bitmap bitmap){
    	this.bmap = bitmap;
    }
    
	public boolean getIsFolder() {
		return isFolder;
	}
	
	public void setIsFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}
	
	public void setIsFolder(String isFolder) {		
		if(isFolder == null) {
			this.isFolder = false;
		}
		else if(isFolder.equalsIgnoreCase("true")) {
			this.isFolder = true; 
		}
		else {
			this.isFolder = false; 
		}
	}
	
	public boolean getHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public void setHasChild(String hasChild) {
		if(hasChild == null) {
			this.hasChild = false;
		}
		else if(hasChild.equalsIgnoreCase("true")) {
			this.hasChild = true; 
		}
		else {
			this.hasChild = false; 
		}
	}
	
    public Bitmap getBitmap(){
    	return this.bmap;
    }
    
    /**
     * Uses Program's string form, so none of the VOD fields appear in it.
     */
    @Override
    public String toString() {
    	return super.toString();
    }
}
