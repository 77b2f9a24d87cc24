/*
 * Wraps the given JSON text in a Gson streaming reader when constructed, and parse walks the root
 * object once, appending values to the two lists that the getters hand out. The reader is closed
 * at the end of parse, so each instance parses its text only once.
 */
package com.jalrotor.tve.connectivity.modularPackaging;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Streams one JSON object and keeps the integer "channels" and string "vod" arrays, which
 * getChannels and getVod return after parse. Other root keys are skipped, and key case is ignored.
 */
public class MPParser {
    public final static String TAG = MPParser.class.getCanonicalName();

    private final String originalJson;
    /**
     * Created in the constructor over the stored text; parse consumes it and closes it.
     */
    private final JsonReader reader;

    private ArrayList<String> vod;
    private ArrayList<Integer> channels;

    public MPParser(final String originalJson) {
        this.originalJson = originalJson;

        reader = new JsonReader(new StringReader(this.originalJson));

        vod = new ArrayList<>();
        channels = new ArrayList<>();
    }

    public void parse() throws IOException {

        reader.beginObject();

        while (reader.hasNext()) {
            final String rootKey = reader.nextName();

            if (StringUtils.equalsIgnoreCase("channels", rootKey)) {
                reader.beginArray();

                while (reader.hasNext()) {
                    // nextInt throws if an element cannot be read as an int, and any values added
                    // before that point stay in the list.
                    channels.add(reader.nextInt());
                }

                reader.endArray();
            } else if (StringUtils.equalsIgnoreCase("vod", rootKey)) {
                reader.beginArray();

                while (reader.hasNext()) {
                    vod.add(reader.nextString());
                }

                reader.endArray();
            } else {
                // skipValue consumes the whole value, including nested objects or arrays, so
                // unknown keys of any shape are passed over.
                reader.skipValue();
            }
        }
        reader.endObject();

        // Closing happens only after endObject succeeds; if an exception is thrown earlier, the
        // reader is left open.
        reader.close();
    }

    public ArrayList<Integer> getChannels() {
        return channels;
    }

    public ArrayList<String> getVod() {
        return vod;
    }
}
