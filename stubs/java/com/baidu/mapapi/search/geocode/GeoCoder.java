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
import java.util.concurrent.Callable;
import java.util.function.Consumer;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(final GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        search(() -> "geocoding/v3/?output=json&address=" + URLEncoder.encode(option.address, "UTF-8")
                + "&city=" + URLEncoder.encode(option.city, "UTF-8"), result, result::setLocation,
                () -> listener.onGetGeoCodeResult(result));
    }

    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        search(() -> "reverse_geocoding/v3/?output=json&location=" + option.location.latitude + "," + option.location.longitude,
                result, result::setLocation, () -> listener.onGetReverseGeoCodeResult(result));
    }

    /**
     * Asks the map service off the main thread; the location it finds goes to found (no answer, no point or nothing
     * found: RESULT_NOT_FOUND), then the result is handed to the listener on the main thread.
     */
    private void search(final Callable<String> query, final SearchResult result, final Consumer<LatLng> found, final Runnable deliver) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            try (InputStream in = new URL("http://api.map.baidu.com/" + query.call()).openStream()) {
                JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                if (answer.optInt("status", 1) == 0) {
                    JSONObject location = answer.getJSONObject("result").getJSONObject("location");
                    found.accept(new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
            } catch (Exception e) {
                // not found
            }
            main.post(() -> {
                if (listener != null) {
                    deliver.run();
                }
            });
        }).start();
    }

    public void destroy() {
        listener = null;
    }
}
