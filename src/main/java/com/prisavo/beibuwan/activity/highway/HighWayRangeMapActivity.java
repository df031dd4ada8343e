/*
 * Shows one highway usage point on a Baidu map with its city, road section, address and accepted
 * payment icons. initViews decodes the item passed as JSON under mpa_data, derives the destination
 * LatLng from jwd or latitude_longitude, creates the geocoder and starts the location client. When
 * the window first gains focus, the destination is reverse-geocoded, and the result callback
 * places a marker there and centres the map. The location listener takes one fix, logs its
 * distance to the destination and stops the client.
 */
package com.prisavo.beibuwan.activity.highway;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.HighWayRangeData;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.List;

/**
 * 使用范围地图展示
 */
public class HighWayRangeMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    @BindView(R.id.mapView)
    protected MapView mapView;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.img_pay_sm)
    ImageView imgPaySm;
    @BindView(R.id.img_pay_cp)
    ImageView imgPayCp;
    @BindView(R.id.tvTitle)
    protected TextView tvTitle;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvWay)
    TextView tvWay;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    private HighWayRangeData rangeData;
    private LatLng myLocation;
    private double myLatitude;
    private double myLongitude;
    /**
     * Built in initViews from the item's coordinates, then read by the reverse geocode request and
     * the distance log.
     */
    private LatLng destination;

    private LocationClient locationClient;
    private BaiduMap baiduMap = null;
    private GeoCoder geoCoder = null;
    /**
     * Raw coordinate strings, with index 0 as longitude and index 1 as latitude, whichever source
     * they came from.
     */
    private String[] coordinates;
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * Cleared after the first focus gain, so the reverse geocode request is sent once per activity
     * instance.
     */
    boolean firstFocus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialized with the application context and set to BD09LL before the base
        // onCreate runs. This matches the bd09ll coordinates requested from the location client.
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {
        super.initViews();

        String mpa_data = getIntent().getStringExtra("mpa_data");

        // Without the extra there is nothing to show. Returning here also leaves locationClient
        // and geoCoder null, which onDestroy checks for.
        if (StringUtil.isEmpty(mpa_data)) {
            this.finish();
            return;
        }
        rangeData = (HighWayRangeData) GsonUtils.stringToObject(mpa_data, HighWayRangeData.class);

        tvTitle.setText(rangeData.getText());
        tvCity.setText("城市：" + rangeData.getCode_city());
        tvWay.setText("路段：" + rangeData.getCode_way());
        tvAddress.setText("地址：" + rangeData.getCode_addr());
        if (StringUtil.isNotEmpty(rangeData.getPay_type())) {
            payLayout.setVisibility(View.VISIBLE);

            // pay_type is matched by substring: "1" shows imgPaySm and "2" shows imgPayCp, so a
            // value such as "1,2" shows both icons.
            if (rangeData.getPay_type().contains("1")) {
                imgPaySm.setVisibility(View.VISIBLE);
            } else {
                imgPaySm.setVisibility(View.GONE);
            }
            if (rangeData.getPay_type().contains("2")) {
                imgPayCp.setVisibility(View.VISIBLE);
            } else {
                imgPayCp.setVisibility(View.GONE);
            }

        } else {
            payLayout.setVisibility(View.GONE);
        }
        tvPoint.setText(rangeData.getText());

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Sets only the zoom level; the centre moves later, when a geocode result arrives.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build());

        baiduMap.setMapStatus(msu);

        List<String> jwd = rangeData.getJwd();
        String latitude_longitude = rangeData.getLatitude_longitude();

        // jwd takes precedence over latitude_longitude when it has exactly two entries.
        if (jwd != null && jwd.size() == 2) {

            coordinates = jwd.toArray(new String[jwd.size()]);
            // The values are parsed as float and then widened to double, so only about seven
            // significant digits are kept.
            destination = new LatLng(Float.valueOf(coordinates[1]), Float.valueOf(coordinates[0]));

        } else if (latitude_longitude != null) {

            // The separator checks are not exclusive: each one that matches parses the string
            // again, so the last match wins. For "108.3,22.8" only the comma check matches, which
            // gives coordinates ["108.3", "22.8"] and a destination at latitude 22.8, longitude
            // 108.3. The full-width colon and comma are handled the same way.
            if (latitude_longitude.contains(":")) {
                coordinates = rangeData.getLatitude_longitude().split(":");
                destination = new LatLng(Float.valueOf(coordinates[1]), Float.valueOf(coordinates[0]));
            }
            if (latitude_longitude.contains(",")) {
                coordinates = rangeData.getLatitude_longitude().split(",");
                destination = new LatLng(Float.valueOf(coordinates[1]), Float.valueOf(coordinates[0]));
            }
            if (latitude_longitude.contains("：")) {
                coordinates = rangeData.getLatitude_longitude().split("：");
                destination = new LatLng(Float.valueOf(coordinates[1]), Float.valueOf(coordinates[0]));
            }
            if (latitude_longitude.contains("，")) {
                coordinates = rangeData.getLatitude_longitude().split("，");
                destination = new LatLng(Float.valueOf(coordinates[1]), Float.valueOf(coordinates[0]));
            }
        }

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        //定位初始化
        locationClient = new LocationClient(this);

        //设置定位参数
        LocationClientOption option = new LocationClientOption();

        //注册定位类
        locationClient.registerLocationListener(locationListener);

        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms. LocationReceiver stops the client after the first usable
        // fix.
        option.setScanSpan(1000);

        locationClient.setLocOption(option);
        // The listener and options are set before start, so the first fix already reaches
        // LocationReceiver with these settings.
        locationClient.start();

    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Every overlay is cleared before the single result marker is added, so repeated results
        // leave just one marker.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        // Handled the same way as a forward result. The marker goes at the location in the reverse
        // geocode result for the destination requested in onWindowFocusChanged.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    /**
     * 首次获得焦点时对目的地做反向地理编码
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && firstFocus) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(destination));

            firstFocus = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }


    @OnClick(R.id.llBack)
    public void onClickBack() {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_range_map;
    }

    /**
     * 定位监听
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null location or a missing mapView ends the call without stopping the client, so
            // the client keeps requesting every second.
            if (location == null || mapView == null) {
                return;
            }

            myLatitude = location.getLatitude();
            myLongitude = location.getLongitude();

            Log.d(pageName, "onReceiveLocation: " + myLatitude + myLongitude);
            myLocation = new LatLng(myLatitude, myLongitude);

            Log.d(pageName, "onReceiveLocation: " + destination);
            Log.d(pageName, "onReceiveLocation: " + myLocation);

            // 计算与目的地的距离，只记录日志
            int initialized = (int) DistanceUtil.getDistance(destination, myLocation);
            Log.d(pageName, "initialized: " + initialized);

            // Stopping after the first fix makes this a one-shot location lookup. The stop in
            // onDestroy covers the case where no fix ever arrived.
            locationClient.stop();
        }
    }
}
