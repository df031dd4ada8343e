/*
 * Wraps a list payload that is returned as held, with no setter.
 */
package com.prisavo.beibuwan.base;

import java.util.List;

public class ListResponse<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
