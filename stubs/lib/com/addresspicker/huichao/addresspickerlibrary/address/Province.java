// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.address.Province).
package com.addresspicker.huichao.addresspickerlibrary.address;

import java.util.ArrayList;
import java.util.List;

public class Province {
    public String areaId;
    public String areaName;
    public List<City> cities = new ArrayList<>();

    public Province(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }
}
