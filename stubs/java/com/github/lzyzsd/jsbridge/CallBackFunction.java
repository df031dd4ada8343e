// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): answers a JavaScript call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
