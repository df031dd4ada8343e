// Stand-in for Baidu map SDK (com.baidu.mapapi.map): records the markers, map status and info window it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public final List<Marker> markers = new ArrayList<>();
    public MapStatusUpdate mapStatus;
    public InfoWindow infoWindow;
    public OnMarkerClickListener markerClickListener;

    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    /**
     * Any overlay options other than MarkerOptions throw ClassCastException here, while Baidu's
     * addOverlay takes every kind and returns the Overlay it adds.
     */
    public void addOverlay(OverlayOptions options) {
        markers.add(new Marker((MarkerOptions) options));
    }

    public void addOverlays(List<OverlayOptions> options) {
        for (OverlayOptions option : options) {
            addOverlay(option);
        }
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
