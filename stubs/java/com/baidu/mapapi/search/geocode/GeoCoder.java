// Stand-in for Baidu map SDK (com.baidu.mapapi.search.geocode): geocode() asks the map service's address search
// (http://api.map.baidu.com/geocoding/v3/) off the main thread; the result, or RESULT_NOT_FOUND, comes back on it.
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
                try (InputStream in = new URL("http://api.map.baidu.com/geocoding/v3/?output=json&address="
                        + URLEncoder.encode(option.address, "UTF-8") + "&city=" + URLEncoder.encode(option.city, "UTF-8")).openStream()) {
                    JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    if (answer.optInt("status", 1) == 0) {
                        JSONObject location = answer.getJSONObject("result").getJSONObject("location");
                        result.setLocation(new LatLng(location.getDouble("lat"), location.getDouble("lng")));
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

    public void reverseGeoCode(ReverseGeoCodeOption option) {
    }

    public void destroy() {
        listener = null;
    }
}
