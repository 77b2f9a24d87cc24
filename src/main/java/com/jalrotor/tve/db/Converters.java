package com.jalrotor.tve.db;

import androidx.room.TypeConverter;

import org.apache.commons.lang3.StringUtils;

public class Converters {

    private static final String separator = ";";

    @TypeConverter
    public static String fromStringArray(String[] strings) {
        return StringUtils.join(strings, separator);
    }

    @TypeConverter
    public static String[] toStringArray(String strings) {
        // a NULL column (an asset without genres) reads back as no array
        return strings == null ? null : strings.split(separator);
    }

}
