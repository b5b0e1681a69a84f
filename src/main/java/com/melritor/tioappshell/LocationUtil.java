package com.melritor.tioappshell;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位（系统最近一次的位置）和地点搜索
 */
public class LocationUtil {
    private static LocationUtil instance;

    private Location currentLocaiton = new Location("");//未定位时经纬度为 0

    public static LocationUtil getInstance() {
        if (instance == null)
            instance = new LocationUtil();
        return instance;
    }

    public Location getCurrentLocaiton() {
        return currentLocaiton;
    }

    /**
     * 取系统最近一次的位置
     */
    public void locate(boolean refresh) {
        LocationManager manager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            } catch (SecurityException e) {//没有定位权限
                LogUtils.ex(e);
            }
        }
        if (best != null)
            currentLocaiton = best;
    }

    /**
     * 按关键字搜索地点，结果在主线程回调 onGetPoiResult
     */
    public void searchPoi(final OnGetPoiSearchResultListener listener, final String key) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Geocoder geocoder = new Geocoder(BaseApplication.getInstance(), Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(key, 20, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    postPoiResult(handler, listener, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    LogUtils.v(errorMessage);
                    postPoiResult(handler, listener, null);
                }
            });
        } else {
            ThreadUtils.getCachedExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocationName(key, 20);
                    } catch (Exception e) {
                        LogUtils.ex(e);
                    }
                    postPoiResult(handler, listener, addresses);
                }
            });
        }
    }

    private void postPoiResult(Handler handler, final OnGetPoiSearchResultListener listener, List<Address> addresses) {
        List<PoiInfo> poiList = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                PoiInfo poi = new PoiInfo();
                poi.setName(address.getFeatureName());
                poi.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
                poiList.add(poi);
            }
        }
        final PoiResult result = new PoiResult();
        result.setPoiInfo(poiList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
    }
}
