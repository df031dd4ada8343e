/*
 * Read-only record of eight service-point strings such as address, city, name, phone, hours and
 * type, each returned unchanged by its getter.
 */
package com.prisavo.beibuwan.bean;

public class BranchData {
    /**
     * No field is parsed or checked here, so serv_pos and serv_range stay in whatever text form
     * they arrive in, and null is returned for anything never set.
     */
    private String serv_addr, serv_city, serv_name, serv_phone, serv_pos, serv_range, serv_time,
            serv_type;

    public String getServ_addr() {
        return serv_addr;
    }

    public String getServ_city() {
        return serv_city;
    }

    public String getServ_name() {
        return serv_name;
    }

    public String getServ_phone() {
        return serv_phone;
    }

    public String getServ_pos() {
        return serv_pos;
    }

    public String getServ_range() {
        return serv_range;
    }

    public String getServ_time() {
        return serv_time;
    }

    public String getServ_type() {
        return serv_type;
    }
}
