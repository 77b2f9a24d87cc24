package com.jalrotor.appcollection.mm.msv.data;

/**
 * One entry of a people list.
 */
public class People {
    private String name;

    public String getName() {
        return name;
    }
}
