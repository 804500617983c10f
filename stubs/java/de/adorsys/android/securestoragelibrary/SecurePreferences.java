// Replacement for the library de.adorsys.android.securestoragelibrary, written for this project.
// The real library encrypts each value with an AES key kept in the Android KeyStore; this replacement
// keeps the values unencrypted in a private SharedPreferences file.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores string values by key in the app's private "SecureStorage" preferences file. The context
 * comes from {@link SecureStorageProvider}, which the system creates when the app starts.
 */
public final class SecurePreferences {

    private static final String FILE_NAME = "SecureStorage";

    static Context context;

    private SecurePreferences() {}

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void removeValue(String key) {
        preferences().edit().remove(key).apply();
    }
}
