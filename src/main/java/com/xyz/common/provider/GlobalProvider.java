/*
 * Stores string key/value pairs in a private SharedPreferences file and exposes them through a
 * ContentProvider, so every caller of the static helpers reads and writes the same store through
 * the ContentResolver. The helpers build one authority URI from the package name, cache it in a
 * static field, and route insert and query calls to the provider methods below. A key comes either
 * from a ContentValues entry or projection column, or from the "key" (and "value") query
 * parameters of the URI; the first form wins when both are present. Writes use commit(), so they
 * finish before the call returns.
 */
package com.xyz.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

/**
 * 全局ContentProvider,使用SharedPreferences来保存键值对，使用URI来区别键
 */
public class GlobalProvider extends ContentProvider {

    private SharedPreferences preferences;
    private final String keyName = "key";
    private final String valueName = "value";
    private final String prefsName = "global_lebu";
    /**
     * Built once per process by getAuthorityUri; onCreate fills it early as well.
     */
    private static Uri cachedUri;

    @Override
    public boolean onCreate() {
        preferences = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        getAuthorityUri(getContext());
        return true;
    }

    //******************************GlobalProvider Helper Methods**********************************//

    public static Uri insertValue(Context context, String key, String value) {
        ContentValues values = new ContentValues(1);
        values.put(key, value);
        // Passing the pair as ContentValues makes the provider take the putAllPrefs path.
        return insert(context, values);
    }

    public static Uri insert(Context context, ContentValues values) {
        return context.getContentResolver().insert(getAuthorityUri(context), values);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        // The key is sent as the only projection column, so the cursor has one row whose column 0
        // holds the stored value or null.
        Cursor cursor = query(context, key);
        if (cursor.moveToNext()) {
            String value = cursor.getString(0);
            // A stored empty string counts as missing, so defaultValue is returned for it too.
            if (!TextUtils.isEmpty(value)) {
                defaultValue = value;
            }
        }
        cursor.close();
        return defaultValue;
    }

    public static Cursor query(@NonNull Context context, String... projection) {
        return context.getContentResolver().query(
                getAuthorityUri(context), projection, null, null, null);
    }

    private static Uri getAuthorityUri(@NonNull Context context) {
        if (cachedUri == null) {
            cachedUri = Uri.parse("content://" + context.getPackageName() + ".custom.global.provider");
        }
        return cachedUri;
    }

    //******************************End of GlobalProvider Helper Methods***************************//

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        // With a projection, every requested key becomes a column of a single row, and unset keys
        // hold null; without one, the key is read from the URI.
        int projectionCount = projection == null ? 0 : projection.length;
        if (projectionCount > 0) {
            String[] values = new String[projectionCount];
            for (int i = 0; i < projectionCount; i++) {
                values[i] = getPref(projection[i], null);
            }
            return buildCursorFromArrays(projection, values);
        } else {
            String key = uri.getQueryParameter(keyName);
            String value = null;
            if (!TextUtils.isEmpty(key)) {
                value = getPref(key, null);
            }
            // The only column is named after the key and has a row only when the value is
            // non-empty, so readers see zero rows for a missing value.
            return buildCursor(key, value);
        }

    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (values != null && values.size() > 0) {
            putAllPrefs(values);
        } else {
            String key = uri.getQueryParameter(keyName);
            String value = uri.getQueryParameter(valueName);
            if (!TextUtils.isEmpty(key)) {
                putPref(key, value);
            }
        }
        // Neither form returns a row Uri.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String key, @Nullable String[] selectionArgs) {
        // The selection argument is read as the key itself; the URI parameter is used only when it
        // is null.
        if (key == null) {
            key = uri.getQueryParameter(keyName);
        }
        if (!TextUtils.isEmpty(key)) {
            removePref(key);
            // Returns 1 whenever a non-empty key was given, whether or not it was stored.
            return 1;
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (values != null && values.size() > 0) {
            putAllPrefs(values);
            // Counts the entries supplied, including any that putAllPrefs skipped for an empty
            // key.
            return values.size();
        } else {
            String key = uri.getQueryParameter(keyName);
            String value = uri.getQueryParameter(valueName);
            if (!TextUtils.isEmpty(key)) {
                putPref(key, value);
                return 1;
            }
        }
        return 0;
    }

    private Cursor buildCursor(String keyName, String keyValue) {
        MatrixCursor cursor = new MatrixCursor(new String[]{keyName}, 1);
        if (!TextUtils.isEmpty(keyValue)) {
            cursor.addRow(new Object[]{keyValue});
        }
        return cursor;
    }

    private Cursor buildCursorFromArrays(String[] keyList, String[] valueList) {
        // Values line up with the columns because query filled them in projection order.
        MatrixCursor cursor = new MatrixCursor(keyList, 1);
        cursor.addRow(valueList);
        return cursor;
    }

    private String getPref(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void putAllPrefs(ContentValues values) {
        Iterator<String> iterator = values.keySet().iterator();
        SharedPreferences.Editor editor = preferences.edit();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = values.getAsString(key);
            // Entries with an empty key are skipped; a null value is still written.
            if (!TextUtils.isEmpty(key)) {
                editor.putString(key, value);
            }
        }
        // One commit writes every entry together.
        editor.commit();
    }

    private void putPref(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    private void removePref(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

}
