// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.PoiInfo): one place.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
