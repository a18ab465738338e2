/*
 * Wraps the app-wide "TBSession" preferences file, where a stored user name counts as logged in.
 * getInstance builds a new wrapper on every call; that works because all state lives in the
 * preferences, and apply in login updates the values that reads see at once.
 */
package com.melrorel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in state, kept in SharedPreferences: a user name means logged in.
 */
public class TBSession {
    private final SharedPreferences preferences;

    private TBSession(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("TBSession", Context.MODE_PRIVATE);
    }

    public static TBSession getInstance(Context context) {
        return new TBSession(context);
    }

    public boolean isLoggedIn() {
        return getUsername() != null;
    }

    public String getUsername() {
        return preferences.getString("username", null);
    }

    public void login(String username) {
        preferences.edit().putString("username", username).apply();
    }
}
