// Replacement for the library de.adorsys.android.securestoragelibrary, written for this project.
package de.adorsys.android.securestoragelibrary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Hands the application context to {@link SecurePreferences} when the app starts; it serves no
 * data. Needs a manifest entry: {@code <provider android:name="de.adorsys.android.securestoragelibrary.SecureStorageProvider"
 * android:authorities="gr.brarofen.lodge.securestorageprovider" android:exported="false"/>}.
 */
public class SecureStorageProvider extends ContentProvider {

    @Override public boolean onCreate() {
        SecurePreferences.context = getContext().getApplicationContext();
        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }

    @Override public String getType(Uri uri) { return null; }

    @Override public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
