/*
 * Carries one icon-style entry as parsed by Gson. The annotated fields take the JSON keys named in
 * @SerializedName, while iconUrl, zipUrl and selected have no annotation and are normally set
 * through setters. Apart from plain getters and setters, the class has no logic.
 */
package com.calbevex.easytouch.module.theme.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeIconStyleInfo implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("weight")
    private int weight;
    @SerializedName("coin")
    private int coin;
    /**
     * The JSON key cover_url fills env, not a field named for covers, so getEnv returns whatever
     * that key held.
     */
    @SerializedName("cover_url")
    private String env;
    /**
     * The JSON key diff fills updateVersioncodes and is kept as a raw string with no parsing.
     */
    @SerializedName("diff")
    private String updateVersioncodes;
    @SerializedName("angle")
    private String angleUrl;

    private String iconUrl;
    private String zipUrl;
    /**
     * Selection state defaults to false until setSelected changes it.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int version_code) {
        this.versionCode = version_code;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getUpdateVersioncodes() {
        return updateVersioncodes;
    }

    public void setUpdateVersioncodes(String updateversioncodes) {
        this.updateVersioncodes = updateversioncodes;
    }

    public String getAngleUrl() {
        return angleUrl;
    }

    public void setAngleUrl(String angleUrl) {
        this.angleUrl = angleUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String icon) {
        this.iconUrl = icon;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zip_url) {
        this.zipUrl = zip_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
