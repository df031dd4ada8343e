// Stand-in for Baidu map SDK (com.baidu.mapapi.search.share): there is no short-link service here, so the link handed
// back is the map's full marker link for the requested place.
package com.baidu.mapapi.search.share;

import android.net.Uri;

public class ShareUrlSearch {

    private OnGetShareUrlResultListener listener;

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    public void requestLocationShareUrl(LocationShareURLOption option) {
        if (listener != null && option.location != null) {
            listener.onGetLocationShareUrlResult(new ShareUrlResult("http://api.map.baidu.com/marker?location="
                    + option.location.latitude + "," + option.location.longitude + "&title=" + Uri.encode(option.name)
                    + "&content=" + Uri.encode(option.snippet) + "&output=html"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
