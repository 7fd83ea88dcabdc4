/*
 * Holds one communication entry parsed from a #-separated string of an action type and three
 * values, plus display fields. It can also rewrite the secondary value of such a string with a
 * list of contact numbers.
 */
package com.calbevex.easytouch.module.service.model.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ContactNumberUtils;

public final class PanelItemEntity {

	public int actionType;
	public String primaryValue;
	public String secondaryValue;
	public String extraValue;
	public boolean enabled;
	public int order;

	public String title;
	public Drawable icon;
	public CharSequence label;

	// Value format: actionType#primary#secondary#extra
	public static PanelItemEntity parse(String entityValue) {
		if (!TextUtils.isEmpty(entityValue)) {
			String[] segments = entityValue.split("#");
			// Java's split drops trailing empty strings, so a value ending in # has fewer than
			// four segments and yields null. A non-numeric type also yields null, because its
			// NumberFormatException is caught.
			if (segments.length == 4) {
				try {
					PanelItemEntity entity = new PanelItemEntity();
					entity.actionType = Integer.parseInt(segments[0]);
					entity.primaryValue = segments[1];
					entity.secondaryValue = segments[2];
					entity.extraValue = segments[3];
					return entity;
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return null;
	}

	public static String mergeValues(String entityValue, String[] contactNumbers) {
		String newValue = null;
		// Returns null when the value is empty or no numbers are given.
		if (!TextUtils.isEmpty(entityValue) && contactNumbers != null && contactNumbers.length != 0) {
			// The value needs at least four segments. The numbers are folded through appendNumber
			// starting from null, and any segment after the fourth is dropped when the string is
			// rebuilt.
			final String[] segments = entityValue.split("#");
			String newContacts = null;
			for (String oldPhone : contactNumbers) {
				newContacts = ContactNumberUtils.appendNumber(newContacts, oldPhone);
			}
			if (TextUtils.isEmpty(newContacts)) {
				newContacts = "";
			}
			segments[2] = newContacts;
			StringBuilder builder = new StringBuilder(segments[0]);
			builder.append("#").append(segments[1])
					.append("#").append(segments[2])
					.append("#").append(segments[3]);
			newValue = builder.toString();
		}
		return newValue;
	}
}
