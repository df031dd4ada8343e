// Stand-in for Baidu location SDK (com.baidu.location): start() hands the request on to Android's location service
// (GPS provider); each fix reaches the registered listeners as a BDLocation (no city: there is no address lookup here).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, updates, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // no location permission or provider: no fix is delivered
        }
    }

    public void stop() {
        manager.removeUpdates(updates);
    }
}
