/*
 * Serializable list item holding an id, a parent id, a name and an image string; id, pid and
 * tree_name are set directly, while the image can only be set from an int resource id.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

/**
 * setImage(int) keeps the drawable as an android.resource URL, since the list loads images by URL.
 */
public class CardGoodsTypeListItemData implements Serializable {
    private String id, pid, tree_name, image;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setTree_name(String tree_name) {
        this.tree_name = tree_name;
    }

    public String getTree_name() {
        return tree_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(int resId) {
        this.image = "android.resource://com.prisavo.beibuwan/" + resId;
    }
}
