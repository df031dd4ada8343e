// Stand-in for Baidu map SDK (com.baidu.mapapi.search.share): location share-link request.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;

public class LocationShareURLOption {

    public LocationShareURLOption location(LatLng location) {
        return this;
    }

    public LocationShareURLOption snippet(String snippet) {
        return this;
    }

    public LocationShareURLOption name(String name) {
        return this;
    }
}
