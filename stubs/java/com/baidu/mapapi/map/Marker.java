// Stand-in for Baidu map SDK (com.baidu.mapapi.map): a marker on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
