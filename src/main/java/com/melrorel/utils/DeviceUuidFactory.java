/*
 * Returns a random UUID kept in private preferences, creating and saving it on the first call. The
 * method is synchronized so concurrent first calls in one process get the same id.
 */
package com.melrorel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One UUID per install, made on first use and kept.
 */
public class DeviceUuidFactory {

    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = preferences.getString("device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }
}
