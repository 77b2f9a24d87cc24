/*
 * Custom Gson deserializer for Images, registered by AssetRequest, that copies only the posters
 * and hero arrays of a JSON object into a new Images instance. Each array is decoded as
 * ImageData[] through the surrounding Gson context.
 */
package com.jalrotor.tve.connectivity.video.dashboard;

import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.Images;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ImageDeserializaer implements JsonDeserializer<Images> {
    @Override
    public Images deserialize(JsonElement json,
                              Type typeOfT,
                              JsonDeserializationContext context)
            throws JsonParseException {
        // A JSON array where an object is expected yields null rather than an Images instance.
        if (json.isJsonArray()) return null;

        Images images = new Images();
        JsonObject jsonObject = json.getAsJsonObject();

        // Each key is optional, and when it is absent its setter is not called; a present key
        // whose value isn't an array makes getAsJsonArray throw.
        if (jsonObject.has("posters")) {
            JsonElement posterElement = jsonObject.get("posters");
            JsonArray jsonPosters = posterElement.getAsJsonArray();
            ImageData[] posters = context.deserialize(jsonPosters, ImageData[].class);
            images.setPosters(posters);
        }

        if (jsonObject.has("hero")) {
            JsonArray heros = jsonObject.get("hero").getAsJsonArray();
            ImageData[] heroImages = context.deserialize(heros, ImageData[].class);
            images.setHero(heroImages);
        }

        return images;
    }
}
