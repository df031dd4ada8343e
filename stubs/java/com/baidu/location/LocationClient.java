// Stand-in for Baidu location SDK (com.baidu.location): start() hands the request on to Android's location service
// (GPS provider); each fix, with the city and city code that the map service's reverse search
// (http://api.map.baidu.com/reverse_geocoding/v3/) gives for it off the main thread, reaches the registered listeners
// on the main thread as a BDLocation (no city when the service gives none).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class LocationClient {

    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            final BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL("http://api.map.baidu.com/reverse_geocoding/v3/?output=json&location="
                            + fix.getLatitude() + "," + fix.getLongitude()).openStream()) {
                        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        if (answer.optInt("status", 1) == 0) {
                            JSONObject result = answer.getJSONObject("result");
                            fix.city = result.getJSONObject("addressComponent").optString("city");
                            fix.cityCode = result.optString("cityCode");
                        }
                    } catch (Exception e) {
                        // no answer from the service: a fix without a city
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                                listener.onReceiveLocation(fix);
                            }
                        }
                    });
                }
            }).start();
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
