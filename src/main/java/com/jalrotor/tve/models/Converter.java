package com.jalrotor.tve.models;

import org.apache.commons.lang3.StringUtils;

public abstract class Converter {
    // Returns the first value that is not null or blank
    public static String firstNonNullString(String... values) {
        for (String value : values) {
            if (!StringUtils.isEmpty(StringUtils.trimToNull(value))) {
                return value;
            }
        }
        return null;
    }
}
