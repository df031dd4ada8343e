/*
 * Describes one menu entry with id, code, name, an Android URL, a required version, an icon URL,
 * int flags, a type, alert text and two timestamps, through getter/setter pairs that store and
 * return values unchanged. It does not implement Serializable, unlike most beans here, so an
 * instance cannot be written with ObjectOutputStream or passed where Java serialization is
 * required.
 */
package com.prisavo.beibuwan.bean;

public class Grid {

    private String menu_id;
    private String menu_code;
    private String menu_name;
    private String menu_android_url;
    /**
     * need_android_version is a String, so checking it against an app version needs parsing first;
     * as text, "10" sorts before "9".
     */
    private String need_android_version;
    /**
     * is_alter, is_show and is_need_login are ints rather than booleans, so callers decide which
     * values mean yes; each reads 0 until set.
     */
    private int is_alter;
    private int is_show;
    private String menu_icon_url;
    private int is_need_login;
    private String menu_type;
    private String alter_content;
    /**
     * create_time and update_time are kept as raw Strings with no parsing here, so their format is
     * whatever was assigned.
     */
    private String create_time;
    private String update_time;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_code() {
        return menu_code;
    }

    public void setMenu_code(String menu_code) {
        this.menu_code = menu_code;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_android_url() {
        return menu_android_url;
    }

    public void setMenu_android_url(String menu_android_url) {
        this.menu_android_url = menu_android_url;
    }

    public String getNeed_android_version() {
        return need_android_version;
    }

    public void setNeed_android_version(String need_android_version) {
        this.need_android_version = need_android_version;
    }

    public int getIs_alter() {
        return is_alter;
    }

    public void setIs_alter(int is_alter) {
        this.is_alter = is_alter;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getMenu_icon_url() {
        return menu_icon_url;
    }

    public void setMenu_icon_url(String menu_icon_url) {
        this.menu_icon_url = menu_icon_url;
    }

    public int getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(int is_need_login) {
        this.is_need_login = is_need_login;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    public String getAlter_content() {
        return alter_content;
    }

    public void setAlter_content(String alter_content) {
        this.alter_content = alter_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
