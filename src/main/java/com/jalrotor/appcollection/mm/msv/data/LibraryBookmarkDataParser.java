/*
 * Streams a JSON library response with Gson's JsonReader and turns each purchased, rented or
 * watch-list entry into a ContentDetail, saving it through MSVDatabaseAccessLayer as soon as it is
 * read. parseMyLibraryMyBookmarkData walks the top-level object. It sends the two flag arrays to
 * readProgramInfoData, which fills programInfoMap and otherProgramInfoMap with key-value pairs,
 * and sends the three item arrays to parseData. parseData looks up each item's id in those maps at
 * the moment the item is finished, so the flag arrays must come before Purchases and Rentals in
 * the stream for their values to be attached. The maps are never cleared, so entries from earlier
 * calls on the same instance stay available.
 */
package com.jalrotor.appcollection.mm.msv.data;

import android.text.TextUtils;

import com.jalrotor.appcollection.data.ProgramInfoModel;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.detail.ProductDetailsController;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.ContentDetail;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class LibraryBookmarkDataParser {

    /**
     * Array selectors for parseData; each value also matches the asset status stored on the item,
     * 1 for purchases and 2 for rentals.
     */
    private static final int PURCHASES = 1;
    private static final int RENTALS = 2;
    /**
     * Public so outside callers can pass it to parseData; any selector other than PURCHASES or
     * RENTALS takes the bookmark path.
     */
    public static final int BOOKMARKS = 0;
    /**
     * Holds the StatusCode field from the latest parse; it stays empty when the field is missing
     * or null.
     */
    private String statusCode;
    private MSVDatabaseAccessLayer dbAccess;
    /**
     * Optional; when null, purchases and rentals are saved without going through
     * processProductData.
     */
    private ProductDetailsController productDetailsController;
    /**
     * Content id to value from ProgramInfoFlags, read by parseData for purchases and rentals only.
     */
    private HashMap<String, String> programInfoMap = new HashMap<String, String>();
    /**
     * Content id to value from OtherInfoFlags, read only for rentals and then split into rental
     * fields.
     */
    private HashMap<String, String> otherProgramInfoMap = new HashMap<String, String>();

    public LibraryBookmarkDataParser(MSVDatabaseAccessLayer dbAccess, ProductDetailsController productDetailsController) {
        this.dbAccess = dbAccess;
        this.productDetailsController = productDetailsController;
    }

    /**
     * Expects one JSON object at the top and reads it strictly in stream order. Keys match without
     * regard to case. Unknown keys, and listed keys whose value is null, are skipped whole.
     */
    public void parseMyLibraryMyBookmarkData(InputStream responseBody) throws Exception {
        JsonReader reader = new JsonReader(new InputStreamReader(responseBody, "UTF-8"));
        reader.beginObject();
        // Reset before reading so that a response without StatusCode reports an empty string
        // rather than the previous call's value.
        statusCode = "";
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equalsIgnoreCase("StatusCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    statusCode = reader.nextString();
                } else {
                    reader.skipValue();
                }
            } else if (name.equalsIgnoreCase("ProgramInfoFlags")) {
                if (reader.peek() != JsonToken.NULL) {
                    readProgramInfoData(reader, false);
                } else {
                    reader.skipValue();
                }
            } else if (name.equalsIgnoreCase("OtherInfoFlags")) {
                if (reader.peek() != JsonToken.NULL) {
                    readProgramInfoData(reader, true);
                } else {
                    reader.skipValue();
                }
            } else if (name.equalsIgnoreCase("Purchases")) {
                if (reader.peek() != JsonToken.NULL) {
                    parseData(reader, PURCHASES);
                } else {
                    reader.skipValue();
                }
            } else if (name.equalsIgnoreCase("Rentals")) {
                if (reader.peek() != JsonToken.NULL) {
                    parseData(reader, RENTALS);
                } else {
                    reader.skipValue();
                }
            } else if (name.equalsIgnoreCase("WatchList")) {
                if (reader.peek() != JsonToken.NULL) {
                    parseData(reader, BOOKMARKS);
                } else {
                    reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
    }

    /**
     * Reads one array of item objects, building a fresh ContentDetail per object and saving it
     * before moving on, so only one item is held at a time. A null value leaves that ContentDetail
     * field at its default. An IOException is logged and ends the loop, with earlier items already
     * saved; other runtime exceptions leave the method.
     */
    public void parseData(JsonReader reader, int asset_status) {
        try {
            reader.beginArray();
            ContentDetail contentDetail;
            while (reader.hasNext()) {
                contentDetail = new ContentDetail();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (name.equalsIgnoreCase("ContentItemId")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setId(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("ContentTitle")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setTitle(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Actors")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setCast(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Directors")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setDirector(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("ContentDescription")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setDescription(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Price")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setPurchasePrice(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("PurchaseType")) {
                        if (reader.peek() != JsonToken.NULL) {
                            String purchaseType = reader.nextString();
                            // Compared without case, RENT maps to 1, PURCHASE to 2 and any other
                            // text to 0; a null value leaves the type unset.
                            if ("RENT".equalsIgnoreCase(purchaseType)) {
                                contentDetail.setPurchaseType(1);
                            } else if ("PURCHASE".equalsIgnoreCase(purchaseType)) {
                                contentDetail.setPurchaseType(2);
                            } else {
                                contentDetail.setPurchaseType(0);
                            }
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("SmallimgUrl")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setPosterUrl(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("LargeimgUrl")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setPosterUrl(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("PreviewUrl")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setContentPreviewUrl(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("ThumbnailUrl")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setProductThumbnailUrl(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Genres")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setGenres(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("ReleaseYear")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setYear(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("MediaFormat")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setMediaFormat(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("UserRating")) {
                        if (reader.peek() != JsonToken.NULL) {
                            String rating = reader.nextString();
                            // For example "4.5" becomes 4.5f. A non-numeric string makes
                            // Float.parseFloat throw NumberFormatException, which the IOException
                            // catch below does not handle.
                            if (rating != null) {
                                contentDetail.setStarRating(Float.parseFloat(rating));
                            }

                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("MediaId")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setMediaId(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Providers")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setProviders(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("RatingMPAA")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setRating(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Runtime")) {
                        if (reader.peek() != JsonToken.NULL) {
                            // The runtime text is converted by CommonUtils.getDurationInMins and
                            // stored as the string form of its result.
                            contentDetail.setDuration("" + CommonUtils.getDurationInMins(reader.nextString()));
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("dtmTransactionDate")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setPurchaseDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("strPurchaseTransactionID")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setTransactionId(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("RatingTV")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setRating(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("dtmExpiryDate")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setExpiryDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("ProductID")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setProductId(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Pid")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setPid(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Paid")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setPaid(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("BOIndicator")) {
                        if (reader.peek() != JsonToken.NULL) {
                            // Only Y, in any case, sets the blackout indicator; any other text
                            // clears it.
                            if ("Y".equalsIgnoreCase(reader.nextString())) {
                                contentDetail.setBlackOutIndicatorStatus(true);
                            } else {
                                contentDetail.setBlackOutIndicatorStatus(false);
                            }
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("BOReason")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setBlackOutReason(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("BOIsActive")) {
                        if (reader.peek() != JsonToken.NULL) {
                            if ("Y".equalsIgnoreCase(reader.nextString())) {
                                contentDetail.setBlackOutActive(true);
                            } else {
                                contentDetail.setBlackOutActive(false);
                            }
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("IsTV")) {
                        if (reader.peek() != JsonToken.NULL) {
                            // Only N marks a movie (MOV); Y or any other text marks a TV series
                            // (TVS).
                            if ("N".equalsIgnoreCase(reader.nextString())) {
                                contentDetail.setType("MOV");
                            } else {
                                contentDetail.setType("TVS");
                            }
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("DateAdded")) {
                        if (reader.peek() != JsonToken.NULL) {
                            contentDetail.setDtmCreateDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("OfferType")) {
                        if (reader.peek() != JsonToken.NULL) {
                            // PR gives offer type 1; every other value gives 2.
                            if ("PR".equalsIgnoreCase(reader.nextString())) {
                                contentDetail.setOfferType(1);
                            } else {
                                contentDetail.setOfferType(2);
                            }

                        } else {
                            reader.skipValue();
                        }
                    } else if (name.equalsIgnoreCase("Licenses")) {
                        // Only the first license in the array is used, and only its device id; an
                        // empty array leaves the device id unset.
                        if (reader.peek() != JsonToken.NULL) {
                            ArrayList<MyLibraryLicenseInformation> listMyLibraryLicenseInformation =
                                    readLicenseInfoData(reader);

                            if (listMyLibraryLicenseInformation != null &&
                                    listMyLibraryLicenseInformation.size() > 0) {
                                MyLibraryLicenseInformation myLibraryLicenseInformation =
                                        listMyLibraryLicenseInformation.get(0);

                                if (myLibraryLicenseInformation != null) {
                                    contentDetail.setDeviceId(myLibraryLicenseInformation.getDeviceId());
                                }
                            }

                        } else {
                            reader.skipValue();
                        }
                    } else {
                        reader.skipValue();
                    }
                }

                // The lookups run only after the whole object is read, so they use the final
                // ContentItemId. An item without an id looks up the null key, which HashMap allows
                // and readProgramInfoModel can store.
                if (asset_status == PURCHASES) {
                    contentDetail.setAssetStatus(1);
                    contentDetail.setProgramInfoValue(programInfoMap.get(contentDetail.getId()));
                    // Purchases and rentals both get product status 2, pass through the controller
                    // when one is present, then go to saveContentDetail.
                    contentDetail.setProductStatus(2);
                    if (productDetailsController != null)
                        productDetailsController.processProductData(contentDetail);
                    dbAccess.saveContentDetail(contentDetail);
                } else if (asset_status == RENTALS) {
                    contentDetail.setAssetStatus(2);
                    String programInfoValue = programInfoMap.get(contentDetail.getId());
                    String otherProgramInfoValue = otherProgramInfoMap.get(contentDetail.getId());
                    contentDetail.setProgramInfoValue(programInfoValue);
                    contentDetail.setOtherInfoValue(otherProgramInfoValue);
                    // Must run after setOtherInfoValue because it reads that value back from
                    // contentDetail; it also replaces the expiry date read from dtmExpiryDate.
                    updateContentDetailWithOtherProgramInfo(contentDetail);
                    contentDetail.setProductStatus(2);
                    if (productDetailsController != null)
                        productDetailsController.processProductData(contentDetail);
                    dbAccess.saveContentDetail(contentDetail);
                } else {
                    // Bookmarks skip the flag maps and the controller, get asset status 0 and use
                    // a separate save call.
                    contentDetail.setAssetStatus(0);
                    dbAccess.saveMyBookmarkProduct(contentDetail);
                }
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            MsvLog.e("LibraryBookmarkDataParser", "Error in parsing");
        }
    }

    /**
     * Consumes one array of Key/Value objects, with one readProgramInfoModel call per element;
     * isOtherIndfoNode picks the target map. An IOException is logged and stops the array.
     */
    public void readProgramInfoData(JsonReader reader, boolean isOtherIndfoNode) {
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                readProgramInfoModel(reader, isOtherIndfoNode);
            }
            reader.endArray();
        } catch (IOException e) {
            MsvLog.d("FiosTV", e.getMessage());
        }
    }

    /**
     * A ProgramInfoModel only carries the pair until it is stored in the chosen map, where a
     * duplicate key replaces the earlier value. The put runs even after a failed read, so a partly
     * read object can store a null key or value.
     */
    private void readProgramInfoModel(JsonReader reader, boolean isOtherIndfoNode) {
        ProgramInfoModel programInfofModel = new ProgramInfoModel();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("Key")) {
                    if (reader.peek() != JsonToken.NULL) {
                        programInfofModel.setKey(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                } else if (name.equalsIgnoreCase("Value")) {
                    if (reader.peek() != JsonToken.NULL) {
                        programInfofModel.setValue(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            MsvLog.d("FiosTV", e.getMessage());
        }

        if (isOtherIndfoNode) {
            otherProgramInfoMap.put(programInfofModel.getKey(), programInfofModel.getValue());
        } else {
            programInfoMap.put(programInfofModel.getKey(), programInfofModel.getValue());
        }
    }

    /**
     * Returns the licenses in array order. On IOException it logs and returns those read so far,
     * never null.
     */
    public ArrayList<MyLibraryLicenseInformation> readLicenseInfoData(JsonReader reader) {
        MyLibraryLicenseInformation myLibraryLicenseInformation;
        ArrayList<MyLibraryLicenseInformation> arrLicensesInformation = new ArrayList<>();

        try {
            reader.beginArray();
            while (reader.hasNext()) {
                myLibraryLicenseInformation = readLicenseInfoModel(reader);
                arrLicensesInformation.add(myLibraryLicenseInformation);
            }
            reader.endArray();
        } catch (IOException e) {
            MsvLog.d("FiosTV", e.getMessage());
        }

        return arrLicensesInformation;
    }

    /**
     * Keeps AccessPoint and DeviceID and skips other keys; a failed read still returns the object
     * with whatever fields were already set.
     */
    private MyLibraryLicenseInformation readLicenseInfoModel(JsonReader reader) {
        MyLibraryLicenseInformation myLibraryLicenseInformation;
        myLibraryLicenseInformation = new MyLibraryLicenseInformation();

        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("AccessPoint")) {
                    if (reader.peek() != JsonToken.NULL) {
                        myLibraryLicenseInformation.setAccessPoint(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                } else if (name.equalsIgnoreCase("DeviceID")) {
                    if (reader.peek() != JsonToken.NULL) {
                        myLibraryLicenseInformation.setDeviceId(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            MsvLog.d("FiosTV", e.getMessage());
        }

        return myLibraryLicenseInformation;
    }

    /**
     * Splits the rental's other-info value on hyphens into four parts, in order: viewing window,
     * view type, server time, and the watch-start value stored as the expiry date. For example,
     * 48-1-1700-1800 gives window 48, view type 1, server time 1700 and expiry 1800. Fewer than
     * four parts makes nextToken throw NoSuchElementException, and a non-numeric window or type
     * makes parseInt throw; neither is caught. A null value leaves the item unchanged.
     */
    private void updateContentDetailWithOtherProgramInfo(ContentDetail contentDetail) {
        if (contentDetail.getOtherInfoValue() != null) {
            StringTokenizer tokens = new StringTokenizer(contentDetail.getOtherInfoValue(), "-");
            String rentalWindow = tokens.nextToken();
            String rentalViewType = tokens.nextToken();
            if (!TextUtils.isEmpty(rentalWindow)) {
                contentDetail.setRentalViewingWindow(Integer.parseInt(rentalWindow));
            }

            if (!TextUtils.isEmpty(rentalViewType)) {
                contentDetail.setRentalViewType(Integer.parseInt(rentalViewType));
            }
            String rentalTimeStamp = tokens.nextToken();
            String rentalWatchStartToken = tokens.nextToken();
            contentDetail.setServerTime(rentalTimeStamp);
            contentDetail.setExpiryDate(rentalWatchStartToken);
        }
    }

    /**
     * Returns the value from the most recent parse, or null before any parse has run.
     */
    public String getStatusCode() {
        return statusCode;
    }
}
