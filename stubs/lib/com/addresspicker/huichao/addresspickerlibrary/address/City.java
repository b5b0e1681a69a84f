// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.address.City).
package com.addresspicker.huichao.addresspickerlibrary.address;

import java.util.ArrayList;
import java.util.List;

public class City {
    public String areaId;
    public String areaName;
    public List<County> counties = new ArrayList<>();

    public City(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }
}
