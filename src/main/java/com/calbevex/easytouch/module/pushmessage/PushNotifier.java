/*
 * Turns one push message into either a mascot download schedule or a system notification. show()
 * first reports that the message was reached. A mascot action has its customTarget JSON parsed and
 * its animation and preview files scheduled for download, and show() stops there. Any other action
 * is mapped to a jump action plus extras, wrapped in a PendingIntent to
 * HandleNotificationActivity, and PushLoadTask is run to fetch the icons. The package-private
 * fields are state that PushLoadTask fills in; checkAndNotify runs NotificationTask once both
 * loaded flags are true.
 */
package com.calbevex.easytouch.module.pushmessage;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.bean.ClickMessage;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.bean.MessageGroup;
import com.calbevex.easytouch.module.bean.PushFileConfig;
import com.calbevex.easytouch.module.bean.ThemeBean;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.pushmessage.gcm.StatisticReporter;
import com.calbevex.easytouch.module.pushmessage.a.PushData;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotifier {
    /**
     * Every action string starts with the app's package name, read from the application instance
     * when the class loads.
     */
    public static final String INTENT_PREFIX = ETApplication.getInstance().getPackageName() + ".intent.notify.";
    public static final String GO_ACTIVITY = INTENT_PREFIX + "go_activity";
    public static final String GO_APP = INTENT_PREFIX + "go_app";
    public static final String GO_URL = INTENT_PREFIX + "go_url";
    public static final String GO_MASCOT = INTENT_PREFIX + "go_mascot";
    /**
     * GO_CUSTOM is only matched in show() and is then replaced by one of the three GO_CUSTOM_*
     * actions.
     */
    private static final String GO_CUSTOM = INTENT_PREFIX + "go_custom";
    public static final String GO_CUSTOM_MARKET = INTENT_PREFIX + "go_custom_market";
    public static final String GO_CUSTOM_PUSHTHEME = INTENT_PREFIX + "go_custom_pushtheme";
    public static final String GO_CUSTOM_PUSHTHEMEDETAIL = INTENT_PREFIX + "go_custom_pushthemedetail";

    /**
     * Filled by PushLoadTask only when the icon loads; stays null when it is absent or fails.
     */
    Bitmap barIconBitmap;
    /**
     * Created in show() only when a jump action resolves.
     */
    PendingIntent pendingIntent = null;
    PushData pushData;
    Bitmap themeIconBitmap;
    /**
     * Set only by resolveCustomAction on its theme-detail path.
     */
    String themeIconUrl = null;
    Context context;
    /**
     * Both flags must be true before checkAndNotify posts anything.
     */
    boolean barIconLoaded = false;
    boolean themeIconLoaded = false;

    static final void dispatchMessage(EasyTouchMessage message) {
        // Passes 1 and the message as the two data arguments of event 15.
        EventDispatcher.getInstance().dispatch(15, 1, message);
    }


    public PushNotifier(Context context, PushData pushData) {
        this.context = context;
        this.pushData = pushData;
    }

    public final void show() {
        StatisticReporter.report(this.context, this.pushData.msgId, StatisticReporter.REACH_TYPE);

        // The constant must end with the action, so either the full string or a suffix such as
        // "go_mascot" matches.
        if(!TextUtils.isEmpty(pushData.action)
                && GO_MASCOT.endsWith(pushData.action)){

            MessageGroup mGroup = new MessageGroup();
            Context context = this.context;
            String custonTarget = pushData.customTarget;
            String timeToLive = pushData.validTime;
            // A null, blank or literal "null" target ends show() without downloading or notifying.
            if((custonTarget == null)
                    || custonTarget.trim().equals("")
                    || custonTarget.trim().equals("null")){
                return;
            }

            try{
                // The object key and the window with its head and body are required; getString and
                // getJSONObject throw on missing keys, and the catch below abandons the whole
                // mascot setup.
                JSONObject xmlObject = new JSONObject(custonTarget);
                String objectString = xmlObject.getString("object");
                if(objectString == null)
                    return;
                JSONObject wnObject=  xmlObject.getJSONObject("window");
                String imgObjString = null;
                if( wnObject != null){
                    JSONObject headObject=  wnObject.getJSONObject("head");
                    if(headObject != null) {
                        String title = headObject.getString("title");
                        if(!title.isEmpty()) {
                            mGroup.title = title;
                        }
                    }
                    JSONArray bodyArray = wnObject.getJSONArray("body");
                    if(bodyArray != null) {
                        int arrayLent = bodyArray.length();
                        // Only the first key of each body item is read: p sets the subtitle (the
                        // last one wins), img keeps the last image JSON, and button adds a
                        // ClickMessage to the group.
                        for(int i=0;i<arrayLent;i++) {
                            JSONObject indexObject = bodyArray.getJSONObject(i);
                            String  itemTag = null;
                            Iterator<String> sIterator = indexObject.keys();
                            if( sIterator.hasNext()) {
                                itemTag = sIterator.next();
                            }
                            if(itemTag.equals("p")) {
                                String s  = indexObject.getJSONObject(itemTag).getString("text");
                                if(!s.isEmpty()) {
                                    mGroup.subtitle = s;
                                }
                            } else if(itemTag.equals("img")){
                                if(indexObject.getJSONObject(itemTag).toString() != null)
                                    imgObjString = indexObject.getJSONObject(itemTag).toString();
                            } else if(itemTag.equals("button")){
                                if(indexObject.getJSONObject(itemTag).toString() != null &&
                                        indexObject.getJSONObject(itemTag).toString() != null){
                                    ClickMessage cMessage = new ClickMessage(context,indexObject.getJSONObject(itemTag).toString());
                                    mGroup.items.add(cMessage);
                                }
                            }
                        }
                    }
                }
                // The config parsed from the object string supplies the default preview URL and
                // version.
                PushFileConfig bean = new PushFileConfig(objectString);
                String svga = bean.previewUrl;
                String svgadownlaod = bean.version;

                // An img item with both src and md5 replaces the preview URL and version, so md5
                // "abc" saves the preview as "abc.png".
                if(!TextUtils.isEmpty(imgObjString)){
                    try {
                        JSONObject imgobj = new JSONObject(imgObjString);
                        svga = imgobj.getString("src");
                        svgadownlaod = imgobj.getString("md5");
                    }catch(JSONException e){
                        ThrowableExtension.printStackTrace(e);
                    }
                    if(!svga.isEmpty() &&
                            !svgadownlaod.isEmpty()){
                        bean.previewUrl = svga;
                        bean.version = svgadownlaod;
                    }
                }
                // The open and close animations are saved under their md5 with a .gif suffix and
                // the preview under the version with .png, passed along with the message's valid
                // time.
                PushFileConfig.scheduleDownload(context,
                        bean.openSrc, bean.openMd5 + ".gif",
                        bean.closeSrc, bean.closeMd5 + ".gif",
                        bean.previewUrl, bean.version + ".png" , timeToLive);
            } catch (JSONException e) {
                LogUtils.logException(MessageGroup.TAG, e);
                ThrowableExtension.printStackTrace(e);
            }
            // The mascot path never posts a notification.
            return;
        }

        String jumpAction = null;
        Bundle extras = new Bundle();
        // Actions are matched by suffix in this order, and the first match wins.
        if (TextUtils.isEmpty(this.pushData.action)) {
            // no action given, nothing to open
        } else if (GO_CUSTOM.endsWith(this.pushData.action)) {
            // Returns null if the custom JSON cannot be parsed, which leaves no notification.
            jumpAction = resolveCustomAction(extras);
        } else if (GO_ACTIVITY.endsWith(this.pushData.action)) {
            String activity = this.pushData.activity;
            if (TextUtils.isEmpty(activity)) {
                jumpAction = null;
            } else {
                extras.putString("activityname", activity);
                jumpAction = GO_ACTIVITY;
            }
        } else if (GO_URL.endsWith(this.pushData.action)) {
            String url = this.pushData.url;
            if (TextUtils.isEmpty(url)) {
                jumpAction = null;
            } else {
                extras.putString("url", url);
                jumpAction = GO_URL;
            }
        } else if (GO_APP.endsWith(this.pushData.action)) {
            jumpAction = GO_APP;
        }

        // A null jump action (empty or unknown action, missing activity or url, bad custom JSON)
        // means no notification.
        if (!TextUtils.isEmpty(jumpAction)) {
            Intent intent = new Intent(this.context, HandleNotificationActivity.class);
            extras.putString("msgid", this.pushData.msgId);
            extras.putString("action", jumpAction);
            intent.putExtras(extras);
            // The request code comes from the current time cast to int, so calls made at different
            // milliseconds get separate PendingIntents and FLAG_UPDATE_CURRENT does not overwrite
            // an earlier notification's extras.
            this.pendingIntent = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The notification itself is posted later by checkAndNotify, after PushLoadTask has
            // settled both icons.
            TaskRunner.execute(0, new PushLoadTask(this));
        }
    }

    /**
     * Chooses the action by key: market opens a store page, pushtheme opens the theme shop, and
     * anything else is parsed as a ThemeBean for the detail screen. Both theme paths set the
     * theme-push flag. Any exception leads to null.
     */
    private String resolveCustomAction(Bundle extras) {
        String newActionTag = null;
        try {
            JSONObject jsonObject = new JSONObject(this.pushData.customTarget);

            if (jsonObject.has("market")) { // 应用市场跳转
                extras.putString("packagename", jsonObject.optString("market")); // 应用包名
                newActionTag = GO_CUSTOM_MARKET;
            } else if (jsonObject.has("pushtheme")) { // 跳转到主题商店
                String packageName = jsonObject.optString("pushtheme"); // 主题包名
                ServicePrefs.InstanceHolder.INSTANCE.setThemePushMessageExist(true);
                extras.putString("themename", packageName);
                newActionTag = GO_CUSTOM_PUSHTHEME;
            } else { // 跳转到主题详情
                ThemeBean t = ThemeBean.parse(this.pushData.customTarget, DeviceInfo.getLocaleTag());
                ServicePrefs.InstanceHolder.INSTANCE.setThemePushMessageExist(true);
                // Setting this URL makes PushLoadTask fetch the theme icon before posting.
                this.themeIconUrl = t.iconUrl;
                extras.putSerializable("themeBean", t);
                extras.putBoolean("pushTheme_flag", true);
                // These keys reach ThemePreviewActivity because HandleNotificationActivity
                // forwards all extras.
                extras.putString("messageid", this.pushData.msgId);
                extras.putString("pushTheme", t.packageName);
                newActionTag = GO_CUSTOM_PUSHTHEMEDETAIL;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return newActionTag;
    }

    /**
     * Called after each image settles; it posts only when both flags are true.
     */
    final void checkAndNotify() {
        if (this.barIconLoaded && this.themeIconLoaded) {
            TaskRunner.execute(1, new NotificationTask(this));
        }
    }
}
