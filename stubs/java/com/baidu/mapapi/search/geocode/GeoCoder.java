// Stand-in for Baidu map SDK (com.baidu.mapapi.search.geocode): there is no geocoding service here, so no result ever comes back.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
    }

    public void geocode(GeoCodeOption option) {
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
    }

    public void destroy() {
    }
}
