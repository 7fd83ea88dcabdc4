/*
 * Parses a JSON message into display text and one click action, coded in actionType as listed in
 * the comment below, with -1 for an onclick that has neither close nor open. All parsing happens
 * in the constructor. A blank or "null" content, or a missing onclick, leaves every field at its
 * default, so actionType stays 0. A JSONException stops parsing partway and is only logged, and
 * any fields set before it keep their values.
 */
package com.calbevex.easytouch.module.bean;

import android.content.Context;

import com.calbevex.easytouch.base.util.LogUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickMessage {
	private static final String LOG_TAG = ClickMessage.class.getSimpleName();
	String text;
	String openUrl;
	String url;
	String hid;
	String packageName;
	String activityName;
	int actionType;
	/*
	 * actionType 0 : close 1 : open package 2 : open url 3 : open store 4 :
	 * open activity in own pcakge 5 : open own launcher activity
	 */

	public ClickMessage(Context context, String content) {
		super();
		if (content != null && !content.trim().equals("")
				&& !content.trim().equals("null")) {
			try {
				JSONObject contentObject = new JSONObject(content);
				if (contentObject.has("text")) {
					String tmp = contentObject.getString("text");
					if (tmp != null)
						this.text = new String(tmp);
				}

				if (contentObject.has("onclick")) {
					JSONObject onClickObj = contentObject
							.getJSONObject("onclick");
					if (onClickObj != null) {
						if (onClickObj.has("close")
								&& !onClickObj.has("open")) {
							actionType = 0;

						} else if (onClickObj.has("open")) {
							JSONObject openObj = onClickObj
									.getJSONObject("open");
							// The package/activity/store branch is taken when package, activity or
							// hid is non-empty, or when url is absent; only when url is present
							// and package, activity and hid are each absent or empty does parsing
							// reach actionType 2.
							if ((openObj.has("package") && !openObj
									.getString("package").isEmpty())
									|| (openObj.has("activity") && !openObj
											.getString("activity").isEmpty())
									|| (openObj.has("hid") && !openObj
											.getString("hid").isEmpty())
									|| !openObj.has("url")) {

								// This app's own package gives 4 with a non-empty activity, else
								// 5. Another package gives 1, and openUrl and hid are copied only
								// when both keys exist; e.g. {"package":"x","hid":"h","url":"u"}
								// gives 1 with openUrl u and hid h. If neither package nor store
								// is present, actionType stays 0.
								if (openObj.has("package")
										&& context.getPackageName().equals(
												openObj.getString("package"))) {
									this.packageName = openObj
											.getString("package");
									if (openObj.has("activity")
											&& !openObj.getString("activity")
													.isEmpty()) {
										this.activityName = openObj
												.getString("activity");
										actionType = 4;
									} else {
										actionType = 5;
									}
									
								} else if (openObj.has("package")
										&& !context.getPackageName().equals(
												openObj.getString("package"))) {
									this.packageName = openObj
											.getString("package");
									if (openObj.has("hid")
											&& openObj.has("url")) {
										this.openUrl = openObj.getString("url");
										this.hid = openObj.getString("hid");
									}
									actionType = 1;

								} else if (openObj.has("store")) {
									this.packageName = openObj
											.getString("store");
									actionType = 3;
								}

							} else {
								this.url = openObj.getString("url");
								actionType = 2;
							}
						} else {
							actionType = -1; // broken action, parsed as null
												// click action
						}
					}
				}
			} catch (JSONException e) {
				LogUtils.logError(LOG_TAG, e);
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		
	}
}
