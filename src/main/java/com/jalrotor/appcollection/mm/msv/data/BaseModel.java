/*
 * Empty serializable base type with only an explicit no-argument constructor.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.Serializable;

public class BaseModel implements Serializable
{
    public BaseModel()
    {
    }
}
