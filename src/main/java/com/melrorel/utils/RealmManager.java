package com.melrorel.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's store of single objects, each kept under a name and the web-service address it came
 * from. It is kept in memory, in a static map: Realm itself has no build that runs on a JVM.
 * Nothing in this part of the app stores one, so lookups find nothing.
 */
public class RealmManager {
    private static final Map<String, Object> objects = new HashMap<>();

    /**
     * Returns null when nothing of the given class is stored under this name and address.
     */
    public static <T> T getSingleObject(String name, String url, Class<T> clazz) {
        Object object = objects.get(name + "@" + url);
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }
}
