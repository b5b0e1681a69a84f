package com.melritor.tioappshell;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转：从当前页面打开，没有当前页面时从应用打开（新任务）
 */
public class PageUtils {

    public static void startActivity(Class<?> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        BaseActivity act = BaseActivity.currAct;
        if (act != null && !act.isFinishing()) {
            act.startActivity(intent.setClass(act, cls));
        } else {
            Context context = BaseApplication.getInstance();
            context.startActivity(intent.setClass(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void startActivityForResult(Class<?> cls, Intent intent, int requestCode) {
        if (intent == null) intent = new Intent();
        BaseActivity act = BaseActivity.currAct;
        if (act != null && !act.isFinishing()) {
            act.startActivityForResult(intent.setClass(act, cls), requestCode);
        } else {
            startActivity(cls, intent);
        }
    }
}
