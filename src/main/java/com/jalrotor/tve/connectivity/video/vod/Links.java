package com.jalrotor.tve.connectivity.video.vod;

import android.os.Bundle;

/**
 * The paging links of the on-demand answers; the same model as the catalog's links.
 */
public class Links extends com.jalrotor.tve.models.Links {

    @Override
    public Links fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        return this;
    }
}
