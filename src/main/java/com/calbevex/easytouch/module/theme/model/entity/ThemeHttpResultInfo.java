package com.calbevex.easytouch.module.theme.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply envelope of the theme server: the requested list, the base URL the file URLs are built on,
 * the shop tabs and the official home page.
 */
public class ThemeHttpResultInfo<T> {
    @SerializedName("subjects")
    private T subjects;
    @SerializedName("baseurl")
    private String baseurl;
    @SerializedName("tabs")
    private List<TabInfo> tabInfos;
    @SerializedName("offihome")
    private String offihome;

    public T getSubjects() {
        return subjects;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public List<TabInfo> getTabInfos() {
        return tabInfos;
    }

    public String getOffihome() {
        return offihome;
    }
}
