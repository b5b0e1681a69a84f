// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult): the places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private List<PoiInfo> poiInfo;

    public List<PoiInfo> getAllPoi() {
        return poiInfo;
    }

    public void setPoiInfo(List<PoiInfo> poiInfo) {
        this.poiInfo = poiInfo;
    }
}
