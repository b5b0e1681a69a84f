// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.CityPickerDialog):
// three pickers (province, city, county) filled from the list when shown; "确定" hands the choice on.
package com.addresspicker.huichao.addresspickerlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.addresspicker.huichao.addresspickerlibrary.address.Area;
import com.addresspicker.huichao.addresspickerlibrary.address.City;
import com.addresspicker.huichao.addresspickerlibrary.address.County;
import com.addresspicker.huichao.addresspickerlibrary.address.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPickerDialog extends AlertDialog {
    public interface onCityPickedListener {
        void onPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private final Province province;
    private final City city;
    private final County county;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker countyPicker;

    public CityPickerDialog(Activity activity, ArrayList<Province> provinces, Province province, City city, County county,
                            final onCityPickedListener listener) {
        super(activity);
        this.provinces = provinces != null ? provinces : new ArrayList<Province>();
        this.province = province;
        this.city = city;
        this.county = county;
        LinearLayout layout = new LinearLayout(activity);
        provincePicker = addPicker(layout);
        cityPicker = addPicker(layout);
        countyPicker = addPicker(layout);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties();
            }
        });
        setView(layout);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Province p = currentProvince();
                City c = currentCity();
                if (p != null && c != null)
                    listener.onPicked(p, c, currentCounty());
            }
        });
    }

    @Override
    public void show() {
        fillProvinces();
        super.show();
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fillProvinces() {
        setValues(provincePicker, provinces, province);
        fillCities();
    }

    private void fillCities() {
        setValues(cityPicker, cities(), city);
        fillCounties();
    }

    private void fillCounties() {
        setValues(countyPicker, counties(), county);
    }

    private List<City> cities() {
        Province p = currentProvince();
        return p != null ? p.cities : Collections.<City>emptyList();
    }

    private List<County> counties() {
        City c = currentCity();
        return c != null ? c.counties : Collections.<County>emptyList();
    }

    private Province currentProvince() {
        return provinces.isEmpty() ? null : provinces.get(provincePicker.getValue());
    }

    private City currentCity() {
        List<City> cities = cities();
        return cities.isEmpty() ? null : cities.get(cityPicker.getValue());
    }

    private County currentCounty() {
        List<County> counties = counties();
        return counties.isEmpty() ? null : counties.get(countyPicker.getValue());
    }

    /** Shows the areas' names, the chosen one (by id) selected. */
    private static void setValues(NumberPicker picker, List<? extends Area> areas, Area chosen) {
        List<String> names = new ArrayList<>();
        int index = 0;
        for (Area a : areas) {
            if (chosen != null && a.areaId.equals(chosen.areaId))
                index = names.size();
            names.add(a.areaName);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(names.size(), 1) - 1);
        picker.setDisplayedValues(names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        picker.setValue(index);
        picker.setWrapSelectorWheel(false);
    }
}
