/*
 * Lets the user edit the floating panel theme: a corner radius for the panel and search
 * backgrounds, a picked picture for both, and a live preview of the nine panel buttons.
 * onCreateView posts a runnable that finds the views, loads theme bitmaps when none are held,
 * wires the two seek-bar listeners and draws each button through bindButton then refreshButton.
 * The change-picture button opens a picker (request 0). onActivityResult turns the chosen uri into
 * a file path, checks its extension and starts ClipPictureActivity (request 1), whose clipped
 * bytes become the two bitmaps. Handler message 0 then reapplies the saved radii, and message 1
 * tells the activity the theme was edited.
 */
package com.calbevex.easytouch.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.ItemTag;
import com.calbevex.easytouch.bean.PanelItem;
import com.calbevex.easytouch.settings.AppSettings;
import com.calbevex.easytouch.settings.FavouriteStore;
import com.calbevex.easytouch.theme.AppUtils;
import com.calbevex.easytouch.util.AnalyticsUtil;
import com.calbevex.easytouch.util.BitmapUtil;
import com.calbevex.easytouch.util.ClipResult;
import com.calbevex.easytouch.util.ScreenUtils;
import com.calbevex.easytouch.ui350.ClipPictureActivity;
import com.calbevex.easytouch.ui350.ThemeEditActivity;
import com.calbevex.simpletools.common.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ThemeFloatPanelEditFragment extends Fragment implements
        View.OnClickListener {
    private static final String TAG = ThemeFloatPanelEditFragment.class
            .getSimpleName();
    public AppSettings themeConfig;
    /**
     * Set in onAttach, whose cast requires the host activity to be a ThemeEditActivity.
     */
    ThemeEditActivity editActivity;
    AppUtils settingsManager;
    TextView labelView;
    ImageView iconView;
    public int pageIndex = 0;
    /**
     * Unrounded sources: every radius change passes them to BitmapUtil.toRoundCorner and shows the
     * result without reassigning these fields.
     */
    public Bitmap searchPanelBitmap;
    public Bitmap panelBitmap;
    /**
     * Bound to the looper of the thread that constructs the fragment; besides messages 0 and 1 it
     * runs the posted view setup and the picker timeout.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int i = msg.what;
            switch (i) {
                // Message 0 follows a newly clipped picture: it rounds both new bitmaps by the
                // saved corner values, moves the bars to match and updates the preview.
                case 0: {
                    AppSettings.getInstance();
                    int panelCorner = AppSettings.getInt("panelCorner");
                    // The local panelBitmap shadows the field, hence the explicit outer reference
                    // to the source bitmap.
                    Bitmap panelBitmap = BitmapUtil.toRoundCorner(ThemeFloatPanelEditFragment.this.panelBitmap,
                            Math.abs(ThemeFloatPanelEditFragment.this.panelBitmap.getHeight() * panelCorner / 200));
                    panelLayout.setBackgroundDrawable(new BitmapDrawable(panelBitmap));
                    // Saved values are unmirrored, so a right-to-left bar is set to 100 minus the
                    // value, e.g. saved 30 shows as 70.
                    int panelCornerProgress = ScreenUtils.isRtl() ? 100 - panelCorner : panelCorner;
                    // Moving the bar this way can call PanelSeekListener.onProgressChanged, which
                    // rounds the bitmap again and rewrites panelCornerProgress.
                    panelSeekBar.setProgress(panelCornerProgress);
                    panelLayout.invalidate();
                    AppSettings.getInstance();
                    int searchCorner = AppSettings.getInt("searchCorner");
                    Bitmap searchBitmap = BitmapUtil.toRoundCorner(searchPanelBitmap,
                            Math.abs(searchPanelBitmap.getHeight() * searchCorner / 200));
                    searchLayout.setBackgroundDrawable(new BitmapDrawable(searchBitmap));
                    int searchCornerProgress = ScreenUtils.isRtl() ? 100 - searchCorner : searchCorner;
                    searchSeekBar.setProgress(searchCornerProgress);
                    searchLayout.invalidate();
                    editActivity.onThemeEdited();
                    editActivity.previewPanel.setPanelBackground(panelBitmap);
                    editActivity.previewPanel.setSearchBackground(searchBitmap);
                }
                // falls through
                case 1:
                    // Reached by message 1 and by falling through from case 0, so case 0 notifies
                    // the activity twice.
                    editActivity.onThemeEdited();
                    break;
                default:
                    break;
            }
        }
    };
    String buttonIdPrefix;
    PanelItem guidePage;
    View guideView;
    TextView timeLabel;
    int buttonId;
    /**
     * Logical corner values from 0 to 100 after right-to-left mirroring; the seek listeners write
     * them on every move and save them when the touch ends.
     */
    int panelCornerProgress;
    int searchCornerProgress;
    private View rootView;
    private Button changePicButton;
    private AdjustArLanSeekBar searchSeekBar;
    private AdjustArLanSeekBar panelSeekBar;
    /**
     * Reset to null before each resolution, so a failed lookup leaves it empty and leads to the
     * unsupported-file snackbar.
     */
    private String selectedPicturePath;
    public ThemeFloatPanelEditFragment() {
    }

    public static ThemeFloatPanelEditFragment newInstance() {
        ThemeFloatPanelEditFragment fragment = new ThemeFloatPanelEditFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        editActivity = (ThemeEditActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.theme_float_panel_edit_fargment, container, false);
        // Posted so the lookups run on a later turn of the handler's looper, after rootView is
        // returned; until then searchLayout, panelLayout and both bars are null.
        uiHandler.post(new Runnable() {
            @Override
            public final void run() {
                searchHintView = (TextView) rootView.findViewById(R.id.tv_search_hint);
                TextView searchHintView = ThemeFloatPanelEditFragment.this.searchHintView;
                AppUtils.getInstance();
                searchHintView.setTextColor(AppUtils.getColorStateList(editActivity, "color", "selector_color_icon", "values", "colors", "stylecolors"));

                changePicButton = (Button) rootView.findViewById(R.id.btn_change_pic);
                changePicButton.setOnClickListener(ThemeFloatPanelEditFragment.this);

                searchLayout = (RelativeLayout) rootView.findViewById(R.id.lay_search_ripple);
                panelLayout = (RelativeLayout) rootView.findViewById(R.id.lay_panel_bg);

                try {
                    Drawable searchBg = null;
                    // The theme drawable is loaded only when no bitmap is held yet, so a clipped
                    // picture survives view recreation. When a bitmap is already held, searchBg
                    // stays null and the held bitmap is set below.
                    if (searchPanelBitmap == null) {
                        searchBg = AppUtils.getInstance().getThemeDrawable(editActivity, "drawable-hdpi", "search_panel");
                        searchPanelBitmap = BitmapUtil.drawableToBitmap(searchBg);
                    }

                    searchLayout.setBackgroundDrawable(searchBg != null ? searchBg : new BitmapDrawable(searchPanelBitmap));
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }

                try {
                    Drawable panelBg = null;
                    if (panelBitmap == null) {
                        panelBg = AppUtils.getInstance().getThemeDrawable(editActivity, "drawable-hdpi", "bg_touch");
                        panelBitmap = BitmapUtil.drawableToBitmap(panelBg);
                    }

                    panelLayout.setBackgroundDrawable(panelBg != null ? panelBg : new BitmapDrawable(panelBitmap));
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }

                searchSeekBar = (AdjustArLanSeekBar) rootView.findViewById(R.id.seek_bar_search);
                // In right-to-left layouts the bar starts at 100, which the listener mirrors to a
                // logical 0.
                if (ScreenUtils.isRtl()) {
                    searchSeekBar.setProgress(100);
                }
                searchSeekBar
                        .setOnSeekBarChangeListener(new SearchSeekListener(ThemeFloatPanelEditFragment.this));

                panelSeekBar = (AdjustArLanSeekBar) rootView.findViewById(R.id.seek_bar_panel);
                if (ScreenUtils.isRtl()) {
                    panelSeekBar.setProgress(100);
                }
                panelSeekBar
                        .setOnSeekBarChangeListener(new PanelSeekListener(ThemeFloatPanelEditFragment.this));
                long start = System.currentTimeMillis();
                settingsManager = AppUtils.getInstance();
                themeConfig = AppSettings.getInstance();
                buttonIdPrefix = "btn_main_panel_";
                // Ids btn_main_panel_0 to btn_main_panel_8 are resolved by name; each refresh
                // follows its bind because refreshButton draws into the views bindButton just
                // stored.
                for (int i = 0; i < 9; i++) {
                    bindButton(i);
                    refreshButton(i, false, "");
                }
                long finish = System.currentTimeMillis();
            }
        });

        return rootView;
    }

    /**
     * Looks up the button's view by resource name and keeps it, its label, its icon and, for index
     * 2 only, its time label in fields that the next refreshButton call uses; each call overwrites
     * them.
     */
    final void bindButton(int index) {
        buttonId = editActivity.getResources().getIdentifier(buttonIdPrefix + index, "id", editActivity.getPackageName());
        guidePage = PanelItem.bind(rootView, buttonId, R.id.lay_guidepager, PanelItem.columnOf(index),
                PanelItem.rowOf(index));
        guideView = guidePage.view;
        if (index == 2) {
            timeLabel = (TextView) guidePage.view.findViewById(R.id.label_time);
        }
        labelView = (TextView) guidePage.view.findViewById(R.id.label);
        iconView = (ImageView) guidePage.view.findViewById(R.id.icon);
    }

    /**
     * Reads the action saved for this slot on page 0 of FavouriteStore, sets its label and label
     * colour, then picks the icon selector by action type. page and file pass unchanged to every
     * theme lookup; unlisted types keep only the label.
     */
    final void refreshButton(int index, boolean page, String file) {
        actionType = FavouriteStore.getItemType(0, index);
        actionLabel = ItemTag.getLabel(editActivity, actionType);

        labelView.setText(actionLabel);
        labelView.setTextColor(AppUtils.getThemeColorStateList(editActivity.getApplicationContext(), "color", "selector_color_icon", "values", "colors", "stylecolors", page, file));

        switch (actionType) {
            case 15:
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_main_program", page, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_clean_memory", page, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_home", page, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_back_key", page, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_recent_task", page, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
                // An empty slot at index 8 shows the centre icon; any other empty slot clears its
                // icon background and label.
                if (index == 8) {
                    try {
                        AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable",
                                "selector_ic_center_one", page, file);
                    } catch (Exception e) {
                        LogUtil.error(TAG, e);
                        e.printStackTrace();
                    }
                } else {
                    iconView.setBackgroundDrawable(null);
                    labelView.setText("");
                }
                break;
            case 3: {
                // Formats the current time on a 24-hour clock, e.g. 14:05; timeLabel is only found
                // when bindButton ran for index 2.
                String time = new SimpleDateFormat("HH:mm").format(new Date());

                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(time);

                // The theme's time colour is used for modern themes, theme versions above 11, or
                // when the active theme package is this app; any other theme gets white.
                if (AppUtils.isModernTheme(AppUtils.getCurrentThemePackage(editActivity)) || AppUtils.getThemeVersion(AppUtils.getCurrentThemePackage(editActivity)) > 11) {
                    timeLabel.setTextColor(
                            AppUtils.getThemeColor(editActivity, "values", "stylecolors", "color_notify_time_color", page, file));
                } else {
                    if (editActivity.getPackageName().equals(AppUtils.getCurrentThemePackage(editActivity))) {
                        timeLabel.setTextColor(AppUtils.getThemeColor(editActivity, "values", "stylecolors", "color_notify_time_color", page, file));
                    } else {
                        timeLabel.setTextColor(editActivity.getResources().getColor(R.color.white));
                    }
                }

                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_notification", page, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }

                break;
            }
            case 16: {
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_themepanel", page, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }

                labelView.setTextColor(AppUtils.getThemeColorStateList(editActivity.getApplicationContext(), "color", "selector_color_icon", "values", "colors", "stylecolors", page, file));
                break;
            }
            case 17:
                // Unlike the other cases this call has no try, so an exception here leaves
                // refreshButton and the posted setup loop.
                AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_screenshot", page, file);
                break;
            case 10:
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_phone", page, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }
                break;
            case 20: {
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_systemtask", page, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error(TAG, e);
                }
                break;
            }
            case 902:
                try {
                    AppUtils.getInstance().applyThemeDrawable(iconView, editActivity, "drawable", "selector_ic_flashlight", page, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                    e.printStackTrace();
                }
                labelView.setText(R.string.str_toolbox_flashlight);

                editActivity.getApplicationContext();
                // The button's selected state mirrors the flashlight flag kept in settings.
                if (themeConfig.isFlashlightOn()) {
                    guideView.setSelected(true);
                } else {
                    guideView.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bitmaps stay in their fields after the view is dropped, so a rebuilt view shows the
        // same pictures through the null checks in onCreateView.
        rootView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_pic:
                AnalyticsUtil.onEvent(editActivity, "theme_edit", "panelpic");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                // PickTimeoutTask runs three seconds after the picker opens, whether or not the
                // picker has returned by then.
                uiHandler.postDelayed(new PickTimeoutTask(ThemeFloatPanelEditFragment.this), 3000L);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri contentUri = null;
        String path = null;
        // Request 0 is the picker result; it resolves a file path, and the clip screen is opened
        // only for a jpg, jpeg or png path.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    selectedPicturePath = null;
                    try {
                        Context ctx = editActivity;
                        final boolean isKitKat = Build.VERSION.SDK_INT >= 19;
                        // Document uris on API 19 and later are split by provider authority; their
                        // document id has the form type:rest.
                        if (isKitKat && DocumentsContract.isDocumentUri(ctx, selectedImage)) {
                            if ("com.android.externalstorage.documents".equals(selectedImage.getAuthority())) {
                                String[] split = DocumentsContract.getDocumentId(selectedImage).split(":");
                                if (split != null && split.length > 1 &&
                                        "primary".equalsIgnoreCase(split[0])) {
                                    // e.g. id "primary:DCIM/a.jpg" gives the external storage
                                    // directory plus "/DCIM/a.jpg"; ids on other volumes leave
                                    // path null.
                                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                                }
                            } else if ("com.android.providers.downloads.documents".equals(selectedImage.getAuthority())) {
                                String id = DocumentsContract.getDocumentId(selectedImage);
                                // The downloads id must parse as a long; otherwise
                                // NumberFormatException reaches the catch below and path stays
                                // null.
                                path = getDataColumn(ctx, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                        Long.valueOf(id).longValue()), null, null);
                            } else if ("com.android.providers.media.documents".equals(selectedImage.getAuthority())) {
                                String[] split = DocumentsContract.getDocumentId(selectedImage).split(":");
                                if (split != null && split.length > 1) {
                                    String type = split[0];
                                    if ("image".equals(type)) {
                                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                    } else if ("video".equals(type)) {
                                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    } else if ("audio".equals(type)) {
                                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                    }
                                    // e.g. id "image:42" queries the images table for _id 42; a
                                    // type other than image, video or audio leaves contentUri null
                                    // for the query.
                                    path = getDataColumn(ctx, contentUri, "_id=?", new String[]{split[1]});
                                }
                            }
                        } else if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
                            // For this photos authority the last path segment is taken as the
                            // path; other content uris are looked up through the _data column.
                            path = "com.google.android.apps.photos.content".equals(selectedImage.getAuthority())
                                    ? selectedImage.getLastPathSegment() : getDataColumn(ctx, selectedImage, null, null);
                        } else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
                            path = selectedImage.getPath();
                        }
                        selectedPicturePath = path;
                        if (!TextUtils.isEmpty(selectedPicturePath)) {
                            // The extension is the text after the last dot: "a.PNG" gives "PNG"
                            // and passes, while "a.gif" fails; a path with no dot yields the whole
                            // path and fails.
                            String endString = selectedPicturePath.substring(selectedPicturePath.lastIndexOf(".") + 1);
                            if (!endString.equalsIgnoreCase("jpg")
                                    && (!endString.equalsIgnoreCase("png") && !endString.equalsIgnoreCase("jpeg"))) {
                                Snackbar.make(rootView, R.string.not_support_filename, Snackbar.LENGTH_LONG).show();
                                return;
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // ignore
                    } catch (Exception e) {
                        LogUtil.error(TAG, e);
                        new StringBuilder("Exception ,").append(e.toString());
                    }
                }

                // Only a non-empty path with a supported extension gets here; an empty path, or
                // one left null by an exception, falls to the snackbar below.
                if (selectedImage != null && !TextUtils.isEmpty(selectedPicturePath)) {
                    String picPath = selectedPicturePath;
                    int cliptype = 1;

                    Intent intent2 = new Intent();
                    intent2.setClass(editActivity, ClipPictureActivity.class);
                    // From API 19 the clip screen gets a file uri built from the resolved path;
                    // before that it gets the picker's own uri.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Uri fromFile = Uri.fromFile(new File(picPath));
                        intent2.setDataAndType(fromFile, "image/*");
                    } else {
                        intent2.setDataAndType(selectedImage, "image/*");
                    }

                    intent2.putExtra("picture_path_key", picPath);
                    intent2.putExtra("picture_imageuri", selectedImage);
                    intent2.putExtra("cliptype", cliptype);
                    try {
                        // Request code 1 brings the clipped result back to the branch below.
                        startActivityForResult(intent2, 1);
                        return;
                    } catch (Exception e) {
                        LogUtil.error(TAG, e);
                        System.out.print(e.getMessage());
                        return;
                    }
                }

                Snackbar.make(rootView,
                        R.string.not_support_filename, Snackbar.LENGTH_LONG).show();
                return;
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            // The clipped images come from static byte arrays in ClipResult, not from the intent;
            // nothing changes unless both decode.
            byte[] bytes = ClipResult.searchPanelData;
            searchPanelBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            bytes = ClipResult.panelData;
            panelBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (searchPanelBitmap != null && panelBitmap != null) {
                bitmapsReady = true;
                // Sent rather than handled inline, so message 0 runs on a later turn of the
                // handler's looper.
                Message msg = uiHandler.obtainMessage(0);
                msg.obj = new Bitmap[]{searchPanelBitmap, panelBitmap};
                uiHandler.sendMessage(msg);
                editActivity.panelPictureChanged = true;
                ThemeEditActivity.isEdited = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Reads the "_data" column (the file path) for the given content uri.
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no _data
            // column; onActivityResult catches it and logs it.
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            // Closing in finally releases the cursor on the early returns and on exceptions alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Set only once both clipped bitmaps have decoded.
     */
    private boolean bitmapsReady = false;
    long lastUpdateTime = 0;
    long lastClickTime = 0;
    int actionType;
    String actionLabel;
    RelativeLayout searchLayout;
    RelativeLayout panelLayout;
    TextView searchHintView;

}
