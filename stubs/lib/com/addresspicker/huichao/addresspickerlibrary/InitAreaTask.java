// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.InitAreaTask): loads
// area.txt (beside this class) into the given list off the main thread; the list is filled and the listener called
// on the main thread.
package com.addresspicker.huichao.addresspickerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.addresspicker.huichao.addresspickerlibrary.address.City;
import com.addresspicker.huichao.addresspickerlibrary.address.County;
import com.addresspicker.huichao.addresspickerlibrary.address.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class InitAreaTask {
    public interface onLoadingAddressListener {
        void onLoading();

        void onLoadFinished();
    }

    private static final String ALL = "全部";
    private final ArrayList<Province> provinces;
    private final boolean withAll;
    private onLoadingAddressListener listener;

    public InitAreaTask(Context context, ArrayList<Province> provinces) {
        this(context, provinces, false);
    }

    /** @param withAll puts an entry "全部" with areaId "0" first at every level (for filters) */
    public InitAreaTask(Context context, ArrayList<Province> provinces, boolean withAll) {
        this.provinces = provinces;
        this.withAll = withAll;
    }

    public void setOnLoadingAddressListener(onLoadingAddressListener listener) {
        this.listener = listener;
    }

    public void execute(Integer... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onLoading();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Province> loaded = load();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        provinces.addAll(loaded);
                        if (listener != null)
                            listener.onLoadFinished();
                    }
                });
            }
        }).start();
    }

    private List<Province> load() {
        List<Province> list = new ArrayList<>();
        if (withAll)
            list.add(allProvince());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                InitAreaTask.class.getResourceAsStream("area.txt"), StandardCharsets.UTF_8))) {
            String line;
            Province province = null;
            City city = null;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.trim().split(" ", 2);
                if (!line.startsWith(" ")) {
                    list.add(province = new Province(f[0], f[1]));
                    if (withAll)
                        province.cities.add(allCity());
                } else if (!line.startsWith("  ")) {
                    province.cities.add(city = new City(f[0], f[1]));
                    if (withAll)
                        city.counties.add(new County("0", ALL));
                } else {
                    city.counties.add(new County(f[0], f[1]));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Province allProvince() {
        Province province = new Province("0", ALL);
        province.cities.add(allCity());
        return province;
    }

    private static City allCity() {
        City city = new City("0", ALL);
        city.counties.add(new County("0", ALL));
        return city;
    }
}
