// Stand-in for Baidu map SDK (com.baidu.mapapi.search.geocode): address search request.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
