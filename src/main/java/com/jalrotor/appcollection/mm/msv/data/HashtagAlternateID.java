/*
 * Gson response model that reads the "Tms" array but exposes only its first entry.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HashtagAlternateID extends ResponseData {

  @SerializedName("Tms")
  private List<String> alternateTmsId;

  public String getAlternateTmsId() {
    // Returns "" when the list is null, empty or starts with null. For example, ["A","B"] gives
    // "A".
    return (alternateTmsId != null && !alternateTmsId.isEmpty() && alternateTmsId.get(0) != null) ? alternateTmsId.get(0) : "";
  }

  public void setAlternateTmsId(List<String> alternateTmsId) {
    this.alternateTmsId = alternateTmsId;
  }
}
