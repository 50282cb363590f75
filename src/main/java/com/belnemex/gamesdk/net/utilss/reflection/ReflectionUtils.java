package com.belnemex.gamesdk.net.utilss.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection over model classes for the JSON mapping.
 */
public class ReflectionUtils {

    /** The type a JSON answer is read into. */
    public static <T> Class<T> discoverType(Class<T> type) {
        // Returns its argument unchanged; Callback reads the answer into exactly this class.
        return type;
    }

    /** The instance fields of the type and its superclasses, made accessible. */
    public static List<Field> getFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up to Object but not into it, subclass fields first, so BaseData's ret and msg are
        // included.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Skips statics such as serialVersionUID and synthetic fields such as an inner
                // class's outer reference.
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
