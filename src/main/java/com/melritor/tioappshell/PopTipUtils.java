package com.melritor.tioappshell;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示：在主线程显示 Toast
 */
public class PopTipUtils {

    public static void showToast(String msg) {
        showToast(msg, 0, Toast.LENGTH_SHORT);
    }

    /**
     * @param gravity  显示位置，0 为默认位置
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    public static void showToast(final String msg, final int gravity, final int duration) {
        if (TextUtils.isEmpty(msg)) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, duration);
                if (gravity != 0) toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
