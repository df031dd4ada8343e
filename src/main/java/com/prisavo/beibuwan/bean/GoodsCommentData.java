/*
 * Read-only comment record of six strings: date, image, text, color, nickname and user photo.
 */
package com.prisavo.beibuwan.bean;

public class GoodsCommentData {
    /**
     * Each getter returns its String unchanged, so color and date stay in whatever text form they
     * arrive in.
     */
    private String bbs_date, bbs_img, bbs_text, color, nick_name, user_photo;

    public String getBbs_date() {
        return bbs_date;
    }

    public String getBbs_img() {
        return bbs_img;
    }

    public String getBbs_text() {
        return bbs_text;
    }

    public String getColor() {
        return color;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_photo() {
        return user_photo;
    }
}
