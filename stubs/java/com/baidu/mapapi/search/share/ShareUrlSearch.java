// Stand-in for Baidu map SDK (com.baidu.mapapi.search.share): there is no share-link service here, so no result ever comes back.
package com.baidu.mapapi.search.share;

public class ShareUrlSearch {

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
    }

    public void requestLocationShareUrl(LocationShareURLOption option) {
    }

    public void destroy() {
    }
}
