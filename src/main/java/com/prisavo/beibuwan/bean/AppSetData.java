package com.prisavo.beibuwan.bean;

/**
 * Keys under which the wallet's key material is kept in the default preferences. setData(phone)
 * makes them the keys of that user.
 */
public class AppSetData {
    public static String PHONE;
    public static String USER_QR, privatekey, keyuserIndex, keymwVersion, randSecret,
            ecard_authCodeSecret, ecard_authCodeSecretEffTime, ecard_verNo;

    static {
        setData("");
    }

    public static void setData(String phone) {
        USER_QR = phone + "_user_qr";
        privatekey = phone + "_privatekey";
        keyuserIndex = phone + "_userIndex";
        keymwVersion = phone + "_mwVersion";
        randSecret = phone + "_randSecret";
        ecard_authCodeSecret = phone + "_ecard_authCodeSecret";
        ecard_authCodeSecretEffTime = phone + "_ecard_authCodeSecretEffTime";
        ecard_verNo = phone + "_ecard_verNo";
    }
}
