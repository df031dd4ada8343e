/*
 * Mutable user profile in which balance, auth flag, nickname, photo and the two no-password values
 * can be changed through setters, while every other field only has a getter. Setters store what
 * they receive without checks, so null or any string is accepted.
 */
package com.prisavo.beibuwan.bean;

public class UserData {
    /**
     * account_balance is a float and reads 0.0 when unset; a float keeps only about seven
     * significant digits, so large or finely divided amounts can round.
     */
    private float account_balance;
    private String auth_flag, birth_day, check_status;
    /**
     * cmm is an int and reads 0 when unset.
     */
    private int cmm;
    /**
     * user_no and userno are separate fields with their own getters and nothing links them, so
     * reading one says nothing about the other; the opening_time fields have no setters and are
     * not changed when the no-password values are.
     */
    private String login_user, mobile, nick_name, no_passwd_by_autopay, no_passwd_by_scancode,
            noncestr, opening_time_by_autopay, opening_time_by_scancode, token, user_name, user_no,
            user_photo, user_sex, userindex, userno;

    public void setAccount_balance(float account_balance) {
        this.account_balance = account_balance;
    }

    public float getAccount_balance() {
        return account_balance;
    }

    /**
     * auth_flag is stored as any String, null included, with no check on its value.
     */
    public void setAuth_flag(String auth_flag) {
        this.auth_flag = auth_flag;
    }

    public String getAuth_flag() {
        return auth_flag;
    }

    public String getBirth_day() {
        return birth_day;
    }

    public String getCheck_status() {
        return check_status;
    }

    public int getCmm() {
        return cmm;
    }

    public String getLogin_user() {
        return login_user;
    }

    public String getMobile() {
        return mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * The no-password value is kept exactly as given; nothing here records a matching opening
     * time.
     */
    public void setNo_passwd_by_autopay(String no_passwd_by_autopay) {
        this.no_passwd_by_autopay = no_passwd_by_autopay;
    }

    public String getNo_passwd_by_autopay() {
        return no_passwd_by_autopay;
    }

    public void setNo_passwd_by_scancode(String no_passwd_by_scancode) {
        this.no_passwd_by_scancode = no_passwd_by_scancode;
    }

    public String getNo_passwd_by_scancode() {
        return no_passwd_by_scancode;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOpening_time_by_autopay() {
        return opening_time_by_autopay;
    }

    public String getOpening_time_by_scancode() {
        return opening_time_by_scancode;
    }

    public String getToken() {
        return token;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_no() {
        return user_no;
    }

    /**
     * The photo string is stored unchanged, so it may be a path, a URL or null.
     */
    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUserindex() {
        return userindex;
    }

    public String getUserno() {
        return userno;
    }
}
