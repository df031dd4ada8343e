// Stand-in for Baidu map SDK (com.baidu.mapapi.search.core): base of search results with their error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
