/*
 * Presents the screenshot options screen, where capture mode, save folder, shutter sound and
 * capture delay are each a group of custom radio buttons. onCreate binds every button and folder
 * row to the one onClick handler. onResume reads the stored values from AppSettings and checks the
 * matching buttons, so the screen shows the current settings each time it returns to the
 * foreground. Each click clears its group, checks the chosen button, saves the value, and sends a
 * "change_advanced" analytics event only when the value changes. Choosing the 20-second delay also
 * writes a one-line timestamped record of a stored registration id into a file in the app's
 * private storage.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.analytics.agent.Analytics;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.config.AppSettings;
import com.calbevex.easytouch.util.AnalyticsUtil;
import com.calbevex.easytouch.module.common.view.common.ETMarqueeTextView;
import com.calbevex.easytouch.ui.ETRadioButton;
import com.calbevex.simpletools.common.log.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenCutSettingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * logDir is the folder under getFilesDir(), and logFileName is the file inside it, that the
     * 20-second delay case overwrites.
     */
    private static String logDir = "easytouchLog";
    private static String logFileName = "sdfile";
    /**
     * The date-time format stamps the written line. Both formats are static, so every instance of
     * this screen shares them.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Only wires views and listeners; no button is checked here, because onResume sets the checked
     * state each time the screen resumes.
     */
    protected void onCreate(Bundle the_bundle) {
        super.onCreate(the_bundle);
        setContentView(R.layout.activity_screen_cut_setting);
        AnalyticsUtil.trackPage("screenshot");

        settings = AppSettings.getInstance();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        modeDefaultRadio = ((ETRadioButton) findViewById(R.id.rb_mode_default));
        modePowerHomeRadio = ((ETRadioButton) findViewById(R.id.rb_mode_power_home));
        modePowerVolumeRadio = ((ETRadioButton) findViewById(R.id.rb_mode_power_volume));
        modeDefaultRadio.setOnClickListener(this);
        modePowerHomeRadio.setOnClickListener(this);
        modePowerVolumeRadio.setOnClickListener(this);

        dirImageRadio = ((ETRadioButton) findViewById(R.id.rg_screencut_dir_image));
        dirDcimRadio = ((ETRadioButton) findViewById(R.id.rg_screencut_dir_dcim));
        dirEtRadio = ((ETRadioButton) findViewById(R.id.rg_screencut_dir_et));
        imageDirLabel = ((ETMarqueeTextView) findViewById(R.id.tv_screencut_dir_image));
        dcimDirLabel = ((ETMarqueeTextView) findViewById(R.id.tv_screencut_dir_dcim));
        etDirLabel = ((ETMarqueeTextView) findViewById(R.id.tv_screencut_dir_et));
        // Each folder option has a radio button and a surrounding row. Both ids share one onClick
        // case, so a tap anywhere on the row selects that folder.
        LinearLayout dirImageContainer = ((LinearLayout)findViewById(R.id.ll_screencut_dir_image));
        LinearLayout dirDcimContainer = ((LinearLayout)findViewById(R.id.ll_screencut_dir_dcim));
        LinearLayout dirEtContainer = ((LinearLayout)findViewById(R.id.ll_screencut_dir_et));
        dirImageContainer.setOnClickListener(this);
        dirDcimContainer.setOnClickListener(this);
        dirEtContainer.setOnClickListener(this);
        dirImageRadio.setOnClickListener(this);
        dirDcimRadio.setOnClickListener(this);
        dirEtRadio.setOnClickListener(this);

        voiceOpenRadio = ((ETRadioButton) findViewById(R.id.rb_voice_open));
        voiceCloseRadio = ((ETRadioButton) findViewById(R.id.rb_voice_close));
        voiceOpenRadio.setOnClickListener(this);
        voiceCloseRadio.setOnClickListener(this);

        // The five delay buttons correspond to the stored values 0, 3000, 5000, 10000 and 20000
        // that onResume reads back. Apart from 0, each value is 1000 times the number in the
        // button's id.
        delay0Radio = ((ETRadioButton) findViewById(R.id.rg_screenshot_delay_0));
        delay3Radio = ((ETRadioButton) findViewById(R.id.rg_screenshot_delay_3));
        delay5Radio = ((ETRadioButton) findViewById(R.id.rg_screenshot_delay_5));
        delay10Radio = ((ETRadioButton) findViewById(R.id.rg_screenshot_delay_10));
        delay20Radio = ((ETRadioButton) findViewById(R.id.rg_screenshot_delay_20));
        delay0Radio.setOnClickListener(this);
        delay3Radio.setOnClickListener(this);
        delay5Radio.setOnClickListener(this);
        delay10Radio.setOnClickListener(this);
        delay20Radio.setOnClickListener(this);
    }

    /**
     * Syncs every group from AppSettings before calling the superclass, so the buttons reflect
     * changes made while the screen was away.
     */
    protected void onResume() {
        if (AppSettings.isScreenshotSoundEnabled()) {
            voiceOpenRadio.setCheck(true);
            voiceCloseRadio.setCheck(false);
        } else {
            voiceOpenRadio.setCheck(false);
            voiceCloseRadio.setCheck(true);
        }

        // A stored mode outside 0 to 2 leaves all three mode buttons as they are.
        int mode = AppSettings.getScreenshotMode();
        if (mode == 0) {
            modeDefaultRadio.setCheck(true);
        } else if (mode == 1) {
            modePowerHomeRadio.setCheck(true);
        } else if (mode == 2) {
            modePowerVolumeRadio.setCheck(true);
        }

        // Folder types are normalised here: type 0 is shown and saved back as 1, and type 4 as 3.
        // After this runs, a stored type of 0 to 4 becomes 1, 2 or 3. Any other type checks no
        // button and shows no path label.
        switch (AppSettings.getScreenshotDirType()) {
            case 0:
            case 1:
                dirImageRadio.setCheck(true);
                AppSettings.setScreenshotDirType(1);
                String dirs = AppSettings.getScreenshotDirPath(getApplicationContext(), 1);
                imageDirLabel.setText(dirs);
                imageDirLabel.setVisibility(View.VISIBLE);
                break;
            case 2:
                dirDcimRadio.setCheck(true);
                String dirsx = AppSettings.getScreenshotDirPath(getApplicationContext(), 2);
                dcimDirLabel.setText(dirsx);
                dcimDirLabel.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                dirEtRadio.setCheck(true);
                AppSettings.setScreenshotDirType(3);
                String dirss = AppSettings.getScreenshotDirPath(getApplicationContext(),3);
                etDirLabel.setText(dirss);
                etDirLabel.setVisibility(View.VISIBLE);
                break;
        }
        // Only exact stored values match a case. Anything else, including the base-plus-100 value
        // that the 0 button saves, falls to the default and checks the 0 button. For a base of
        // 400, the stored value is 500, which matches no case, so delay0Radio is checked.
        switch (AppSettings.getScreenshotDelay()) {
            case 0:
                delay0Radio.setCheck(true);
                break;
            case 3000:
                delay3Radio.setCheck(true);
                break;
            case 5000:
                delay5Radio.setCheck(true);
                break;
            case 10000:
                delay10Radio.setCheck(true);
                break;
            case 20000:
                delay20Radio.setCheck(true);
                break;
            default:
                delay0Radio.setCheck(true);
        }

        super.onResume();
    }

    /**
     * The up arrow enabled in onCreate closes the screen; other menu items are passed to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Every branch uses the same order: compare the stored value to decide on the analytics event,
     * clear the group, check the tapped button, then save. The comparison therefore sees the old
     * value before the save replaces it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rg_screenshot_delay_0: // 0
                // The 0 option does not save 0; it saves the base delay from AppSettings plus 100.
                // For a base of 400 it saves 500, and pressing it again with the same base sends
                // no event, because 500 already equals the stored value.
                int t = AppSettings.getBaseScreenshotDelay() + 100;
                if (AppSettings.getScreenshotDelay()!=t){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDelayRadios();
                delay0Radio.setCheck(true);
                AppSettings.setScreenshotDelay(t);
                break;

            // main delay
            case R.id.rg_screenshot_delay_3: // 3
                if (AppSettings.getScreenshotDelay()!=3000){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDelayRadios();
                delay3Radio.setCheck(true);
                AppSettings.setScreenshotDelay(3000);
                break;

            case R.id.rg_screenshot_delay_5: // 5
                if (AppSettings.getScreenshotDelay()!=5000){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDelayRadios();
                delay5Radio.setCheck(true);
                AppSettings.setScreenshotDelay(5000);
                break;

            case R.id.rg_screenshot_delay_10: // 10
                if (AppSettings.getScreenshotDelay()!=10000){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDelayRadios();
                delay10Radio.setCheck(true);
                AppSettings.setScreenshotDelay(10000);
                break;

            case R.id.rg_screenshot_delay_20: // 20
                if (AppSettings.getScreenshotDelay()!=20000){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDelayRadios();
                delay20Radio.setCheck(true);
                AppSettings.setScreenshotDelay(20000);

                // Besides saving the delay, this option records the registration id. The delay is
                // saved first, so it stays even if the file write below fails.
                Context context1 = getApplicationContext();
                // The id is read from the preference file named after ClientMainActivity's simple
                // class name, and becomes an empty string when the "regid" key is absent.
                final SharedPreferences prefs1 = getSharedPreferences(ClientMainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                String mRegistrationId1 = prefs1.getString("regid", "");
                if (mRegistrationId1.isEmpty()) {
                    mRegistrationId1 = "";
                } else {
                    // Check if app was updated; if so, clear the registration ID
                    int registeredVersion = prefs1.getInt("versioncode",
                            Integer.MIN_VALUE);
                    int currentVersion = getVersionCode(context1);
                    if (registeredVersion != currentVersion) {
                        mRegistrationId1 = "";
                    }
                }
                // One Date feeds both formats, so the stamps agree. The written line is the date
                // and time, four spaces, "tag", four spaces, then the id; an empty id still
                // produces a line that ends in spaces.
                Date now1 = new Date();
                String logcontent1 ;
                String nowString11 = dateFormat.format(now1);
                String nowString12 = dateTimeFormat.format(now1);
                logcontent1 = nowString12 + "    "+"tag"+"    " + mRegistrationId1;
                try {
                    // The return value of mkdir is ignored. If the folder still does not exist,
                    // FileWriter throws and control passes to the catch below.
                    File dirPath = new File(getFilesDir(), logDir);
                    if (!dirPath.exists()) {
                        dirPath.mkdir();
                    }
                    File file = new File(dirPath, logFileName);

                    // Opened without append, so each press replaces the file's single line instead
                    // of adding to a history.
                    FileWriter filerWriter = new FileWriter(file, false);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
                    BufferedWriter bufWriter = new BufferedWriter(filerWriter);
                    bufWriter.write(logcontent1);
                    bufWriter.newLine();
                    // Closing the buffered writer first flushes its contents, and doing so also
                    // closes the FileWriter beneath it, which makes the next close a repeat.
                    bufWriter.close();
                    filerWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The sound pair has no reset helper, so each branch sets both buttons explicitly.
            case R.id.rb_voice_open:
                if (!AppSettings.isScreenshotSoundEnabled()){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                voiceOpenRadio.setCheck(true);
                voiceCloseRadio.setCheck(false);
                AppSettings.setScreenshotSoundEnabled(true);
                break;

            case R.id.rb_voice_close:
                if (AppSettings.isScreenshotSoundEnabled()){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                voiceOpenRadio.setCheck(false);
                voiceCloseRadio.setCheck(true);
                AppSettings.setScreenshotSoundEnabled(false);
                break;

            case R.id.rb_mode_default:
                if (AppSettings.getScreenshotMode()!=0){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetModeRadios();
                modeDefaultRadio.setCheck(true);
                AppSettings.setScreenshotMode(0);
                break;

            case R.id.rb_mode_power_home:
                if (AppSettings.getScreenshotMode()!=1){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetModeRadios();
                modePowerHomeRadio.setCheck(true);
                AppSettings.setScreenshotMode(1);
                break;

            case R.id.rb_mode_power_volume:
                if (AppSettings.getScreenshotMode()!=2){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetModeRadios();
                modePowerVolumeRadio.setCheck(true);
                AppSettings.setScreenshotMode(2);
                break;

            // hideDirLabels runs before the chosen label is filled and shown, so only the selected
            // folder's path stays visible.
            case R.id.ll_screencut_dir_image:
            case R.id.rg_screencut_dir_image:
                if (AppSettings.getScreenshotDirType()!=1){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDirRadios();
                dirImageRadio.setCheck(true);
                AppSettings.setScreenshotDirType(1);
                hideDirLabels();
                String dirs1 = AppSettings.getScreenshotDirPath(getApplicationContext(), 1);
                imageDirLabel.setText(dirs1);
                imageDirLabel.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_screencut_dir_dcim:
            case R.id.rg_screencut_dir_dcim:
                if (AppSettings.getScreenshotDirType()!=2){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDirRadios();
                dirDcimRadio.setCheck(true);
                AppSettings.setScreenshotDirType(2);
                hideDirLabels();
                String dirs2 = AppSettings.getScreenshotDirPath(getApplicationContext(), 2);
                dcimDirLabel.setText(dirs2);
                dcimDirLabel.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_screencut_dir_et:
            case R.id.rg_screencut_dir_et:
                if (AppSettings.getScreenshotDirType()!=3){
                    Analytics.onEvent(getApplicationContext(), "change_advanced");
                }
                resetDirRadios();
                dirEtRadio.setCheck(true);
                AppSettings.setScreenshotDirType(3);
                hideDirLabels();
                String dirs3 = AppSettings.getScreenshotDirPath(getApplicationContext(), 3);
                etDirLabel.setText(dirs3);
                etDirLabel.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Called on every folder selection so that the previous folder's path label disappears.
     */
    private void hideDirLabels() {
        imageDirLabel.setVisibility(View.GONE);
        dcimDirLabel.setVisibility(View.GONE);
        etDirLabel.setVisibility(View.GONE);
    }

    /**
     * The reset helpers uncheck every button in one group, which lets the caller then check
     * exactly one.
     */
    private void resetModeRadios() {
        modeDefaultRadio.setCheck(false);
        modePowerHomeRadio.setCheck(false);
        modePowerVolumeRadio.setCheck(false);
    }

    private void resetDirRadios() {
        dirImageRadio.setCheck(false);
        dirDcimRadio.setCheck(false);
        dirEtRadio.setCheck(false);
    }

    private void resetDelayRadios() {
        delay0Radio.setCheck(false);
        delay3Radio.setCheck(false);
        delay5Radio.setCheck(false);
        delay10Radio.setCheck(false);
        delay20Radio.setCheck(false);
    }

    /**
     * Only delegates to the superclass; the up-arrow branch reaches it.
     */
    public void finish() {
        super.finish();
    }

    /**
     * Holds the AppSettings instance from onCreate. Every read and write in this class goes
     * through AppSettings's static methods instead.
     */
    private AppSettings settings;
    private ETRadioButton voiceOpenRadio;
    private ETRadioButton voiceCloseRadio;
    private ETRadioButton modeDefaultRadio;
    private ETRadioButton modePowerHomeRadio;
    private ETRadioButton modePowerVolumeRadio;
    private ETRadioButton dirImageRadio;
    private ETRadioButton dirDcimRadio;
    private ETRadioButton dirEtRadio;
    private ETMarqueeTextView imageDirLabel;
    private ETMarqueeTextView dcimDirLabel;
    private ETMarqueeTextView etDirLabel;
    private ETRadioButton delay0Radio;
    private ETRadioButton delay3Radio;
    private ETRadioButton delay5Radio;
    private ETRadioButton delay10Radio;
    private ETRadioButton delay20Radio;


    /**
     * Reads the installed app's version code from the package manager. A missing package is logged
     * and rethrown as an unchecked exception. The caller at the 20-second option invokes this
     * method outside its try block, so such an exception would leave onClick.
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("ScreenCutSettingActivity", e);
            throw new RuntimeException("Could not get version code: " + e);
        }
    }
}
