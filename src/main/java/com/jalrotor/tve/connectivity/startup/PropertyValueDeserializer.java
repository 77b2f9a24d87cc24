/*
 * Gson deserializer that turns each configuration property object into a
 * ServerConfiguration.Property holding its propertyID and a single string value. An array
 * PropertyValue is flattened by joining its elements with commas, so ["a","b"] becomes "a,b"; any
 * other value is read as a string.
 */
package com.jalrotor.tve.connectivity.startup;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PropertyValueDeserializer implements JsonDeserializer<ServerConfiguration.Property> {
    @Override
    public ServerConfiguration.Property deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        new ServerConfiguration();
        JsonObject jsonObject = json.getAsJsonObject();
        // Both keys are required: a missing propertyID or PropertyValue makes get return null and
        // the next call on it throw.
        String propertyID = jsonObject.get("propertyID").getAsString();
        JsonElement propertyValue = jsonObject.get("PropertyValue");
        ServerConfiguration.Property property = new ServerConfiguration.Property(null, propertyID);
        String value;
        if (propertyValue.isJsonArray()) {
            JsonArray array = propertyValue.getAsJsonArray();
            Iterator<JsonElement> iter = array.iterator();
            List<String> values = new ArrayList<>();
            while(iter.hasNext()) {
                values.add(iter.next().getAsString());
            }
            // An empty array yields an empty string, and an element that is an object makes
            // getAsString throw.
            value = StringUtils.join(values, ",");
        } else {
            value = jsonObject.get("PropertyValue").getAsString();
        }
        property.setPropertyValue(value);
        return property;
    }
}
