/*
 * Hosts a search page in a WebView and keeps a short history of visited addresses. On every resume
 * it loads a search home page whose query string carries the network operator code, language, OS
 * version and a few fixed ad parameters, or a bundled failure page when offline. The
 * homeLoadPending flag records whether the home page is what is showing, and back presses use it
 * to either reload home or finish. History is one comma-joined string in the "network_url"
 * preferences under "history", newest first, which the popup reads to list at most five entries.
 * fetchJumpUrl posts a keyword and returns the jumpUrl from the JSON reply.
 */
package com.calbevex.easytouch.ui350;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.adjust.sdk.AdjustEvent;
import com.calbevex.common.download.util.NetworkUtil;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.image.NetworkRequest;
import com.calbevex.easytouch.manager.ThemeManager;
import com.calbevex.easytouch.ui.CustomAutoCompleteView;
import com.calbevex.easytouch.ui.FilterableListAdapter;
import com.calbevex.easytouch.ui.ProgressWebView;
import com.calbevex.simpletools.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWebViewActivity extends BaseActivity {

    ProgressWebView webView;
    EditText searchEdit;

    /**
     * True while the search home page is showing; onResume and the back handler set it, and
     * clearHomeLoadPending is the only method shown that resets it.
     */
    boolean homeLoadPending = true;
    Handler uiHandler = new SearchWebViewHandler(this);
    private List<Map<String, Object>> historyItems;
    private FilterableListAdapter historyAdapter;
    CustomAutoCompleteView suggestionView;
    SearchWebViewActivity self;
    private RelativeLayout searchBox;

    // 300 毫秒后在指定 Handler 上执行搜索框任务
    static void scheduleSearchBoxTask(SearchWebViewActivity activity, Handler handler) {
        handler.postDelayed(new DelayedSearchBoxTask(activity), 300L);
    }

    // 将地址加入历史记录开头，已存在则跳过
    static void saveHistory(SearchWebViewActivity activity, String url) {
        SharedPreferences preference = activity.getSharedPreferences("network_url", MODE_PRIVATE);
        String history = preference.getString("history", "");
        if (!("," + history).contains("," + url + ",")) {
            StringBuilder builder = new StringBuilder(history);
            builder.insert(0, url + ",");
            preference.edit().putString("history", builder.toString()).commit();
        }
    }

    /**
     * Always returns false, after marking that the home page is no longer showing.
     */
    static boolean clearHomeLoadPending(SearchWebViewActivity activity) {
        activity.homeLoadPending = false;
        return false;
    }

    /**
     * Reads the operator code and calls ThemeManager.init before each ThemeManager getter, then
     * appends every value unencoded to the search page address with ad_num fixed at 10.
     */
    private String buildSearchUrl() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String mcc = manager.getNetworkOperator();
        ThemeManager.init();
        String language = ThemeManager.getLanguage();
        String os_version = Build.VERSION.RELEASE;
        ThemeManager.init();
        String ned = ThemeManager.getNed();

        String params = "?mcc=" + mcc + "&language=" + language + "&os_version=" + os_version + "&ad_num=10&ned=" + ned + "&ad_unit=classic_search";
        return "https://query.example/Search.html" + params;
    }

    /**
     * 输入关键词后，从网络获取跳转地址
     */
    protected final String fetchJumpUrl(String key) {
        String jumpUrl = null;
        try {
            NetworkRequest request = new NetworkRequest();
            request.init();
            com.b.a.a.i params = new com.b.a.a.i();
            String mcc = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperator();
            ThemeManager.init();
            String language = ThemeManager.getLanguage();
            String os_version = Build.VERSION.RELEASE;
            params.a("q", key);
            params.a("mcc", mcc);
            params.a("language", language);
            params.a("os_version", os_version);
            String result = request.post("https://query.example/php/AdSenseJumpUrl.php", params);
            if (result == null || result.trim().equals("") || result.trim().equals("null")) {
                return null;
            }
            try {
                JSONObject resultObj = new JSONObject(result);

                String msg = resultObj.getString("msg");
                int status = resultObj.getInt("status");
                if (status == 1) {
                    JSONObject data = resultObj.getJSONObject("data");
                    if (data != null) {
                        jumpUrl = data.getString("jumpUrl");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jumpUrl;
    }

    /**
     * Sets the window back to fully opaque with alpha 1.
     */
    public final void restoreWindowAlpha() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    final void showHistoryPopup(EditText editText) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.history_list, null);
        suggestionView = (CustomAutoCompleteView) customView.findViewById(R.id.custom_autoCompleteTextView);
        historyItems = new ArrayList<Map<String, Object>>();
        SharedPreferences preference = getSharedPreferences("network_url", MODE_PRIVATE);
        String url = preference.getString("history", "");
        // String.split drops trailing empty strings, so the stored "b.com,a.com," yields two
        // entries, not three.
        String[] str = url == "" ? new String[0] : url.split(",");
        if (str != null) {
            // Caps the list at the five newest entries, since new addresses are inserted at the
            // front.
            int length = str.length < 5 ? str.length : 5;
            for (int i = 0; i < length; i++) {
                String string = str[i];
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("image", R.drawable.ic_launcher);
                data.put("title", string);
                data.put("image", R.drawable.ic_launcher);
                historyItems.add(data);
            }
        } else {
            historyItems = null;
        }


        // The adapter and list are kept in fields so the popup's listeners work on the same data.
        historyAdapter = new SearchResultAdapter(this, this, historyItems);
        suggestionView.setSuggestionAdapter(historyAdapter);

        suggestionView.setText(editText.getText());
        // A full-screen focusable popup; the empty background drawable is set alongside touchable
        // and focusable.
        PopupWindow window = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(new PopupDismissListener(this));
        window.showAtLocation(this.getCurrentFocus(), Gravity.CENTER, 0, 0);

        // The keyboard task runs 300 ms later, once the popup is showing.
        new Handler().postDelayed(new ToggleKeyboardTask(this), 300);

        suggestionView.setTextChangeListener(new SearchPopupListener(this, window));
    }

    @Override
    public void onBackPressed() {

        if (!homeLoadPending) {
            homeLoadPending = true;
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

                webView.loadUrl(buildSearchUrl());
            } else {
                finish();
            }
        } else {
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_webview);
        self = this;

        //设置搜索框点击事件
        searchBox = (RelativeLayout) findViewById(R.id.rl_searchbox);

        searchEdit = (EditText) findViewById(R.id.et_searchbox);
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

        // The cursor stays hidden until the focus or click listeners act on the field.
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(new SearchBoxClickListener(this));

        searchBox.setOnClickListener(new SearchIconClickListener(this));

        //设置WebView控件
        webView = (ProgressWebView) findViewById(R.id.wv_searchbox);


        // JavaScript, DOM storage, file access and zoom are enabled for the loaded pages;
        // downloads and navigation go through the listeners set below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置下载监听器
        webView.setDownloadListener(new DownloadStartListener(this));
        //设置web监听器
        webView.setWebViewClient(new SearchWebViewClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the home page, discarding whatever page was open, so the flag is
        // reset to match.
        homeLoadPending = true;
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            webView.loadUrl(buildSearchUrl());
        } else {
            webView.loadUrl("file:///android_asset/webfail.html");
        }
        // Reports a "pageshow" event for the search box to three separate analytics calls on each
        // resume.
        HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("type","pageshow");
        com.umeng.a.a_2.a(getApplicationContext(), "search_box",hashMap);
        com.c.a.a_2.a(getApplicationContext(), "search_box", "pageshow");
        AdjustEvent adj = new AdjustEvent("homazp");
        adj.a("type", "pageshow");
        com.adjust.sdk.k.a().a(adj);
    }
}
