/*
 * Serializable node of a filter menu tree. Each item holds display and request strings plus a list
 * of child items of the same type, so a whole menu nests through SubMenuItem. The three
 * constructors fill different subsets of fields, and the rest stay null until a setter or a direct
 * write to a public field sets them.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterMenuItemData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ViewType;
    private String BasePathUrl;
    private String Description;
    private String ID;
    private String Image;
    private String ImageAlign;
    private String Name;
    private String Path;
    private String WebMethod;
    /**
     * FilterParamID, FilterValue and menuID are public and also have accessors, so code can change
     * them without going through the setters.
     */
    public String FilterParamID;
    public String FilterValue;
    /**
     * Child items; null for items built with the two shorter constructors, so code walking the
     * tree has to handle null as well as an empty list.
     */
    private ArrayList<FilterMenuItemData> SubMenuItem;
    public String menuID;

    /**
     * Full form: sets every private field and stores the list passed in as the child list, as the
     * same list object.
     */
    public FilterMenuItemData(String viewType,String basePathUrl,String desc,String id, String img, String imgAlign, String name, String path,String webmethod, ArrayList<FilterMenuItemData> submenuitem){
        this.ViewType=viewType;
        this.BasePathUrl=basePathUrl;
        this.Description=desc;
        this.ID=id;
        this.Image=img;
        this.ImageAlign=imgAlign;
        this.Name=name;
        this.Path=path;
        this.WebMethod=webmethod;
        this.SubMenuItem=submenuitem;
    }
    /**
     * Leaf form: view type, base path, web method and children stay null.
     */
    public FilterMenuItemData(String desc,String id, String img, String imgAlign, String name, String path){
        this.Description=desc;
        this.ID=id;
        this.Image=img;
        this.ImageAlign=imgAlign;
        this.Name=name;
        this.Path=path;
    }
    /**
     * Short form for filter values: the fourth argument goes into FilterValue, not Path, so
     * getPath returns null for items built here, and Image and ImageAlign also stay null.
     */
    public FilterMenuItemData(String desc,String id,String name, String path){
        this.Description=desc;
        this.ID=id;
        this.Name=name;
        this.FilterValue=path;
    }
    public String getViewType() {
        return ViewType;
    }

    public void setViewType(String viewType) {
        ViewType = viewType;
    }

    public String getBasePathUrl() {
        return BasePathUrl;
    }

    public void setBasePathUrl(String basePathUrl) {
        BasePathUrl = basePathUrl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * The accessor names use Id while the field is ID.
     */
    public String getId() {
        return ID;
    }

    public void setId(String id) {
        this.ID = id;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getImageAlign() {
        return ImageAlign;
    }

    public void setImageAlign(String imageAlign) {
        ImageAlign = imageAlign;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getWebMethod() {
        return WebMethod;
    }

    public void setWebMethod(String webMethod) {
        WebMethod = webMethod;
    }

    public ArrayList<FilterMenuItemData> getSubMenuItem() {
        return SubMenuItem;
    }

    public void setSubMenuItem(ArrayList<FilterMenuItemData> subMenuItem) {
        SubMenuItem = subMenuItem;
    }


    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }


    public String getFilterParamID() {
        return FilterParamID;
    }

    public void setFilterParamID(String filterParamID) {
        FilterParamID = filterParamID;
    }

    public String getFilterValue() {
        return FilterValue;
    }

    public void setFilterValue(String filterValue) {
        FilterValue = filterValue;
    }
}
