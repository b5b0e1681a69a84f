// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.address.County).
package com.addresspicker.huichao.addresspickerlibrary.address;

public class County {
    public String areaId;
    public String areaName;

    public County(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }
}
