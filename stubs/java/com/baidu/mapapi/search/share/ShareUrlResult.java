// Stand-in for Baidu map SDK (com.baidu.mapapi.search.share): a share-link result.
package com.baidu.mapapi.search.share;

public class ShareUrlResult {

    private String url;

    ShareUrlResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
