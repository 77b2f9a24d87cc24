/*
 * Holds a property name in a buffer whose parts are joined with pipes and compares names
 * case-insensitively, with getName returning the lowercased text.
 */
package com.jalrotor.appcollection.utils.common;

/**
 * This class is used as a datatype for the OmniTrack method property name
 */
public class OmniNames {
    private StringBuffer nameBuffer;
    private static final char PIPE = '|';

    public String getName() {
        return nameBuffer.toString().toLowerCase();
    }

    public OmniNames() {
        nameBuffer = new StringBuffer();
    }

    public OmniNames(String name) {
        nameBuffer = new StringBuffer(name);
    }

    /**
     * Adds a pipe only between parts, so appending b to a gives a|b while appending to an empty
     * buffer gives b.
     */
    private void append(String name) {
        if (nameBuffer.length() > 0) {
            nameBuffer.append(PIPE);
            nameBuffer.append(name);
        } else {
            nameBuffer.append(name);
        }
    }

    /**
     * This overloads rather than overrides Object.equals, so collections and callers of
     * equals(Object) do not use it.
     */
    public boolean equals(OmniNames obj) {
        OmniNames otherNames = obj;
        return getName().equalsIgnoreCase(otherNames.getName());
    }
}
