/*
 * Rebuilds a ClassData from the object form that ClassDataSerializer writes, resolving the stored
 * class name with Class.forName.
 */
package com.ye.restore.data;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

public class ClassDataDeserializer implements JsonDeserializer<ClassData> {
    @Override
    public ClassData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = (JsonObject)json;

        ClassData classData = new ClassData();
        try {
            classData.classType = (Class<? extends Serializable>) Class.forName(jsonObject.get("classType").getAsString());
        } catch (ClassNotFoundException e) {
            Log.w("error", jsonObject.get("classType").getAsString() + " not found");
            // A class that can no longer be found yields a null entry instead of an exception, so
            // get on that key returns null.
            return null;
        }
        // data holds the value's JSON as a nested string, not as a JSON object.
        classData.jsonString = jsonObject.get("data").getAsString();

        return classData;
    }
}
