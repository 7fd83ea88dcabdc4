package com.calbevex.easytouch.module.theme.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of the theme shop: the server's sort id, its place in the tab row and its label.
 */
public class TabInfo {
    @SerializedName("id")
    private int id;
    @SerializedName("position")
    private int position;
    @SerializedName("label")
    private String label;

    public TabInfo(int id, int position, String label) {
        this.id = id;
        this.position = position;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }
}
