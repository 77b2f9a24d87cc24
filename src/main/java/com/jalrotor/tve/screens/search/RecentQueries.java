/*
 * Process-wide list of past search queries, newest first. It is persisted as a JSON string array
 * under "queries" in the private "RECENT_SEARCH_QUERIES" preferences. The list is read once, when
 * the instance is first requested. addQuery prepends a new query and rewrites the whole array. The
 * other methods return copies or filtered copies of the in-memory list.
 */
package com.jalrotor.tve.screens.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrotor.appcollection.FiosTVApplication;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecentQueries {
    private static final String QUERIES = "queries";
    private static RecentQueries instance;
    private List<String> list;

    /**
     * Created lazily on the first call, which also triggers the read from preferences.
     */
    public static RecentQueries getInstance() {
        if (instance == null) {
            instance = new RecentQueries();
        }
        return instance;
    }

    private RecentQueries() {
        SharedPreferences preferences = FiosTVApplication.getInstance().getSharedPreferences("RECENT_SEARCH_QUERIES", Context.MODE_PRIVATE);
        // With nothing stored, "[]" yields an empty list.
        String listStr = preferences.getString(QUERIES, "[]");
        list = new ArrayList<String>();
        try {
            JsonReader reader = new JsonReader(new StringReader(listStr));
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(reader.nextString());
            }
            reader.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getAllQueries() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(list);
    }

    public void addQuery(String query) {
        // An exact duplicate, compared case-sensitively, is ignored and not moved to the front.
        if (list.indexOf(query) >= 0) {
            return;
        }
        list.add(0, query);
        try {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            jsonWriter.beginArray();
            for (String s : list) {
                jsonWriter.value(s);
            }
            jsonWriter.endArray();
            String listStr = writer.toString();
            SharedPreferences preferences = FiosTVApplication.getInstance().getSharedPreferences("RECENT_SEARCH_QUERIES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(QUERIES, listStr);
            // commit writes synchronously, so the array is persisted before addQuery returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getSimiliarQueries(String query) {
        // A null or empty query returns every entry. Otherwise matching is by case-insensitive
        // substring, so "news" matches "Evening News".
        if (StringUtils.isEmpty(query)) {
            return new ArrayList<>(list);
        }
        List<String> similiar = new ArrayList<>();
        for (String q : list) {
            if (StringUtils.containsIgnoreCase(q, query)) {
                similiar.add(q);
            }
        }
        return similiar;
    }
}
