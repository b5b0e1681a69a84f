/*
 * Static helpers that read facts about the running app and device through the application
 * singleton. They cover the version name and code from the package manager, whether the app is the
 * top task or a foreground process, a memory summary, and a dump of telephony fields. Every public
 * method catches any exception, logs it and returns a fallback of "", 0 or false instead of
 * throwing.
 */
package com.melritor.tioappshell;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public class AppInfoUtils {
    /**
     * 获得版本信息
     *
     * @return 版本名称
     */
    public static String getVersionName() {
        // Returned only when lookup fails; on success the method returns from inside the try.
        String result = "";
        try {
            PackageInfo pi = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            return pi.versionName;
        } catch (Exception ex) {
            LogUtils.ex(ex);
        }
        return result;
    }

    /**
     * 获得版本代号
     *
     * @return 版本代号
     */
    public static int getVersionCode() {
        // A failed lookup yields 0, which callers cannot tell apart from a real version code of 0.
        int result = 0;
        try {
            PackageInfo pi = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception ex) {
            LogUtils.ex(ex);
        }
        return result;
    }

    /**
     * 验证本应用是否显示在最前面
     *
     * @return 本应用位于最顶部的任务时返回true，否则返回false
     */
    public static boolean myAppisTopDisplay() {
        try {
            String strApp = BaseApplication.getInstance().getPackageName();
            ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, so index 0 is the frontmost task returned. An empty list
            // falls through to false.
            List<ActivityManager.RunningTaskInfo> appList = manager.getRunningTasks(1);
            if (appList.size() > 0) {
                // Logs the top package name on every call.
                LogUtils.v("---------------包名-----------" + appList.get(0).topActivity.getPackageName());
                if (strApp.equals(appList.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            LogUtils.ex(ex);
        }
        return false;
    }

    /**
     * 判断应用是在前台还是进入后台
     */
    public static boolean isForeground() {
        try {
            ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mProcessList = am.getRunningAppProcesses();
            // Only the process whose name equals the package name matches, so a process named with
            // a suffix such as ":push" is skipped. A null list throws inside the try and ends as
            // false.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mProcessList) {
                if (runningAppProcessInfo.processName.equals(BaseApplication.getInstance().getPackageName())) {
                    // Both FOREGROUND and VISIBLE importance count as foreground; any other
                    // importance returns false. If no process matches, the loop ends and the
                    // method returns false.
                    return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }

            }
        } catch (Exception ex) {
            LogUtils.ex(ex);
        }
        return false;
    }

    static long old_totalMemory;

    /**
     * Each value starts on its own line, and both byte counts go through TextHandleUtils.byte2Mib
     * before being appended.
     */
    private static String logMemoryStats() {
        String result = "";
        long totalMemory = Runtime.getRuntime().totalMemory();
        result += "\ntotalMemory()=" + TextHandleUtils.byte2Mib(totalMemory);
        result += "\nfreeMemory()=" + TextHandleUtils.byte2Mib(Runtime.getRuntime().freeMemory());
        return result;
    }

    /**
     * 获取手机状态信息
     */
    public static String getPhoneState() {
        // Stays "" if any getter throws, for example a SecurityException from the
        // permission-guarded calls. In that case no partial text is returned.
        String result = "";
        try {
            //取得电话服务实例
            TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication.getInstance().getSystemService(BaseApplication.getInstance().TELEPHONY_SERVICE);
//取得设备ID
            String deviceId = "\nDeviceId(IMEI) = " + mTelephonyMgr.getDeviceId();
//取得设备软件版本
            String versionCode = "\nDeviceSoftwareVersion = " + mTelephonyMgr.getDeviceSoftwareVersion();
//取得本机号码
            String line1Number = "\nLine1Number = " + mTelephonyMgr.getLine1Number();
//取得无线网络国家码
            String networkCountryIso = "\nNetworkCountryIso = " + mTelephonyMgr.getNetworkCountryIso();
//取得网络运营商代码(MCC+MNC)
            String networkOperator = "\nNetworkOperator = " + mTelephonyMgr.getNetworkOperator();
//取得网络运营商名字
            String networkOperatorName = "\nNetworkOperatorName = " + mTelephonyMgr.getNetworkOperatorName();
//取得网络类型
            String networkType = "\nNetworkType = " + mTelephonyMgr.getNetworkType();
//取得手机制式类型
            String phoneType = "\nPhoneType = " + mTelephonyMgr.getPhoneType();
//取得SIM卡国家iso代码
            String simCountryIso = "\nSimCountryIso = " + mTelephonyMgr.getSimCountryIso();
//获取的是SIM卡的MCC+MNC
            String simOperator = "\nSimOperator = " + mTelephonyMgr.getSimOperator();
//获取SIM卡供应商名字
            String simOperatorName = "\nSimOperatorName = " + mTelephonyMgr.getSimOperatorName();
//获取(SIM卡)序列号
            String simSerialNumber = "\nSimSerialNumber = " + mTelephonyMgr.getSimSerialNumber();
//取得SIM卡的状态
            String simState = "\nSimState = " + mTelephonyMgr.getSimState();
//取得唯一的用户ID使用GSM网络,如果是CDMA网络,使用getDeviceId()函数返回设备ID
            String subscriberId = "\nSubscriberId(IMSI) = " + mTelephonyMgr.getSubscriberId();
//获取手机语音信箱号码
            String voiceMailNumber = "\nVoiceMailNumber = " + mTelephonyMgr.getVoiceMailNumber();

            // Each field starts with "\n", so the joined text begins with a line break and shows
            // one field per line.
            return result = deviceId + versionCode + line1Number + networkCountryIso + networkOperator + networkOperatorName + networkType + phoneType +
                    simCountryIso + simOperator + simOperatorName + simSerialNumber + simState + subscriberId + voiceMailNumber;
        } catch (Exception ex) {
            LogUtils.ex(ex);
        }
        return result;
    }
}
