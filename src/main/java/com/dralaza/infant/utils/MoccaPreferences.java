package com.dralaza.infant.utils;

import com.android.ex.tools.PreferenceFile;

/**
 * Each constant is one persisted string, stored under its name. get() returns "" when nothing is
 * stored.
 */
public enum MoccaPreferences {
    PHONE_NUMBER,
    PASSWORD;

    public String get() {
        return PreferenceFile.getString(name(), "");
    }

    public void put(String value) {
        PreferenceFile.putString(name(), value);
    }
}
