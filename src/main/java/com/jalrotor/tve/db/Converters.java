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
        return strings.split(separator);
    }

}
