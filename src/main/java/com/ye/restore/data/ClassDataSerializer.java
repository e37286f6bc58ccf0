/*
 * Writes a ClassData as an object with the class's binary name under classType and its JSON text
 * as a string under data, the form ClassDataDeserializer reads back.
 */
package com.ye.restore.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ClassDataSerializer implements JsonSerializer<ClassData> {
    @Override
    public JsonElement serialize(ClassData src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("classType",src.classType.getName());
        jsonObject.addProperty("data",src.jsonString);

        return jsonObject;
    }
}
