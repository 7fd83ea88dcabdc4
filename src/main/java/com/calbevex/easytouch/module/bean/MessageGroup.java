/*
 * Groups ClickMessage items under a title and subtitle; the item list starts empty rather than
 * null.
 */
package com.calbevex.easytouch.module.bean;

import java.util.ArrayList;

public class MessageGroup {
	public static final String TAG = MessageGroup.class.getSimpleName();
	public String title;
	public String subtitle;
	public ArrayList<ClickMessage> items = new ArrayList<>();
}
