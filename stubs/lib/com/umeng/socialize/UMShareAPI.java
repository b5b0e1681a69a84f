// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): WeChat/QQ sign-in can't be had here, so the profile
// handed back is this device's own local account (uid = the device's id, name = the device's model).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wrei.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static void init(Context context, String appKey) {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", DeviceUtils.getDeviceId(activity));
        profile.put("name", Build.MODEL);
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
    }
}
