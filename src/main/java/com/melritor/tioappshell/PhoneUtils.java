package com.melritor.tioappshell;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PhoneUtils {

    /**
     * 打电话：有 CALL_PHONE 权限直接拨打，否则打开拨号界面
     */
    public static void callPhone(String phoneNum) {
        Context context = BaseActivity.currAct != null ? BaseActivity.currAct : BaseApplication.getInstance();
        boolean canCall = context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        if (!(context instanceof BaseActivity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }
}
