/*
 * Serializable holder for the front-side ID card fields (name, sex, nationality, number and
 * address) and the front image as a string. frontimage is the only field with a setter, so the
 * image can be attached after the other fields are read.
 */
package com.pingan.sdklibrary.youtu.sign;

import java.io.Serializable;

/**
 * 身份证正面识别结果
 */
public class IdentifyResult implements Serializable {
    private String name;
    private String sex;
    private String nationality;
    private String num;
    private String address;
    private String frontimage;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNum() {
        return num;
    }

    public String getAddress() {
        return address;
    }

    public String getFrontimage() {
        return frontimage;
    }

    public void setFrontimage(String frontimage) {
        this.frontimage = frontimage;
    }
}
