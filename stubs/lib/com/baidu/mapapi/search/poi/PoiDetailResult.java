// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiDetailResult): type only.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
