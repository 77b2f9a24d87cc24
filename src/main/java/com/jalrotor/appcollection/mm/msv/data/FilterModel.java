/*
 * Serializable holder for a user's filter choices across several screens. String choices cover
 * format, ratings, network, sort, view and category. Index choices cover city, guide, DVR, view,
 * set-top box and category. It also carries genre and network item lists, live TV categories, a
 * calendar and a channel. Every method only stores or returns a field, with no checks or
 * conversion. Most string filters start as empty strings, every index field starts at -1, and the
 * lists, calendar and channel start null until set.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.FilterMenuItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int type;
	/**
	 * categoryID and ratingValue start null, unlike the other string filters, so only these need
	 * null checks before use.
	 */
	private String categoryID;
	private Genre genre;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String mediaFormatFilter ="";
	private String ratingValue;
	private String filterRatingMPAA ="";
	private String filterRatingTV ="";
	private String network ="";
	private String sortOption ="";
	private String selectedView ="";
	/**
	 * Starts at 4. It is written by setSelectedTransaction and read by getSelectedTrasnsaction,
	 * whose names differ from the field's.
	 */
	private int transactionOption =4;
	private String  networkValue = "";
	private String view = "";
	private String category = "";
	/**
	 * Lists are kept as passed in, with no copy, so later changes by the caller show here.
	 */
	private List<String> liveTvCategoryList;
	private ArrayList<String> mCityList;
	/**
	 * -1 is the starting value for every index field; no list position has that value.
	 */
	private int mSelectedCityIndex = -1;
	private int defaultCityIndex = -1;
	/**
	 * Stored as the same mutable Calendar object the caller passed, so changes to it later alter
	 * this filter.
	 */
	private Calendar mCalendar;
	private String mChannel;
	private int selectedGuideForIndex = -1;
	private int selectedDVRIndex= -1;
	private int selectedViewIndex = -1;
	private int selectedSetTopBox = -1;
	/**
	 * Read through getSelectedDownloaded, not through a getter named after the field.
	 */
	private boolean downloadOption = false;
	private boolean isFromReset = false;
	private int selectedCategory = -1;
	private List<FilterMenuItemData> genreList;
    private List<FilterMenuItemData> networkList;

	
	/**
	 * A category index kept apart from the category string and categoryID; setting one leaves the
	 * others unchanged.
	 */
	public void setSelectedCategory(int index){
		this.selectedCategory = index;
	}
	
	public int getSelectedCategory(){
		return selectedCategory;
	}
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public Genre getGenre() {
		return genre;
	}
	public void setGenre(Genre genre) {
		this.genre = genre;
	}
	public String getMediaFormatFilter() {
		return mediaFormatFilter;
	}
	public void setMediaFormatFilter(String mediaFormatFilter) {
		this.mediaFormatFilter = mediaFormatFilter;
	}
	
	public String getRatingValue() {
		return ratingValue;
	}
	public void setRatingValue(String ratingValue) {
		this.ratingValue = ratingValue;
	}
	
	public String getFilterRatingMPAA() {
		return filterRatingMPAA;
	}
	public void setFilterRatingMPAA(String filterRatingMPAA) {
		this.filterRatingMPAA = filterRatingMPAA;
	}
	public String getFilterRatingTV() {
		return filterRatingTV;
	}
	public void setFilterRatingTV(String filterRatingTV) {
		this.filterRatingTV = filterRatingTV;
	}
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getSortOption() {
		return sortOption;
	}
	public void setSortOption(String sortOption) {
		this.sortOption = sortOption;
	}
	/**
	 * selectedView and view are separate fields: setSelectedView and setView each change only
	 * their own.
	 */
	public String getSelectedView(){
		return selectedView;
	}
	
	public void setSelectedTransaction(int transactionOption){
		this.transactionOption = transactionOption;
	}
	
	public String getNetworkValue() {
		return networkValue;
	}
	public void setNetworkValue(String networkValue) {
		this.networkValue = networkValue;
	}
	
	public boolean getSelectedDownloaded(){
		return downloadOption;
	}
	public void setDownloadOption(boolean option){
		this.downloadOption = option;
	}
	
	public int getSelectedTrasnsaction(){
		return transactionOption;
	}
	
	public void setSelectedView(String view){
		this.selectedView = view;
	}
	public String getView() {
        return view;
    }
    public void setView(String view) {
        this.view = view;
    }
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	
	public List<String> getLiveTvCategoryList() {
		return liveTvCategoryList;
	}
	public void setLiveTvCategoryList(List<String> liveTvCategoryList) {
		this.liveTvCategoryList = liveTvCategoryList;
	}
	
	public void setCityList(ArrayList<String> cityList){
		this.mCityList = cityList;
	}
	
	public ArrayList<String> getCityList(){
		return mCityList;
	}
	
	public void setSelectedCityIndex(int index){
		this.mSelectedCityIndex = index;
	}
	
	public int getSelectedCityIndex(){
		return mSelectedCityIndex;
	}
	
	public void setCalendar(Calendar calendar){
		this.mCalendar =  calendar;
	}
	
	public Calendar getCalendar(){
		return this.mCalendar;
	}
	
	public void setChannel(String channel){
		this.mChannel =  channel;
	}
	
	public String getChannel(){
		return this.mChannel;
	}
	
	public void setSelectedGuideFor(int index){
		this.selectedGuideForIndex = index;
	}
	
	public int getSelectedGuideFor(){
		return this.selectedGuideForIndex;
	}
	
	public void setSelectedDVR(int index){
		this.selectedDVRIndex = index;
	}
	
	public int getSelectedDVR(){
		return this.selectedDVRIndex;
	}
	
	public void setSelectedViewIndex(int index){
		this.selectedViewIndex = index;
	}
	
	public int getSelectedViewIndex(){
		return this.selectedViewIndex;
	}
	
	public void setDefaultCityIndex(int index){
		this.defaultCityIndex = index;
	}
	
	public int getDefaultCityIndex(){
		return this.defaultCityIndex;
	}
	
	public void setSelectedSetTopBox(int index){
		this.selectedSetTopBox = index;
	}
	
	public int getSelectedSetTopBox(){
		return this.selectedSetTopBox;
	}
	
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public boolean isFromReset() {
		return isFromReset;
	}

	public void setFromReset(boolean isFromReset) {
		this.isFromReset = isFromReset;
	}
	public List<FilterMenuItemData> getGenreList() {
        return genreList;
    }
    public void setGenreList(List<FilterMenuItemData> genreList) {
        this.genreList = genreList;
    }
    public List<FilterMenuItemData> getNetworkList() {
        return networkList;
    }
    public void setNetworkList(List<FilterMenuItemData> networkList) {
        this.networkList = networkList;
    }
}
