package com.calbevex.easytouch.bean;

/**
 * A button of the settings page in the panel editor: its kind and place.
 */
public class CategoryItem {
    public int type;
    public int index;
}
