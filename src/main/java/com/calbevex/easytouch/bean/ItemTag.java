package com.calbevex.easytouch.bean;

import java.io.Serializable;

/**
 * Names a slot of a panel and what it holds (101 for an app shortcut).
 */
public class ItemTag implements Serializable {
    public int slotId;
    public int itemType;
}
