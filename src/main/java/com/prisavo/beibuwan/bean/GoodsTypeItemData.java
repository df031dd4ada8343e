/*
 * Stores three String values, id, tree_name and pid, in a Serializable bean; each starts null and
 * the accessors pass values in and out unchanged.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class GoodsTypeItemData implements Serializable {
    private String id, tree_name, pid;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTree_name(String tree_name) {
        this.tree_name = tree_name;
    }

    public String getTree_name() {
        return tree_name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

}
