/*
 * Shows a list of HighWayRangeData items as markers on a Baidu map, and tapping a marker opens a
 * text bubble. initViews decodes the JSON list passed under mpa_data and centres the map on a
 * fixed point at zoom 8. It then builds one MarkerOptions per item in addMarkers and adds them all
 * in one call. Each marker carries its item in an extra Bundle so the click listener can read its
 * text back. The activity's resume, pause and destroy calls are passed on to the map view.
 */
package com.prisavo.beibuwan.activity.highway;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.HighWayRangeData;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用范围地图展示
 */
public class HighWayRangeListMapActivity extends BaseActivity{

    @BindView(R.id.mapView)
    protected MapView mapView;

    @BindView(R.id.tvTitle)
    protected TextView tvTitle;

    private InfoWindow infoWindow;
    private List<HighWayRangeData> dataList;
    private BaiduMap baiduMap = null;
    /**
     * addMarkers fills this list, and after the loop it is handed to the map in a single
     * addOverlays call.
     */
    private List<OverlayOptions> overlayOptions = new ArrayList<>();
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets BD09LL as the coordinate system the map SDK uses for the LatLng values built here,
        // before the base onCreate runs.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {
        super.initViews();
        String mpa_data = getIntent().getStringExtra("mpa_data");
        // The extra must hold a JSON array of HighWayRangeData, because addMarkers calls size() on
        // the result.
        dataList = GsonUtils.stringToList(mpa_data, HighWayRangeData.class);

        tvTitle.setText("使用范围");
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(22.82847, 108.327461)).zoom(8).build());

        baiduMap.setMapStatus(msu);

        //将marker显示在地图上

        addMarkers();

        // The markers appear only after this call; addMarkers just collects their options.
        baiduMap.addOverlays(overlayOptions);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {


                Bundle extraInfo = marker.getExtraInfo();
                // This is the item addMarkers stored under markerData, and the bubble shows its
                // getText value.
                HighWayRangeData markerData = (HighWayRangeData) extraInfo.getSerializable("markerData");

                //创建InfoWindow显示的点击事件监听器
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        baiduMap.hideInfoWindow();
                    }
                };

                LatLng ll = marker.getPosition();
                //创建InfoWindow，传入view，地理坐标，y坐标偏移量
                Button button = new Button(getApplicationContext());
                //设置一个对话框背景
                button.setBackgroundResource(R.mipmap.popup);
                button.setText(markerData.getText());
                // The button is turned into a bitmap, so it serves only as the bubble's picture.
                // Taps on the bubble go to listener, which hides it.
                infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
                baiduMap.showInfoWindow(infoWindow);
                return false;
            }
        });

    }

    /**
     * 为每条数据添加一个marker的点
     */
    public void addMarkers() {


        for (int i = 0; i < dataList.size(); i++) {
            try {
                HighWayRangeData highWayRangeData = dataList.get(i);

                // jwd is read as [longitude, latitude]. For jwd = ["108.3", "22.8"] the marker
                // sits at latitude 22.8, longitude 108.3.
                double longitude = Double.valueOf(highWayRangeData.getJwd().get(0));
                double latitude = Double.valueOf(highWayRangeData.getJwd().get(1));
                LatLng ll = new LatLng(latitude, longitude);

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("markerData", highWayRangeData);
                //构建MarkerOption，用于在地图上添加一个Marker
                OverlayOptions option = new MarkerOptions()
                        .position(ll)
                        .icon(markerIcon)
                        .extraInfo(mBundle);
                //将marker点添加到List集合中去
                overlayOptions.add(option);

            } catch (Exception e) {
                // A null or short jwd, or a non-numeric entry, throws inside the try. That item is
                // logged and skipped, and the remaining markers are still placed.
                LogUtil.e(e.getMessage());
            }
        }

    }


    @Override
    protected void onDestroy()
    {
        // MapView needs these lifecycle calls passed on to it to manage its own resources.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        mapView.onPause();
        super.onPause();
    }


    @OnClick(R.id.llBack)
    public void onClickBack() {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_range_list_map;
    }

}
