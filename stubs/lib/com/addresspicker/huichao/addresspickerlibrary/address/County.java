// Stand-in for the address picker library (com.addresspicker.huichao.addresspickerlibrary.address.County).
package com.addresspicker.huichao.addresspickerlibrary.address;

public class County extends Area {

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
