package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

/**
 * Gson model of the "PersonInfo" object of a cast and crew look-up.
 */
public class CastDetails extends ResponseData implements Serializable {
}
