/*
 * Flattens a CastCrew response into a single CastNCrewParent list, with cast members first and
 * crew after, each kept in its list order. Both loops build the same CastNCrew shape. The portrait
 * image comes from ImageData.getSizedImage using the application's resources, so FiosTVApplication
 * must already have an instance.
 */
package com.jalrotor.tve.connectivity.live;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.msv.data.CastNCrew;
import com.jalrotor.appcollection.mm.msv.data.CastNCrewParent;
import com.jalrotor.tve.models.ImageData;

import java.util.ArrayList;

public class CastCrewConverter {
  public static CastNCrewParent convert(CastCrew service) {
    CastNCrewParent parent = new CastNCrewParent();
    ArrayList<CastNCrew> items = new ArrayList<>();
    // A null cast or crew list is skipped, so a response with neither gives a parent with an empty
    // item list.
    if (service.getCast() != null) {
      for (Cast cast : service.getCast()) {
        CastNCrew item = new CastNCrew();
        item.setFName(cast.getName());
        // The whole name goes into the first-name field; the last name is set to an empty string
        // rather than left null.
        item.setLName("");
        item.setRole(cast.getRole());

        ImageData mImageData = ImageData.getSizedImage(FiosTVApplication.getInstance().getResources(), cast.getImages(), "portrait");
        // Without a matching portrait both small image URLs stay unset; with one, the same URL
        // fills both sizes.
        if (mImageData != null) {
          item.setSml1ImgUrl(mImageData.getUrl());
          item.setSml2ImgUrl(mImageData.getUrl());
        }

        item.setID(cast.getId());
        items.add(item);
      }
    }
    if (service.getCrew() != null) {
      for (Crew crew : service.getCrew()) {
        CastNCrew item = new CastNCrew();
        item.setFName(crew.getName());
        item.setLName("");
        item.setRole(crew.getRole());

        ImageData mImageData = ImageData.getSizedImage(FiosTVApplication.getInstance().getResources(), crew.getImages(), "portrait");
        if (mImageData != null) {
          item.setSml1ImgUrl(mImageData.getUrl());
          item.setSml2ImgUrl(mImageData.getUrl());
        }

        item.setID(crew.getId());
        items.add(item);
      }
    }
    parent.setContentItems(items);
    return parent;
  }
}
