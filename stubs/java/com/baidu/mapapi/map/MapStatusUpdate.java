// Stand-in for Baidu map SDK (com.baidu.mapapi.map): a change of map status or of the centre alone.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    public final MapStatus mapStatus;
    public final LatLng latLng;

    MapStatusUpdate(MapStatus mapStatus, LatLng latLng) {
        this.mapStatus = mapStatus;
        this.latLng = latLng;
    }
}
