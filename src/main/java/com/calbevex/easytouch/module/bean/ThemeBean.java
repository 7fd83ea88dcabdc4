/*
 * Builds a theme description from a server JSON reply. parse reads the nested detail object, picks
 * name and content text for a supported language, turns JSON nulls in numeric fields into 0, and
 * derives the icon, zip, cover, angle, panel and search bar URLs from one base URL plus the
 * package name. The private constructor only copies these values, so instances are built through
 * parse, which returns null when a required key is missing or malformed.
 */
package com.calbevex.easytouch.module.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class ThemeBean implements Serializable {
    /**
     * Supported language prefixes for the "_Name" and "_Content" keys; any other language, null
     * included, falls back to "en".
     */
    static String[] LANGUAGES;
    public String angleUrl;
    public String author;
    public String authorHome;
    public String baseUrl;
    public String content;
    public String coverUrl;
    public int discount;
    public String downloadCount;
    public int id;
    public String iconUrl;
    public int gold;
    public String name;
    public String official;
    public String officialHome;
    public String packageName;
    public String panelUrl;
    public String searchBarUrl;
    public int star;
    public int status;
    public String updateVersionCodes;
    public int versionCode;
    public int weight;
    public String zipUrl;

    static {
        String[] temp = new String[12];
        temp[0] = "cn";
        temp[1] = "en";
        temp[2] = "th";
        temp[3] = "es";
        temp[4] = "ur";
        temp[5] = "ms";
        temp[6] = "kh";
        temp[7] = "ar";
        temp[8] = "ru";
        temp[9] = "hi";
        temp[10] = "pt";
        temp[11] = "vi";
        ThemeBean.LANGUAGES = temp;
    }

    /**
     * status is always set to 6 here, whatever the input, and versionCode receives the
     * theme_version value.
     */
    private ThemeBean(int id, String packageName, int versionCode, String name, String content, String iconUrl, String zipUrl, String coverUrl, int weight, int star, int gold, int discount, String angleUrl, String updateVersionCodes,  String baseUrl, String downloadCount, String author, String authorHome, String official, String officialHome, String panelUrl, String searchBarUrl) {
        super();
        this.id = id;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.name = name;
        this.content = content;
        this.iconUrl = iconUrl;
        this.zipUrl = zipUrl;
        this.coverUrl = coverUrl;
        this.weight = weight;
        this.star = star;
        this.gold = gold;
        this.discount = discount;
        this.angleUrl = angleUrl;
        this.status = 6;
        this.updateVersionCodes = updateVersionCodes;
        this.baseUrl = baseUrl;
        this.downloadCount = downloadCount;
        this.author = author;
        this.authorHome = authorHome;
        this.official = official;
        this.officialHome = officialHome;
        this.panelUrl = panelUrl;
        this.searchBarUrl = searchBarUrl;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "ThemeBean [id=" + this.id + ", packageName=" + this.packageName + ", version_code=" + this.versionCode + ", name=" + this.name +
                ", content=" + this.content + ", iconUrl=" +
                this.iconUrl + ", zipUrl=" + this.zipUrl + ", coverUrl=" + this.coverUrl + ", weight=" + this.weight + ", " +
                "star=" + this.star + ", gold=" + this.gold + ", discount=" + this.discount + ", angleUrl=" + this.angleUrl + ", status=" + this.status + ", " +
                "updateversioncodes=" + this.updateVersionCodes + ", baseurl=" + this.baseUrl + ", downloadcount=" + this.downloadCount + ", author=" + this.author + ", auhome=" + this.authorHome + ", official=" + this.official + ", offihome=" + this.officialHome + ",panelurl=" + this.panelUrl + ", searchbarurl=" + this.searchBarUrl + "]";
    }

    public static ThemeBean parse(String json, String language) {
        int themeVersion;
        int weight;
        int star;
        int coin;
        int discount;
        ThemeBean result;
        try {
            JSONObject root = new JSONObject(json);
            // The detail is stored as a JSON string under "pushtheme_detail". If that key is
            // absent, optString yields an empty string, the JSONObject constructor throws, and
            // parse returns null.
            JSONObject theme = new JSONObject(root.optString("pushtheme_detail"));
            if(!Arrays.asList(ThemeBean.LANGUAGES).contains(language)) {
                language = "en";
            }

            int id = theme.getInt("id");
            String packageName = theme.getString("package_name");
            // Keys are built from the language, e.g. "th" reads "th_Name" and "th_Content"; if
            // either is missing, parse throws and returns null.
            String name = theme.getString(language + "_Name");
            String content = theme.getString(language + "_Content");
            // On Android's org.json, getString on a JSON null returns the text "null", which is
            // mapped to 0 before getInt is tried; a missing key still throws. For example, "star":
            // null gives star 0, while "star": 4 gives 4.
            if("null".equals(theme.getString("theme_version"))) {
                themeVersion = 0;
            } else {
                themeVersion = theme.getInt("theme_version");
            }

            if("null".equals(theme.getString("weight"))) {
                weight = 0;
            } else {
                weight = theme.getInt("weight");
            }

            if("null".equals(theme.getString("star"))) {
                star = 0;
            } else {
                star = theme.getInt("star");
            }

            if("null".equals(theme.getString("gp_coin"))) {
                coin = 0;
            } else {
                coin = theme.getInt("gp_coin");
            }

            if("null".equals(theme.getString("discount"))) {
                discount = 0;
            } else {
                discount = theme.getInt("discount");
            }

            String downloadCount = theme.getString("download");
            String baseUrl = theme.getString("baseurl");

            String official = theme.getString("official");
            String officialHome = theme.getString("offihome");
            // No separator is inserted after baseUrl. With baseUrl "B/" and package "p", this
            // gives "B/icon/p.png", and the zip URL below becomes "B/zip/p.zip".
            String iconUrl = new StringBuilder(String.valueOf(baseUrl)).append("icon/").append(packageName).append(".png").toString();
            String zipUrl = new StringBuilder(String.valueOf(baseUrl)).append("zip/").append(packageName).append(".zip").toString();
            // Only the cn and en folders are ever chosen for cover and search bar images, so any
            // other language uses en; e.g. "th" gives "B/cover/en/p.png".
            String coverUrl = new StringBuilder(String.valueOf(baseUrl)).append("cover/").append(language.equals("cn")?"cn":"en").append('/').append(packageName).append(".png").toString();
            // The angle image name is fixed, so every theme with the same base gets
            // "B/angle/new.png".
            String angleUrl = new StringBuilder(String.valueOf(baseUrl)).append("angle/").append("new").append(".png").toString();
            if(TextUtils.isEmpty("new")) {
                angleUrl = "new";
            }

            // updateVersionCodes keeps the raw "diff" string without parsing it.
            String updateVersionCodes = theme.getString("diff");
            String author = theme.getString("author");
            String authorHome = theme.getString("authorHome");

            String panelUrl = new StringBuilder(String.valueOf(baseUrl)).append("panel/").append(packageName).append(".png").toString();
            String searchBarUrl = new StringBuilder(String.valueOf(baseUrl)).append("search/").append(language.equals("cn")?"cn":"en").append('/').append(packageName).append(".png").toString();
            result = new ThemeBean(id, packageName, themeVersion, name, content, iconUrl, zipUrl, coverUrl, weight, star, coin, discount, angleUrl, updateVersionCodes, baseUrl, downloadCount, author, authorHome, official, officialHome, panelUrl, searchBarUrl);
        }
        catch(JSONException e) {
            // Only JSONException is caught here: its stack trace is printed and null is returned,
            // so callers must handle a null result.
            ThrowableExtension.printStackTrace(e);
            result = null;
        }

        return result;
    }
}
