/*
 * Plain holder for a banner's label, type and value, with no behavior.
 */
package com.calbevex.easytouch.module.bean;

public final class BannerInfo {
    public String label;
    public int type;
    public String value;
}
