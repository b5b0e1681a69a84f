// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiIndoorResult): type only.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
