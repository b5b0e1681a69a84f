// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface): no push service here; the registration id
// is this device's stable id.
package cn.jpush.android.api;

import android.content.Context;

import com.wrei.utils.DeviceUtils;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return DeviceUtils.getDeviceId(context);
    }
}
