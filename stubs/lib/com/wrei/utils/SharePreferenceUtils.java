// Stand-in for the wrei utility library (com.wrei.utils.SharePreferenceUtils).
package com.wrei.utils;

import android.content.Context;

public class SharePreferenceUtils {
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
