// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.address.City).
package com.addresspicker.huichao.addresspickerlibrary.address;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    public List<County> counties = new ArrayList<>();

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
