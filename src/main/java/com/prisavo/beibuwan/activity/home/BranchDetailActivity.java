/*
 * Shows one branch's details, taken from the launching intent's extras, and plots the branch on an
 * embedded Baidu map, with back, share, dial and navigate actions. initViews fills the text views
 * and parses the branch coordinates. It also sets up the map, a geocoder, a share-URL search and a
 * location client, whose first usable fix produces the distance text and then stops the client.
 * The first time the window gains focus, the city and address are geocoded, and that callback
 * places a single marker and centers the map on it. Sharing goes through an asynchronous short-URL
 * request whose listener opens the system share chooser.
 */
package com.prisavo.beibuwan.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.helper.ToastUtil2;

import java.io.File;

/**
 * Receives the geocoder callbacks itself; the location and share callbacks are handled by separate
 * listener objects held in fields.
 */
public class BranchDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    @BindView(R.id.branch_name)
    protected TextView branch_name;
    @BindView(R.id.branch_type)
    protected TextView branch_type;
    @BindView(R.id.branch_time)
    protected TextView branch_time;
    @BindView(R.id.branch_business)
    protected TextView branch_business;
    @BindView(R.id.branch_phonenumber)
    protected TextView branch_phonenumber;
    @BindView(R.id.branch_address)
    protected TextView branch_address;
    @BindView(R.id.mapView)
    protected MapView mapView;
    @BindView(R.id.branch_distance)
    protected TextView branch_distance;

    /**
     * Kept after initViews because the dial and navigate handlers read the phone number, name and
     * address from it again.
     */
    private Bundle extras;
    /**
     * Raw coordinate string in the form longitude:latitude, split into locationParts in initViews.
     */
    private String branchLocation;
    private String city;
    /**
     * Same text as the displayed address; used both as the geocoding query and in the shared
     * message.
     */
    private String address;
    private LatLng branchLatLng;
    private LatLng currentLatLng;

    private String[] locationParts;  //0-->lng, 1-->lat
    String tag = "123";
    /**
     * Overwritten on every location callback with the latest fix.
     */
    private double currentLatitude;
    private double currentLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate so the map SDK is initialized, with BD09LL matching the
        // location client's bd09ll results, before any base-class setup happens.
        SDKInitializer.initialize(getApplicationContext());
        //设置使用的坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        extras = getIntent().getExtras();
        if (extras != null) {
            branch_name.setText(extras.getString("branchname"));
            branch_type.setText(extras.getString("branchtype"));
            branch_time.setText(extras.getString("branchtime"));
            branch_business.setText(extras.getString("branchbusiness"));
            branch_phonenumber.setText(extras.getString("branchnumber"));
            branch_address.setText(extras.getString("branchaddress"));
            branchLocation = extras.getString("branchlocation");
            city = extras.getString("city");
            address = extras.getString("branchaddress");
            // Requires the longitude:latitude form: "lng:lat" splits to {lng, lat}, and LatLng
            // takes latitude first, so it gets parts[1] then parts[0].
            locationParts = branchLocation.split(":");
            branchLatLng = new LatLng(Float.valueOf(locationParts[1]), Float.valueOf(locationParts[0]));
        }

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        //设置地图类型为普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));

        // Geo搜索
        geoCoder = GeoCoder.newInstance();
        // Results arrive asynchronously in onGetGeoCodeResult; the request itself is sent from
        // onWindowFocusChanged.
        geoCoder.setOnGetGeoCodeResultListener(this);       //监听地理编码结果

        shareUrlSearch = ShareUrlSearch.newInstance();
        // shareUrlListener is already set here because field initializers run before any lifecycle
        // method.
        shareUrlSearch.setOnGetShareUrlResultListener(shareUrlListener);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        // Fixes are requested in bd09ll so they share the map's BD09LL system and DistanceUtil
        // compares points in the same coordinates.
        LocationClientOption option = new LocationClientOption();
        //设置需要地址信息
        option.setIsNeedAddress(true);
        //设置使用gps
        option.setOpenGps(true);
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        // Requests repeat every second, but LocationReceiver stops the client after its first
        // usable fix, so one distance is normally shown.
        int span=1000;
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(span);
        locationClient.setLocOption(option);

        //开始定位
        locationClient.start();
    }

    @OnClick(R.id.branch_back)
    public void onClickBack() {
        finish();
    }

    private BaiduMap baiduMap = null;
    @OnClick(R.id.branch_share)
    public void onClickShare() {
        // Asynchronous: the short URL arrives in shareUrlListener, which builds the share intent.
        shareUrlSearch.requestLocationShareUrl(new LocationShareURLOption()
                .location(branchLatLng).snippet("测试分享点").name("分享点"));
    }

    @OnClick(R.id.branch_call)
    public void onClickCall() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + extras.getString("branchnumber")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.branch_go)
    public void onClickGo() {
        // The marker URI puts latitude before longitude (parts[1], parts[0]), and the name and
        // address are URI-encoded so spaces, & or non-ASCII text cannot break the query string.
        Intent intent = new Intent();
        //百度地图API
        intent.setData(Uri.parse("baidumap://map/marker?location=" + locationParts[1] + "," + locationParts[0] + "&title=" + Uri.encode(extras.getString("branchname")) + "&content=" + Uri.encode(extras.getString("branchaddress")) + "&traffic=" + "off"));

        // Starting an intent that no installed app can handle would throw
        // ActivityNotFoundException, so a toast is shown instead.
        if(isAppInstalled("com.baidu.BaiduMap")){
            startActivity(intent); //启动调用
        }else{
            ToastUtil2.showShort(this,"请安装百度地图");
        }
    }

    private boolean isAppInstalled(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 定位客户端
     */
    private LocationClient locationClient;

    /**
     * 定制化的定位回调监听器
     */
    public LocationReceiver locationListener = new LocationReceiver();


    /**
     * Turns a location fix into the distance text between the user and the branch.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mapView is set to null by the binding's unbind, so a fix that arrives after the
            // views are released is ignored.
            if (bdLocation == null || mapView == null) {
                return;
            }

            currentLatitude = bdLocation.getLatitude();
            currentLongitude = bdLocation.getLongitude();
            Log.d(tag, "onReceiveLocation: "+currentLatitude+""+currentLongitude);
            currentLatLng = new LatLng(currentLatitude, currentLongitude);
            Log.d(tag, "onReceiveLocation: "+branchLatLng);
            Log.d(tag, "onReceiveLocation: "+currentLatLng);
            // Straight-line distance in metres, truncated to an int.
            int distance = (int) DistanceUtil.getDistance(branchLatLng, currentLatLng);
            Log.d(tag, "initialized: "+distance);
            //如果两点之间不超过1000m则使用以m为单位，否则使用以km为单位
            branch_distance.setText(String.valueOf(distance) + "m");
            // The metre text is written first and replaced only above 1000; integer division
            // truncates, so 1000 shows "1000m" and 2999 shows "2km".
            if (distance > 1000) {
                branch_distance.setText(String.valueOf(distance / 1000) + "km");
            }
            //定位完成之后就停止定位
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and releases the map view, geocoder and share search before
        // delegating teardown to the base class.
        locationClient.stop();
        mapView.onDestroy();
        geoCoder.destroy();
        shareUrlSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The MapView has to be told about resume and pause so it starts and stops its own
        // rendering with the activity.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * 地理编码
     */
    private GeoCoder geoCoder = null;
    /**
     * On success it clears all overlays first, so only one marker shows, then recenters on the
     * geocoded point and keeps the zoom set in initViews.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //没有检索到结果
            Toast.makeText(BranchDetailActivity.this,"抱歉，未能找到结果",Toast.LENGTH_LONG).show();
            return;
        }
        //获取地理编码结果
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //没有找到检索结果
            Toast.makeText(BranchDetailActivity.this,"抱歉，未能找到结果",Toast.LENGTH_SHORT).show();
            return;
        }
        //获取反向地理编码结果
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    /**
     * 分享
     */
    private ShareUrlSearch shareUrlSearch;
    /**
     * Only the location share result is acted on; the POI and route callbacks are left empty.
     */
    OnGetShareUrlResultListener shareUrlListener = new OnGetShareUrlResultListener(){

        @Override
        public void onGetPoiDetailShareUrlResult(ShareUrlResult shareUrlResult) {}

        @Override
        public void onGetLocationShareUrlResult(ShareUrlResult locationShareUrlResult) {
            if (locationShareUrlResult == null || locationShareUrlResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BranchDetailActivity.this,"抱歉，未能找到结果",Toast.LENGTH_SHORT).show();
                return;
            }
            Intent it = new Intent(Intent.ACTION_SEND);
            // Combines the branch address with the short URL returned by the search.
            it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图SDK与您分享一个位置: "+address+" -- " + locationShareUrlResult.getUrl());
            it.setType("text/plain");
            // The chooser lets the user pick which app receives the plain-text message.
            startActivity(Intent.createChooser(it, "将短串分享到"));

        }

        @Override
        public void onGetRouteShareUrlResult(ShareUrlResult routeShareUrlResult) {}
    };

    /**
     * Ensures a single geocode request, because onWindowFocusChanged fires again on every focus
     * change, for example after the share chooser closes.
     */
    boolean needGeocode = true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && needGeocode) {
            // Geocodes the city and address text rather than the parsed coordinates, so the marker
            // sits where the geocoder resolves the address.
            geoCoder.geocode(new GeoCodeOption().city(city).address(address));
            needGeocode = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_branch_detail;
    }
}
