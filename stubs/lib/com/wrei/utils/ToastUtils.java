// Stand-in for the wrei utility library (com.wrei.utils.ToastUtils).
package com.wrei.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showLong(Context context, String msg) {
        if (context != null)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
