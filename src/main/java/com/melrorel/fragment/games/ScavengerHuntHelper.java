package com.melrorel.fragment.games;

import java.util.HashMap;

/**
 * The passwords entered rightly, by set id, for as long as the app runs.
 */
public class ScavengerHuntHelper {
    private static final HashMap<Integer, String> passwords = new HashMap<>();

    public static String getTriviaPassword(int id) {
        return passwords.get(id);
    }

    public static void setTriviaPassword(int id, String password) {
        passwords.put(id, password);
    }
}
