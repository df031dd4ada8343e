/*
 * Read-only pair of eff_date and exp_date strings, both kept unparsed.
 */
package com.prisavo.beibuwan.bean;

public class HuoDongData {
    private String eff_date, exp_date;

    public String getEff_date() {
        return eff_date;
    }

    public String getExp_date() {
        return exp_date;
    }
}
