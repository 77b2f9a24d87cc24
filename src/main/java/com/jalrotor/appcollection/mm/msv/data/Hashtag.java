/*
 * Gson response model whose "items" array maps to a list of HashtagListItem entries, on top of the
 * fields inherited from ResponseData.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hashtag extends ResponseData {

  @SerializedName("items")
  private List<HashtagListItem> twitterTmsIdItems;


  /**
   * Returns the stored list itself, not a copy.
   */
  public List<HashtagListItem> getTwitterTmsIdItems() {
    return twitterTmsIdItems;
  }

  public void setTwitterTmsIdItems(
      List<HashtagListItem> twitterTmsIdItems) {
    this.twitterTmsIdItems = twitterTmsIdItems;
  }
}
