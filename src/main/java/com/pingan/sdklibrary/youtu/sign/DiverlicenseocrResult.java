/*
 * Holds a license OCR response: an error code, a message, and a list of item name and value pairs.
 * The parsed fields have only getters. The bitmap has only a setter and is attached separately.
 */
package com.pingan.sdklibrary.youtu.sign;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 行驶证/驾驶证识别结果
 */
public class DiverlicenseocrResult {
    private int errorcode;
    private String errormsg;
    private List<ItemsBean> items;
    /**
     * Being transient keeps the image out of Java serialization, and Gson also skips transient
     * fields by default.
     */
    private transient Bitmap bitmap;

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class ItemsBean {
        private String item;
        private String itemstring;

        public String getItem() {
            return item;
        }

        public String getItemstring() {
            return itemstring;
        }
    }
}
