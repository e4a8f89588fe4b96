/*
 * Gson deserializer that reads loosely typed JSON as a Boolean instead of failing. It accepts real
 * booleans, positive numbers and the string "true" in any case, and it yields false for every
 * other element, including objects and arrays.
 */
package network.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class LenientBooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                // getAsInt drops the fraction first, so 2 gives true, while 0, -1 and 0.9 give
                // false.
                return primitive.getAsInt() > 0;
            } else if (primitive.isString()) {
                // "TRUE" gives true, but "1" and "yes" give false.
                return "true".equalsIgnoreCase(primitive.getAsString());
            }
        }
        return false;
    }
}
