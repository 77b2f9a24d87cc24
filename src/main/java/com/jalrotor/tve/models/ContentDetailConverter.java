/*
 * Builds ContentDetail objects from two upstream models, a library product and a movie ad item, by
 * copying values field by field through setters. Each static method creates a fresh ContentDetail,
 * reads everything from its single argument and returns the result without any shared state, so
 * the methods can be called in any order. Both methods use firstNonNullString from the Converter
 * base to choose a poster address, skipping null or whitespace-only candidates. The library path
 * also turns date strings into epoch milliseconds through CommonUtils.
 */
package com.jalrotor.tve.models;

import com.jalrotor.appcollection.mm.ads.MovieAdItem;
import com.jalrotor.appcollection.mm.msv.data.MyLibraryProduct;
import com.jalrotor.appcollection.utils.common.CommonUtils;

public class ContentDetailConverter extends Converter {

    /**
     * Maps every library field the detail model stores. The argument must be non-null, since its
     * getters are called at once. Only the expiry milliseconds, the purchase-date milliseconds and
     * the poster are derived; every other value is copied as is.
     */
    public static ContentDetail convertMyLibraryProduct(MyLibraryProduct myLibraryProduct) {
        ContentDetail contentDetail = new ContentDetail();
        // Purchased content never expires
        if (myLibraryProduct.getPurchaseType() == 2) {
            // The millisecond expiry here is a fixed constant. The raw expiry string is still
            // copied further down through setExpiryDate.
            contentDetail.setExpiryDateInLong(9999999999L);
        } else {
            contentDetail.setExpiryDateInLong(CommonUtils.getDateInMilliseconds(myLibraryProduct.getExpiryDate()));
        }
        contentDetail.setAssetOnFS(myLibraryProduct.isAssetOnFS());
        contentDetail.setAssetStatus(myLibraryProduct.getAssetStatus());
        contentDetail.setBlackOutActive(myLibraryProduct.isBlackOutActive());
        contentDetail.setBlackOutIndicatorStatus(myLibraryProduct.isBlackOutIndicatorStatus());
        contentDetail.setBlackOutStartDate(myLibraryProduct.getBlackOutStartDate());
        contentDetail.setBranding(myLibraryProduct.getBranding());
        contentDetail.setCast(myLibraryProduct.getCast());
        contentDetail.setContentFileName(myLibraryProduct.getContentFileName());
        contentDetail.setContentPreviewHDUrl(myLibraryProduct.getContentPreviewHDUrl());
        contentDetail.setContentPreviewUrl(myLibraryProduct.getContentPreviewUrl());
        contentDetail.setDescription(myLibraryProduct.getDescription());
        contentDetail.setDeviceId(myLibraryProduct.getDeviceId());
        contentDetail.setDirector(myLibraryProduct.getDirector());
        contentDetail.setDownloadState(myLibraryProduct.getDownloadState());
        contentDetail.setDownloadable(myLibraryProduct.isDownloadable());
        // The source calls this value length; here it is stored as the duration.
        contentDetail.setDuration(myLibraryProduct.getLength());
        contentDetail.setExpiryDate(myLibraryProduct.getExpiryDate());
        contentDetail.setFileSize(myLibraryProduct.getFileSize());
        contentDetail.setGenres(myLibraryProduct.getGenres());
        // The content item id, not the product id, becomes the detail's id; the product id is kept
        // separately below.
        contentDetail.setId(myLibraryProduct.getContentItemId());
        contentDetail.setInWatchList(myLibraryProduct.isInWatchList());
        contentDetail.setLocalMediaPath(myLibraryProduct.getLocalMediaPath());
        contentDetail.setMediaFormat(myLibraryProduct.getMediaFormat());
        contentDetail.setMediaId(myLibraryProduct.getMediaId());
        contentDetail.setOfferType(myLibraryProduct.getOfferType());
        contentDetail.setOtherInfoValue(myLibraryProduct.getOtherInfoValue());
        contentDetail.setPaid(myLibraryProduct.getPaid());
        contentDetail.setPid(myLibraryProduct.getPid());
        // The large image is preferred, and the small one is used only when the large URL is null
        // or whitespace-only. The chosen value is passed on untrimmed, and if both are blank the
        // poster receives null.
        contentDetail.setPosterUrl(firstNonNullString(myLibraryProduct.getProductLargeImgUrl(), myLibraryProduct.getProductSmallImgUrl()));
        contentDetail.setProductId(myLibraryProduct.getProductId());
        contentDetail.setProductStatus(myLibraryProduct.getProductStatus());
        contentDetail.setProviders(myLibraryProduct.getProviders());
        contentDetail.setPurchaseDate(myLibraryProduct.getPurchaseDate());
        // The raw purchase date string and its millisecond form are both stored, the same pairing
        // used for the expiry date above.
        contentDetail.setPurchaseDateInLong(CommonUtils.getDateInMilliseconds(myLibraryProduct.getPurchaseDate()));
        contentDetail.setPurchaseHDPrice(myLibraryProduct.getPurchaseHDPrice());
        contentDetail.setPurchaseHDProductId(myLibraryProduct.getPurchaseHDProductId());
        contentDetail.setPurchasePrice(myLibraryProduct.getPurchasePrice());
        contentDetail.setPurchaseSDPrice(myLibraryProduct.getPurchaseSDPrice());
        contentDetail.setPurchaseSDProductId(myLibraryProduct.getPurchaseSDProductId());
        contentDetail.setPurchaseType(myLibraryProduct.getPurchaseType());
        contentDetail.setRating(myLibraryProduct.getRatingTV());
        contentDetail.setRating(myLibraryProduct.getMpaaType());
        contentDetail.setRentalViewType(myLibraryProduct.getRentalViewType());
        contentDetail.setRentHDPrice(myLibraryProduct.getRentHDPrice());
        contentDetail.setRentHDProductID(myLibraryProduct.getRentHDProductID());
        contentDetail.setRentSDPrice(myLibraryProduct.getRentSDPrice());
        contentDetail.setRentSDProductID(myLibraryProduct.getRentSDProductID());
        contentDetail.setServerTime(myLibraryProduct.getStrServerTime());
        // The product's own rating getter feeds the star rating, which is a separate field from
        // the rating set just above.
        contentDetail.setStarRating(myLibraryProduct.getRating());
        contentDetail.setSubscription(myLibraryProduct.isSubscriptionItem());
        contentDetail.setTitle(myLibraryProduct.getTitle());
        contentDetail.setTransactionId(myLibraryProduct.getTransactionId());
        contentDetail.setType(myLibraryProduct.getContentType());
        contentDetail.setYear(myLibraryProduct.getYear());
        contentDetail.setOriginalReleaseDate(myLibraryProduct.getOrgReleaseDate());
        contentDetail.setOriginalAirDate(myLibraryProduct.getOriginalAirDate());
        contentDetail.setVodType(myLibraryProduct.getVodType());
        return contentDetail;
    }

    /**
     * Sets a smaller subset than the library path. No expiry milliseconds, purchase date,
     * download, device or purchase-type fields are written, so they keep whatever a new
     * ContentDetail starts with.
     */
    public static ContentDetail convertMovieAdItem(MovieAdItem movieAdItem) {
        ContentDetail contentDetail = new ContentDetail();
        contentDetail.setId(movieAdItem.getContentItemId());
        contentDetail.setPurchaseSDProductId(movieAdItem.getPurchaseSDProductId());
        contentDetail.setPurchaseHDProductId(movieAdItem.getPurchaseHDProductId());
        contentDetail.setRentSDProductID(movieAdItem.getRentSDProductID());
        contentDetail.setRentHDProductID(movieAdItem.getRentHDProductID());
        contentDetail.setProductId(movieAdItem.getProductId());
        contentDetail.setMediaId(movieAdItem.getMediaId());
        contentDetail.setTitle(movieAdItem.getTitle());
        contentDetail.setContentFileName(movieAdItem.getContentFileName());
        contentDetail.setProductStatus(movieAdItem.getProductStatus());
        contentDetail.setExpiryDate(movieAdItem.getExpiryDate());
        contentDetail.setTransactionId(movieAdItem.getTransactionId());
        // Unlike the library path, the small image wins here and the large one is only the
        // fallback. For example, a small URL of " " and a large URL of "a.jpg" yields "a.jpg",
        // because whitespace-only values are skipped.
        contentDetail.setPosterUrl(firstNonNullString(movieAdItem.getProductSmallImgUrl(), movieAdItem.getProductLargeImgUrl()));
        contentDetail.setYear(movieAdItem.getYear());
        contentDetail.setGenres(movieAdItem.getGenres());
        contentDetail.setBlackOutIndicatorStatus(movieAdItem.isBlackOutIndicatorStatus());
        contentDetail.setBlackOutActive(movieAdItem.isBlackOutActive());
        contentDetail.setBlackOutStartDate(movieAdItem.getBlackOutStartDate());
        // Ad items feed only the MPAA type into the rating; no TV rating is read.
        contentDetail.setRating(movieAdItem.getMpaaType());
        contentDetail.setDuration(movieAdItem.getLength());
        contentDetail.setPurchaseHDPrice(movieAdItem.getPurchaseHDPrice());
        contentDetail.setPurchaseSDPrice(movieAdItem.getPurchaseSDPrice());
        contentDetail.setRentHDPrice(movieAdItem.getRentHDPrice());
        contentDetail.setRentSDPrice(movieAdItem.getRentSDPrice());
        contentDetail.setPurchasePrice(movieAdItem.getPurchasePrice());
        contentDetail.setServerTime(movieAdItem.getStrServerTime());
        contentDetail.setCast(movieAdItem.getCast());
        contentDetail.setDescription(movieAdItem.getDescription());
        contentDetail.setDirector(movieAdItem.getDirector());
        contentDetail.setInWatchList(movieAdItem.isInWatchList());
        contentDetail.setContentPreviewUrl(movieAdItem.getContentPreviewUrl());
        contentDetail.setContentPreviewHDUrl(movieAdItem.getContentPreviewHDUrl());
        contentDetail.setMediaFormat(movieAdItem.getMediaFormat());
        return contentDetail;
    }

}
