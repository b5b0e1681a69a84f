/*
 * Launches installed map apps at a coordinate given in BD-09. openGaoDe first converts it to
 * GCJ-02 through GPSUtil. openBaidu passes it unchanged with coord_type bd09ll.
 * checkMapAppsIsExist lets callers confirm an app is installed first, because startActivity throws
 * ActivityNotFoundException when nothing handles the intent.
 */
package com.solvevel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class MapUtil {

    // 包名
    public final static String GAODE_PKG = "com.autonavi.minimap";
    public final static String BAIDU_PKG = "com.baidu.BaiduMap";

    /**
     * 坐标转换
     * 百度地图坐标系为bd09, 高德地图为gcj02
     */
    public static void openGaoDe(Context context,double lat,double lng) {
        // The result is read as [0] latitude and [1] longitude when building the URI.
        double[] latlngs = GPSUtil.bd09_To_Gcj02(lat,lng);
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://viewReGeo?sourceApplication="+
                        "YKBBApplication"+"&lat="+latlngs[0]+"&lon="+latlngs[1]+"&dev=0"));
        // Pinning the package sends the intent only to that app and never to a chooser.
        intent.setPackage(GAODE_PKG);
        context.startActivity(intent);
    }

    public static void openBaidu(Context context,double lat,double lng) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/geocoder?coord_type="
                + " bd09ll&src="+
                "com.solvevel.YKBBApplication"+"&location="+lat+","+lng));
        context.startActivity(intent);
    }

    /** 判断安装与否*/
    public static boolean checkMapAppsIsExist(Context context, String packagename) {
        PackageInfo packageInfo = null;
        // Any exception, including a missing package, leaves packageInfo null, so the method
        // returns false.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
