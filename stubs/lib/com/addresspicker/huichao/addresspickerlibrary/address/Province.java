// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.address.Province).
package com.addresspicker.huichao.addresspickerlibrary.address;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    public List<City> cities = new ArrayList<>();

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
