/*
 * Hosts the theme editor: three pages for the float button, the panel and the icons, with a save
 * item in the toolbar menu. ThemeManager tracks whether anything changed; onChanged mirrors its
 * modified flag onto the save item, and onBackPressed asks before discarding changes.
 * ThemeDataModel is initialised in onCreate and released in onDestroy, bracketing the pages' use
 * of it. Saving opens a name dialog whose done button goes to ThemeEditSaveClickListener, and
 * openMyThemes leaves the editor for MyThemeActivity.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.PageActivity;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeEditActivity extends PageActivity implements ThemeManager.ChangeListener {
    /**
     * Shared singleton; registered for changes in onCreate and unregistered in onDestroy.
     */
    ThemeManager themeManager = ThemeManager.getInstance();
    /**
     * Where the editor was opened from, taken from the "tag_enter_diy_from_where" extra. A value
     * of 2 makes openMyThemes return a result instead of starting MyThemeActivity; any other value
     * starts it.
     */
    int enterFrom = 1;
    private Dialog discardDialog;
    private Dialog saveDialog;
    private MenuItem menuItem;
    private LayoutInflater inflater;

    static void openMyThemes(ThemeEditActivity activity) {
        // Skips a destroyed activity, so a late callback cannot start or finish anything.
        if (!activity.isDestroyed()) {
            Intent intent = new Intent(activity, MyThemeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // With enterFrom 2 the intent is only returned as the result to the caller. Otherwise
            // MyThemeActivity is started, and REORDER_TO_FRONT brings an existing instance forward
            // rather than stacking a new one. The editor finishes in both cases.
            if (activity.enterFrom == 2) {
                activity.setResult(RESULT_OK, intent);
            } else {
                intent.putExtra("tag_enter_mytheme_from_where", 1);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeDataModel.getInstance().init(this);
        // A limit of 2 keeps all three pages alive while the user moves between them, so each page
        // keeps its views and edits.
        viewPager.setOffscreenPageLimit(2);
        themeManager.register(this);

        Intent intent = this.getIntent();
        if (intent != null && intent.hasExtra("tag_enter_diy_from_where")) {
            enterFrom = intent.getIntExtra("tag_enter_diy_from_where", 1);
        }
        this.inflater = LayoutInflater.from(this);
    }

    @Override
    protected final String getToolbarTitle() {
        return getString(R.string.theme_editing);
    }

    @Override
    protected final boolean isToolbarScrollable() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes go through the discard dialog, which is built once and reused. Its quit
        // button finishes via ThemeEditFinishListener, and continue editing only closes it.
        if (themeManager.modified) {
            if (discardDialog == null) {
                discardDialog = new CustomAlertDialog.CustomAlertBuilder(this)
                        .setMessage2(R.string.is_quit_theme)
                        .setPositiveButton(R.string.continue_editing, null)
                        .setNegativeButton(R.string.quit, new ThemeEditFinishListener(this))
                        .create();
            }

            if (discardDialog.isShowing()) {
                discardDialog.dismiss();
            }
            discardDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        themeManager.unregister(this);
        ThemeDataModel.getInstance().release(this);
        super.onDestroy();
    }

    @Override
    protected final Fragment createFragment(int position) {
        // Positions match the order of getPageTitles; any position past 2 yields null.
        if (position == 0) {
            return ThemeFloatButtonEditFragment.newInstance();
        } else if (position == 1) {
            return ThemePanelEditFragment.newInstance();
        } else if (position == 2) {
            return ThemeIconEditFragment.newInstance();
        }
        return null;
    }

    @Override
    protected final List<String> getPageTitles() {
        List<String> list = new ArrayList<String>(3);
        list.add(getString(R.string.floating_button));
        list.add(getString(R.string.floating_panel));
        list.add(getString(R.string.theme_edit_icon));
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.theme_edit, menu);
        this.menuItem = menu.findItem(R.id.menu_theme_edit);
        // The save item starts enabled only if something is already modified. The listener is set
        // just after, once menuItem exists, so onChanged keeps the item in step from then on.
        this.menuItem.setEnabled(themeManager.modified);
        themeManager.listener = this;  //引入监听器
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_theme_edit) {
            // A dialog that exists but is not showing is thrown away, so each save press builds a
            // new one around a freshly inflated name field.
            if (saveDialog != null && !saveDialog.isShowing()) {
                saveDialog.dismiss();
                saveDialog = null;
            }

            if (saveDialog == null) {
                FrameLayout container = (FrameLayout) inflater.inflate(R.layout.my_theme_save_dialog_message_layout, null);
                final TextInputLayout layout = (TextInputLayout) container.findViewById(R.id.input_layout);
                final EditText ed = ((EditText) container.findViewById(R.id.theme_name));
                ed.setSelection(ed.getText().length()); //光标移动到编辑框尾部
                CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(this)
                        .setTitle2(R.string.name_the_new_theme)
                        .setView2(container);
                // Returns true for the cancel button and, for the done button, only when the name
                // field holds text; an empty name gives false.
                builder.params.interceptor = new CustomAlertDialog.ClickInterceptor() {
                    @Override
                    public boolean intercept(int position) {
                        String text = ed.getText().toString();
                        boolean intercept;
                        if (position == DialogInterface.BUTTON_NEGATIVE) {
                            intercept = true;
                        } else {
                            intercept = !TextUtils.isEmpty(text);
                        }
                        return intercept;
                    }
                };
                saveDialog = builder
                        .setPositiveButton(R.string.common_done, new ThemeEditSaveClickListener(this, ed, layout))
                        .setNegativeButton(R.string.common_cancel, null)
                        .create();
                ed.requestFocus();
            }
            if (saveDialog.isShowing()) {
                saveDialog.dismiss();
            }
            saveDialog.show();

            return true;
        }

        boolean handle = super.onOptionsItemSelected(item);
        return handle;
    }

    @Override
    public final void onChanged() {
        if (menuItem != null) {
            menuItem.setEnabled(themeManager.modified);
        }
    }
}
