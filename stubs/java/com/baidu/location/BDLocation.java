// Stand-in for Baidu location SDK (com.baidu.location): a location fix; getters return its fields.
package com.baidu.location;

public class BDLocation {

    String city;
    String cityCode;
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
