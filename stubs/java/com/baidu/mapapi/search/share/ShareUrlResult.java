// Stand-in for Baidu map SDK (com.baidu.mapapi.search.share): a share-link result.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.search.core.SearchResult;

public class ShareUrlResult extends SearchResult {

    private String url;

    ShareUrlResult(String url) {
        this.url = url;
        error = ERRORNO.NO_ERROR;
    }

    public String getUrl() {
        return url;
    }
}
