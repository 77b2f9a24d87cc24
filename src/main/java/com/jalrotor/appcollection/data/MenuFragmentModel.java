/*
 * Ties one menu entry to the fragment it opens, along with its image, id, display name and info
 * message. The constructor sets all five fields, and setters allow each one to be replaced
 * afterwards.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.appcollection.ui.fragment.BaseFragment;

/**
 * This class hold model for fragment menu item
 */
public class MenuFragmentModel {
    private BaseFragment mFragment; // Fragment reference
    private int mDrawableId; // Drawable id of image
    private String mMenuId; // Menu id
    private String mMenuName; // Menu name which will be display
    private String mMenuMessage; // it represents the info message item
    
    /**
     * The id comes last in the argument list even though it is declared before the name and
     * message, so check the argument order when calling.
     */
    public MenuFragmentModel(BaseFragment fragment, int drawableId, String menuName,String menuMessage, String id) {
        this.mFragment = fragment;
        this.mDrawableId = drawableId;
        this.mMenuName = menuName;
        this.mMenuMessage = menuMessage;
        this.mMenuId = id;
    }
    
    public BaseFragment getFragment() {
        return mFragment;
    }
    
    public void setFragment(BaseFragment mFragment) {
        this.mFragment = mFragment;
    }
    
    public int getDrawableId() {
        return mDrawableId;
    }
    
    public void setDrawableId(int mDrawableId) {
        this.mDrawableId = mDrawableId;
    }
    
    public String getMenuID() {
        return mMenuId;
    }
    
    public void setMenuID(String id) {
        mMenuId = id;
    }	
    
    public String getMenuName() {
        return mMenuName;
    }
    
    public void setMenuName(String menuName) {
        mMenuName = menuName;
    }	
    
    public String getMenuMessage() {
        return mMenuMessage;
    }
    
    public void setMenuMessage(String menuMessage) {
        mMenuMessage = menuMessage;
    }
    
    @Override
	public String toString() {
    	// Joins Object's default class-and-hash text with each field, comma-separated. A null
    	// field appears as the text "null", and the fragment is shown through its own toString.
    	return super.toString()+","+mFragment+","+mDrawableId+","+mMenuId+","+mMenuName+","+mMenuMessage;
    }
}
