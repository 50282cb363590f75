package com.belnemex.gamesdk.net.utilss.json;

import com.belnemex.gamesdk.net.utilss.reflection.ReflectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's JSON into model objects: each field takes the value of the JSON key of the
 * same name; keys without a field and fields without a key are left alone.
 */
public class JsonUtility {

    public static <T> T createStrongObjectFromJSON(Class<T> type, String json) throws Exception {
        return setJSONObjectToModel(type, new JSONObject(json.trim()));
    }

    public static <T> T setJSONObjectToModel(Class<T> type, JSONObject json) throws Exception {
        // Needs a no-argument constructor; every model shown relies on the implicit one.
        T model = type.getDeclaredConstructor().newInstance();
        for (Field f : ReflectionUtils.getFields(type)) {
            // JSON null leaves the field at its default, just as a missing key does.
            if (json.has(f.getName()) && !json.isNull(f.getName())) {
                f.set(model, toValue(f.getGenericType(), json.get(f.getName())));
            }
        }
        return model;
    }

    private static Object toValue(Type type, Object value) throws Exception {
        // For List<X> the raw type picks the branch; X comes from the type argument below.
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (c == String.class) {
            return value.toString();
        } else if (c == int.class || c == Integer.class) {
            // Numbers are truncated, e.g. 2.9 gives 2; text is trimmed then parsed, and "abc"
            // throws.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        } else if (c == long.class || c == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        } else if (c == double.class || c == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        } else if (c == boolean.class || c == Boolean.class) {
            // True for JSON true, 1, "1" or "true" in any case; anything else is false.
            return value instanceof Boolean ? value : "1".equals(value.toString()) || Boolean.parseBoolean(value.toString());
        } else if (List.class.isAssignableFrom(c)) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A non-array value makes this cast throw, and the whole read fails.
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Null items stay null; others are read with the item type.
                list.add(array.isNull(i) ? null : toValue(item, array.get(i)));
            }
            return list;
        }
        // Any other type is read as a nested JSON object of that class.
        return setJSONObjectToModel(c, (JSONObject) value);
    }
}
