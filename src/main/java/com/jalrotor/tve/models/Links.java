package com.jalrotor.tve.models;

import android.os.Bundle;

import com.jalrotor.tve.screens.base.ModelBase;

/**
 * The paging link a service answer carries with a page of results: the address (href) and its
 * relation to the current page (rel).
 */
public class Links extends ModelBase {

    private String href;
    private String rel;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        return saveValues(bundle, href, rel);
    }

    @Override
    public Links fromBundle(Bundle bundle) {
        Unwrapper unwrapper = new Unwrapper(bundle);
        href = unwrapper.getStringValue();
        rel = unwrapper.getStringValue();
        return this;
    }
}
