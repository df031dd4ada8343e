// Stand-in for Baidu location SDK (com.baidu.location): location request options, accepted and ignored.
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
