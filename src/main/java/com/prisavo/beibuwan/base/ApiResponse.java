/*
 * Generic response envelope that holds a state code, a message, a typed data payload and a failure
 * string, all exposed through getters only.
 */
package com.prisavo.beibuwan.base;

public class ApiResponse<T> {
    private int state;
    private String msg;
    private T data;
    private String failData;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getFailData() {
        return failData;
    }
}
