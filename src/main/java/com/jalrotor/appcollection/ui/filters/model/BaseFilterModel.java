/*
 * Serializable root type that the filter models extend, with serialVersionUID fixed at 1.
 */
package com.jalrotor.appcollection.ui.filters.model;

import java.io.Serializable;

public class BaseFilterModel implements Serializable{
    private static final long serialVersionUID = 1L;
}
