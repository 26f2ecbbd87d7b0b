package com.dornenix.dolphin.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session values (user and member ids, member type, tokens, payment mode) kept in one
 * SharedPreferences file. Any context may be passed; the application context is used.
 */
public class ShareUtils {

    private static final String PREF_NAME = "dolphin_prefs";

    private final SharedPreferences preferences;

    public ShareUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key that was never saved, since callers call equals on the result.
     */
    public String getStringData(String key) {
        return preferences.getString(key, "");
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getIntData(String key) {
        return preferences.getInt(key, 0);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
