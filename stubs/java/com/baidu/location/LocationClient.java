// Stand-in for Baidu location SDK (com.baidu.location): no positioning here, start() delivers nothing.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }
}
