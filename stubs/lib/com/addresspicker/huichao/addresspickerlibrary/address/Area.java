// Stand-in for the address picker library: what a province, city and county share (id and name).
package com.addresspicker.huichao.addresspickerlibrary.address;

public class Area {
    public String areaId;
    public String areaName;

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }
}
