// Stand-in for Baidu map SDK (com.baidu.mapapi.search.geocode): geocode() asks the map service's address search
// (http://api.map.baidu.com/geocoding/v3/), reverseGeoCode() its reverse search (reverse_geocoding/v3/, location=lat,lng)
// off the main thread; the result, or RESULT_NOT_FOUND, comes back on it.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(final GeoCodeOption option) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GeoCodeResult result = new GeoCodeResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                try {
                    JSONObject found = search("geocoding/v3/?output=json&address=" + URLEncoder.encode(option.address, "UTF-8")
                            + "&city=" + URLEncoder.encode(option.city, "UTF-8"));
                    if (found != null) {
                        result.setLocation(latLng(found.getJSONObject("location")));
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                    }
                } catch (Exception e) {
                    // no answer from the service: not found
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                try {
                    JSONObject found = search("reverse_geocoding/v3/?output=json&location="
                            + option.location.latitude + "," + option.location.longitude);
                    if (found != null) {
                        result.setLocation(latLng(found.getJSONObject("location")));
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                    }
                } catch (Exception e) {
                    // no point or no answer from the service: not found
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The result of the map service's answer to a search, or null when the service found nothing. */
    private static JSONObject search(String query) throws Exception {
        try (InputStream in = new URL("http://api.map.baidu.com/" + query).openStream()) {
            JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return answer.optInt("status", 1) == 0 ? answer.getJSONObject("result") : null;
        }
    }

    private static LatLng latLng(JSONObject location) throws Exception {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }

    public void destroy() {
        listener = null;
    }
}
