/*
 * Read-only holder of one terminal_no string, null when unset.
 */
package com.prisavo.beibuwan.bean;

public class ServSupData {
    private String terminal_no;

    public String getTerminal_no() {
        return terminal_no;
    }
}
