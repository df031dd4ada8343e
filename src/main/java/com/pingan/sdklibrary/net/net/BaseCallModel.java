/*
 * Response envelope parsed from server JSON; BaseObserver dispatches on sub_code and reports msg
 * or sub_msg.
 */
package com.pingan.sdklibrary.net.net;

import java.io.Serializable;

public class BaseCallModel<E> implements Serializable {
    public int code;
    public String msg;
    public int state;
    public String token;
    public E data;
    public int sub_code;
    public String sub_msg;
}
