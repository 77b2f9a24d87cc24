/*
 * Holds the catalog, pricing, purchase, rental and blackout details of one movie item as mutable
 * fields with plain getters and setters, and carries them between Android components as a
 * Parcelable. writeToParcel writes a fixed sequence of strings, ints, floats, one long and three
 * 0/1 ints, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * sequence. Several fields are never written to the parcel: view, posterData, isItemBlocked,
 * finalImgUrl, resId, titleForView and poster. After a round trip these hold their initial values
 * again, so a recreated item keeps only the parceled data.
 */
package com.jalrotor.appcollection.mm.ads;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class MovieAdItem implements Parcelable {

	/**
	 * Public and not parceled, so an item rebuilt from a Parcel has both view and posterData as
	 * null and needs them set again.
	 */
	public ImageView view;
	public Bitmap posterData;
	/**
	 * Not parceled; an item rebuilt from a Parcel always starts unblocked (false).
	 */
	private boolean isItemBlocked;

	private String finalImgUrl;
	/**
	 * Starts at -1 under both constructors, because the field initializer runs before either
	 * constructor body and the parcel never carries this value.
	 */
	private int resId=-1;
	protected String title;
	private String titleForView;
	protected String content_item_id;
	protected String product_id;
	/**
	 * Price and product-id strings start as "" rather than null, but the Parcel constructor
	 * overwrites them with whatever was written. If a setter stored null, the recreated item holds
	 * null here, not "".
	 */
	protected String purchaseSDPrice = "";
	protected String purchaseHDPrice = "";
	protected String purchaseHDProductId = "";
	protected String purchaseSDProductId = "";
	protected String rentSDPrice = "";
	protected String rentHDPrice = "";
	protected String rentSDProductID = "";
	protected String rentHDProductID = "";
	protected String productThumbnailUrl;
	protected String productSmallImgUrl;
	protected String productLargeImgUrl;
	protected String contentPreviewUrl;
	protected String contentPreviewHDUrl;
	protected String playback_length;
	/**
	 * Not parceled and not copied by its getter or setter, so callers share the same array with
	 * this item.
	 */
	protected byte[] poster;
	protected String name;
	protected String description;
	protected String mediaId;
	protected String year;
	protected String contentType = "";
	protected String strPIDPAID = "";
	protected String genres;
	protected String cast;
	protected String director;
	protected String mpaa_type;
	protected float user_rating;
	protected float myrating;
	protected int productStatus;
	protected String purchaseDate;
	protected int purchaseType;
	protected String dtmExpiryDate;
	protected String downloadUrl;
	protected String contentFileName ;
	protected String transcId ;
	protected String contentMediaItemID ;
	protected String providers;
	protected String purchasePrice = "";
	protected String userId = "";
	protected String dtmCreateDate;
	protected String deviceId;
	protected String mediaFormat;
	/**
	 * The three booleans from here on travel through the parcel as ints at the very end of the
	 * sequence.
	 */
	protected boolean markedInWatchList;
	protected long mobileFileSize;
	protected boolean blackOutIndicatorStatus;
	protected String blackOutStartDate;
	protected String blackOutReason;
	protected String blackOutEndDate;
	protected boolean isBlackOutActive;
	protected String strServerTime; //rental specific start

	/**
	 * Declared before rentalViewType, but the parcel writes and reads rentalViewType first; the
	 * parcel order, not the declaration order, is what must match.
	 */
	protected int rentalViewingWindow;
	protected int rentalViewType; //rental specific end

	/**
	 * Leaves every field at its initializer: strings with "" initializers are empty, other
	 * references are null, numbers are 0 except resId (-1), and booleans are false.
	 */
	public MovieAdItem(){
	}
	
	public boolean isItemBlocked() {
	    return isItemBlocked;
	}

    public void setItemBlocked(boolean isItemBlocked) {
        this.isItemBlocked = isItemBlocked;
    }

	/**
	 * Parcel reads are positional, so each read here must match the type and position of the
	 * matching write in writeToParcel. Inserting, removing or reordering a field on only one side
	 * shifts every later value. For example, the int productStatus would then be read from the
	 * bytes of a string.
	 */
	public MovieAdItem(Parcel source) {
		product_id = source.readString();
		content_item_id = source.readString();
		title = source.readString();
		name = source.readString();
		description = source.readString();
		productThumbnailUrl = source.readString();
		productSmallImgUrl = source.readString();
		productLargeImgUrl = source.readString();
		playback_length = source.readString();
		mediaId = source.readString();
		year = source.readString();
		// Two ints sit between the string runs; reading them with readString instead would corrupt
		// everything that follows.
		productStatus = source.readInt();
		purchaseType = source.readInt();
		purchaseDate = source.readString();
		contentPreviewUrl = source.readString();
		contentPreviewHDUrl = source.readString();
		genres = source.readString();
		cast = source.readString();
		director = source.readString();
		mpaa_type = source.readString();
		// user_rating comes before myrating, mirroring the write side; swapping them would
		// silently exchange the two ratings.
		user_rating = source.readFloat();
		myrating = source.readFloat();
		dtmExpiryDate = source.readString();
		purchaseSDPrice = source.readString();
		purchaseHDPrice = source.readString();
		purchaseHDProductId = source.readString();
		purchaseSDProductId = source.readString();
		downloadUrl = source.readString();
		contentFileName = source.readString();
		transcId = source.readString();
		contentMediaItemID = source.readString();
		providers = source.readString();
		rentSDPrice = source.readString();
		rentHDPrice = source.readString();
		rentSDProductID = source.readString();
		rentHDProductID = source.readString();
		contentType = source.readString();
		strPIDPAID = source.readString();
		purchasePrice = source.readString();
		userId = source.readString();
		dtmCreateDate = source.readString();
		deviceId = source.readString();
		mediaFormat = source.readString();
		blackOutStartDate = source.readString();
		blackOutReason = source.readString();
		blackOutEndDate = source.readString();
		strServerTime = source.readString();
		// rentalViewType is read before rentalViewingWindow to mirror writeToParcel, even though
		// the fields are declared the other way round.
		rentalViewType = source.readInt();
		rentalViewingWindow = source.readInt();
		// mobileFileSize is read as a long to match writeLong; a readInt here would consume only
		// part of it and misalign the three flags after it.
		mobileFileSize = source.readLong();

		// Each flag is decoded from an int: any nonzero value gives true and 0 gives false.
		// writeToParcel only ever writes 1 or 0.
		if (source.readInt() != 0)
			markedInWatchList = true;
		else
			markedInWatchList = false;
		
		if (source.readInt() != 0)
			blackOutIndicatorStatus = true;
		else
			blackOutIndicatorStatus = false;
		
		// isBlackOutActive is the last value in the parcel, so any new field must be added after
		// it on both sides, or at the same position on both.
		if (source.readInt() != 0)
			isBlackOutActive = true;
		else
			isBlackOutActive = false;
	}

	/**
	 * finalImgUrl exists only in memory; it is not parceled, so it is null after recreation until
	 * set again.
	 */
	public String getFinalImgUrl() {
        return finalImgUrl;
    }

    public void setFinalImgUrl(String finalImgUrl) {
        this.finalImgUrl = finalImgUrl;
    }
	
	/**
	 * Returns -1 until setResId is called, including on items rebuilt from a Parcel.
	 */
	public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
    
    /**
     * titleForView is kept apart from title and is not parceled, so only title survives a round
     * trip.
     */
    public String getTitleForView() {
		return titleForView;
	}

	public void setTitleForView(String titleForView) {
		this.titleForView = titleForView;
	}

	public String getContentItemId() {
		return content_item_id;
	}

	public void setContentItemId(String content_item_id) {
		this.content_item_id = content_item_id;
	}

	public String getProductId() {
		return product_id;
	}

	public void setProductId(String product_id) {
		this.product_id = product_id;
	}

	public String getPurchaseSDProductId()
	{
		return purchaseSDProductId;
	}

	public void setPurchaseSDProductId(String purchaseSDProductId)
	{
		this.purchaseSDProductId = purchaseSDProductId;
	}

	public String getProductThumbnailUrl() {
		return productThumbnailUrl;
	}

	public void setProductThumbnailUrl(String productThumbnailUrl) {
		this.productThumbnailUrl = productThumbnailUrl;
	}

	public String getProductSmallImgUrl() {
		return productSmallImgUrl;
	}

	public void setProductSmallImgUrl(String productSmallImgUrl) {
		this.productSmallImgUrl = productSmallImgUrl;
	}

	public String getProductLargeImgUrl() {
		return productLargeImgUrl;
	}

	public void setProductLargeImgUrl(String productLargeImgUrl) {
		this.productLargeImgUrl = productLargeImgUrl;
	}

	public String getContentPreviewUrl() {
		return contentPreviewUrl;
	}

	public void setContentPreviewUrl(String contentPreviewUrl) {
		this.contentPreviewUrl = contentPreviewUrl;
	}

	public String getContentPreviewHDUrl() {
		return contentPreviewHDUrl;
	}

	public void setContentPreviewHDUrl(String contentPreviewHDUrl) {
		this.contentPreviewHDUrl = contentPreviewHDUrl;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Getter and setter use the name "length" but read and write the playback_length field.
	 */
	public String getLength() {
		return this.playback_length;
	}

	public void setLength(String length) {
		this.playback_length = length;
	}

	/**
	 * Returns the stored array itself, so edits made through the returned reference change this
	 * item's poster.
	 */
	public byte[] getPoster() {
		return poster;
	}

	public void setPoster(byte[] poster) {
		this.poster = poster;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getGenres() {
		return genres;
	}

	public void setGenres(String genres) {
		this.genres = genres;
	}

	/**
	 * Returns user_rating, the field stored next to myrating, which has its own getMyRating and
	 * setMyRating pair.
	 */
	public float getRating() {
		return user_rating;
	}

	public void setRating(float rating) {
		user_rating = rating;
	}

	public float getMyRating() {
		return myrating;
	}

	public void setMyRating(float myrating) {
		this.myrating = myrating;
	}

	public String getMpaaType() {
		return mpaa_type;
	}

	public void setMpaaType(String mpaa_type) {
		this.mpaa_type = mpaa_type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMediaId() {
		return this.mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	/**
	 * Reads markedInWatchList; the setter below is named setIsInWatchList rather than following
	 * the field name.
	 */
	public boolean isInWatchList() {
		return this.markedInWatchList;
	}

	public void setIsInWatchList(boolean status) {
		this.markedInWatchList = status;
	}

	public void setProductStatus(int productStatus) {
		this.productStatus = productStatus;
	}

	public int getProductStatus() {
		return productStatus;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}
	
	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}
	
	public int getPurchaseType() {
		return purchaseType;
	}

	/**
	 * Getter and setter are named ExpiryDate but back the dtmExpiryDate field.
	 */
	public String getExpiryDate() {
		return dtmExpiryDate;
	}

	public void setExpiryDate(String dtmExpiryDate) {
		this.dtmExpiryDate = dtmExpiryDate;
	}

	public void setPurchaseSDPrice(String purchaseSDPrice) {
		this.purchaseSDPrice = purchaseSDPrice;
	}

	public void setPurchaseHDPrice(String purchaseHDPrice) {
		this.purchaseHDPrice = purchaseHDPrice;
	}

	public void setPurchaseHDProductId(String purchaseHDProductId) {
		this.purchaseHDProductId = purchaseHDProductId;
	}

	public String getPurchaseSDPrice() {
		return purchaseSDPrice;
	}

	public String getPurchaseHDPrice() {
		return this.purchaseHDPrice;
	}

	public String getPurchaseHDProductId() {
		return this.purchaseHDProductId;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setContentFileName(String contentFileName) {
		this.contentFileName = contentFileName;
	}

	public String getContentFileName() {
		return this.contentFileName;
	}

	/**
	 * Getter and setter are named TransactionId but back the transcId field, which is parceled
	 * between contentFileName and contentMediaItemID.
	 */
	public void setTransactionId(String transcId) {
		this.transcId = transcId;
	}

	public String getTransactionId() {
		return this.transcId;
	}

	public void setProviders(String providers) {
		this.providers = providers;
	}

	public String getProviders() {
		return this.providers;
	}

	/**
	 * A long, unlike the other numeric fields, which are ints or floats; it is parceled with
	 * writeLong and readLong.
	 */
	public long getMobileFileSize()
	{
		return mobileFileSize;
	}
	public void setMobileFileSize(long mobileFileSize)
	{
		this.mobileFileSize = mobileFileSize;
	}
	
	public String getRentSDPrice()
	{
		return rentSDPrice;
	}
	
	public void setRentSDPrice(String rentSDPrice)
	{
		this.rentSDPrice = rentSDPrice;
	}

	public String getRentHDPrice()
	{
		return rentHDPrice;
	}
	
	public void setRentHDPrice(String rentHDPrice)
	{
		this.rentHDPrice = rentHDPrice;
	}

	public String getRentSDProductID()
	{
		return rentSDProductID;
	}
	
	public void setRentSDProductID(String rentSDProductID)
	{
		this.rentSDProductID = rentSDProductID;
	}

	public String getRentHDProductID()
	{
		return rentHDProductID;
	}
	
	public void setRentHDProductID(String rentHDProductID)
	{
		this.rentHDProductID = rentHDProductID;
	}
	
	public void setContentMediaItemID(String contentMediaItemID) {
		this.contentMediaItemID = contentMediaItemID;
	}

	public String getContentMediaItemID() {
		return this.contentMediaItemID;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return this.contentType;
	}
	
	public void setStrPIDPAID(String strPIDPAID) {
		this.strPIDPAID = strPIDPAID;
	}

	public String getStrPIDPAID() {
		return this.strPIDPAID;
	}

	public String getPurchasePrice() {
		return this.purchasePrice;
	}
	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	
	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getDtmCreateDate(){
		return this.dtmCreateDate;
	}
	
	public void setDtmCreateDate(String dtmCreateDate){
		this.dtmCreateDate = dtmCreateDate;
	}
	
	public int getRentalViewType(){
		return this.rentalViewType;
	}
	
	public void setRentalViewType(int rentalViewType){
		this.rentalViewType = rentalViewType;
	}
	
	public String getDeviceId(){
		return this.deviceId;
	}
	
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}
	

	public String getMediaFormat(){
		return this.mediaFormat;
	}
	
	public void setMediaFormat(String mediaFormat){
		this.mediaFormat = mediaFormat;
	}
	
	public void setRentalViewingWindow(int rentalViewingWindow){
		this.rentalViewingWindow = rentalViewingWindow;
	}
	
	public int getRentalViewingWindow(){
		return this.rentalViewingWindow;
	}

	/**
	 * blackOutIndicatorStatus and isBlackOutActive are two separate flags, each with its own
	 * setter and its own slot in the parcel.
	 */
	public boolean isBlackOutIndicatorStatus() {
		return blackOutIndicatorStatus;
	}

	public void setBlackOutIndicatorStatus(boolean blackOutIndicatorStatus) {
		this.blackOutIndicatorStatus = blackOutIndicatorStatus;
	}

	public void setBlackOutStartDate(String blackOutStartDate) {
		this.blackOutStartDate = blackOutStartDate;
	}

	public String getBlackOutStartDate() {
		return blackOutStartDate;
	}

	public void setBlackOutEndDate(String blackOutEndDate) {
		this.blackOutEndDate = blackOutEndDate;
	}

	public String getBlackOutEndDate() {
		return blackOutEndDate;
	}

	public void setBlackOutReason(String blackOutReason) {
		this.blackOutReason = blackOutReason;
	}

	public String getBlackOutReason() {
		return blackOutReason;
	}

	public void setBlackOutActive(boolean isBlackOutActive) {
		this.isBlackOutActive = isBlackOutActive;
	}

	public boolean isBlackOutActive() {
		return isBlackOutActive;
	}
	
	/**
	 * strServerTime is parceled just before the two rental ints, and its getter and setter keep
	 * the str prefix of the field name.
	 */
	public String getStrServerTime(){
		return this.strServerTime;
	}
	public void setStrServerTime(String strServerTime){
		 this.strServerTime = strServerTime;
	}
	/**
	 * Returning 0 declares that no file descriptors are among the parceled values; only strings
	 * and primitives are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored, and every field is written the same way whatever the context.
	 * The order below is the parcel format that the Parcel constructor mirrors, so both must
	 * change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(product_id);
		dest.writeString(content_item_id);
		dest.writeString(title);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(productThumbnailUrl);
		dest.writeString(productSmallImgUrl);
		dest.writeString(productLargeImgUrl);
		dest.writeString(playback_length);
		dest.writeString(mediaId);
		dest.writeString(year);
		// productStatus and purchaseType are written as ints here and must be read with readInt at
		// the same point.
		dest.writeInt(productStatus);
		dest.writeInt(purchaseType);
		dest.writeString(purchaseDate);
		dest.writeString(contentPreviewUrl);
		dest.writeString(contentPreviewHDUrl);
		dest.writeString(genres);
		dest.writeString(cast);
		dest.writeString(director);
		dest.writeString(mpaa_type);
		dest.writeFloat(user_rating);
		dest.writeFloat(myrating);
		dest.writeString(dtmExpiryDate);
		dest.writeString(purchaseSDPrice);
		dest.writeString(purchaseHDPrice);
		dest.writeString(purchaseHDProductId);
		dest.writeString(purchaseSDProductId);
		dest.writeString(downloadUrl);
		dest.writeString(contentFileName);
		dest.writeString(transcId);
		dest.writeString(contentMediaItemID);
		dest.writeString(providers);
		dest.writeString(rentSDPrice);
		dest.writeString(rentHDPrice);
		dest.writeString(rentSDProductID);
		dest.writeString(rentHDProductID);
		dest.writeString(contentType);
		dest.writeString(strPIDPAID);
		dest.writeString(purchasePrice);
		dest.writeString(userId);
		dest.writeString(dtmCreateDate);
		dest.writeString(deviceId);
		dest.writeString(mediaFormat);
		dest.writeString(blackOutStartDate);
		dest.writeString(blackOutReason);
		dest.writeString(blackOutEndDate);
		dest.writeString(strServerTime);
		dest.writeInt(rentalViewType);
		dest.writeInt(rentalViewingWindow);
		dest.writeLong(mobileFileSize);
		// Booleans are written as 1 or 0; the constructor maps any nonzero int back to true. For
		// example, markedInWatchList true writes 1 and is read back as true.
		dest.writeInt(markedInWatchList ? 1 : 0);
		dest.writeInt(blackOutIndicatorStatus ? 1 : 0);
		dest.writeInt(isBlackOutActive ? 1 : 0);
	}

	/**
	 * Android looks up a public static final field named CREATOR to rebuild Parcelable objects, so
	 * renaming it or making it non-static breaks unparceling.
	 */
	public static final Creator<MovieAdItem> CREATOR = new Creator<MovieAdItem>() {

		// Delegates to the Parcel constructor, which consumes the values in the order
		// writeToParcel produced them.
		public MovieAdItem createFromParcel(Parcel source) {
			return new MovieAdItem(source);
		}

		// Returns an array of the requested size filled with nulls; the elements are created later
		// through createFromParcel.
		public MovieAdItem[] newArray(int size) {
			return new MovieAdItem[size];
		}
	};

}
