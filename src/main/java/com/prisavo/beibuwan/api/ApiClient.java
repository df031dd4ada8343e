/*
 * Lazily builds one shared ApiService through RetrofitManager and returns that same instance on
 * every later call.
 */
package com.prisavo.beibuwan.api;

import com.pingan.sdklibrary.net.net.RetrofitManager;

public class ApiClient {

    private static ApiService service;

    public static ApiService getService() {
        if (service == null) {
            service = RetrofitManager
                    .getInstance(1, "http://mall-api.example:8781/malls/")
                    .create(ApiService.class);
        }
        return service;
    }

}
