/*
 * Describes one theme for listing and display. Gson fills the annotated fields from JSON using the
 * keys in @SerializedName, and the remaining fields are set afterwards through setters: display
 * status, image URLs, office home, the APK flag and selection. The STATUS_* constants give the
 * values status may take, and status starts at STATUS_BUY. setAuthor is the only setter with
 * logic, and toString prints most fields for logging.
 */
package com.calbevex.easytouch.module.theme.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 皮肤基本信息表
 */
public class ThemeInfo implements Serializable {
    /**
     * Status codes run from 1 to 7; status holds STATUS_BUY (1) until setStatus changes it.
     */
    public static final int STATUS_BUY = 1;
    public static final int STATUS_BOUGHT = 2;
    public static final int STATUS_INSTALLED = 3;
    public static final int STATUS_UPDATE = 4;
    public static final int STATUS_USING = 5;
    public static final int STATUS_DOWNLOADING = 6;
    public static final int STATUS_PAUSE = 7;

    @SerializedName("id")
    private int id;
    /** 皮肤包名 */
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("name")
    private String name;
    @SerializedName("content")
    private String content;
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("weight")
    private int weight;
    @SerializedName("star")
    private int star;
    @SerializedName("coin")
    private int coin;
    @SerializedName("discount")
    private int discount;

    @SerializedName("flag")
    private int flag;
    /**
     * The JSON key cover_url fills env, not coverUrl; coverUrl is a separate field with no
     * annotation.
     */
    @SerializedName("cover_url")
    private String env;
    /**
     * The JSON key diff arrives as a raw string in updateVersioncodes, and nothing here parses it.
     */
    @SerializedName("diff")
    private String updateVersioncodes;
    @SerializedName("angle")
    private String angleUrl;

    /** 显示状态，取值为 STATUS_* 常量 */
    private int status = STATUS_BUY;
    private String iconUrl;
    private String zipUrl;
    private String coverUrl;
    private String panelBgUrl;
    private String searchBarUrl;

    /**
     * The download count is kept as a string, just as it arrives, not as a number.
     */
    @SerializedName("download")
    private String downloadCount;

    @SerializedName("author")
    private String author;

    @SerializedName("auhome")
    private String auhome;

    private String officeHome;

    /**
     * The field is named isApk, so its accessors are isApk() and setApk(), following the boolean
     * bean convention.
     */
    private boolean isApk;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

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

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * A null or empty author is replaced with "EasyTouch". Gson sets fields by reflection without
     * calling setters, so an author parsed from JSON can still be null or empty; only values
     * passed through this setter are normalised.
     */
    public void setAuthor(String author) {
        this.author = author;
        if (TextUtils.isEmpty(author)) {
            this.author = "EasyTouch";
        }
    }

    public String getAuhome() {
        return auhome;
    }

    public void setAuhome(String auhome) {
        this.auhome = auhome;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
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

    public void setZipUrl(String zipPagUrl) {
        this.zipUrl = zipPagUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPanelBgUrl() {
        return panelBgUrl;
    }

    public void setPanelBgUrl(String panelBgUrl) {
        this.panelBgUrl = panelBgUrl;
    }

    public String getSearchBarUrl() {
        return searchBarUrl;
    }

    public void setSearchBarUrl(String searchBarUrl) {
        this.searchBarUrl = searchBarUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOfficeHome() {
        return officeHome;
    }

    public void setOfficeHome(String officeHome) {
        this.officeHome = officeHome;
    }

    public boolean isApk() {
        return isApk;
    }

    public void setApk(boolean apk) {
        isApk = apk;
    }

    @Override
    public String toString() {
        // The label reads ThemeBean, and the output leaves out coin, flag, env, officeHome, isApk
        // and selected, so not every field appears.
        return "ThemeBean [id=" + id + ", packageName=" + packageName + ", version_code=" + versionCode + ", name="
                + name + ", content=" + content + ", iconUrl=" + iconUrl + ", zipUrl=" + zipUrl + ", coverUrl="
                + coverUrl + ", weight=" + weight + ", star=" + star + ", discount=" + discount + ", angleUrl="
                + angleUrl + ", status=" + status + ", updateversioncodes=" + updateVersioncodes + ", downloadCount="
                + downloadCount + ", author=" + author + ", auhome=" + auhome + ",panelurl=" + panelBgUrl
                + ", searchbarurl=" + searchBarUrl + "]";
    }

}
