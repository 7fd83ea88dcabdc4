/*
 * Builds and displays a guide tip. Callers get an instance from create, set its public fields, and
 * then call show2, which either launches GuildTipActivity with the fields packed into intent
 * extras or shows a GuildTipDialog directly. Both hosts put the message into a TipView, show or
 * hide its feedback button, and react to its two buttons. When needCheck is set, closing either
 * host starts TutorialService with the check_floatwindow action so it can watch for the overlay
 * permission.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

/**
 * description : build dialog
 */

public final class GuildTip {

    /**
     * These are read only when show2 runs, so set them first; needCheck makes closing the tip
     * start the overlay check.
     */
    public boolean showFeedback, needCheck;
    public CharSequence description;
    /**
     * 1 launches the activity; every other value shows the dialog.
     */
    public int type;
    public Context context;


    private GuildTip(Context context) {
        this.context = context;
    }


    public final void show2() {
        // type 1 shows the tip as a standalone activity, anything else as a dialog
        if (type == 1) {
            Intent intent = new Intent(context, GuildTipActivity.class);
            // NEW_TASK allows the start from a non-activity context such as a service or the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extra keys must match those read in GuildTipActivity.onCreate.
            intent.putExtra("need_check_tag", needCheck);
            intent.putExtra("desc_tag", description);
            intent.putExtra("show_feedback_tag", showFeedback);
            ActivityLauncher.startActivity(context, intent, 0);
        } else {
            Dialog dialog = new GuildTipDialog(context, description, showFeedback, needCheck);
            // Outside taps don't close the dialog, so it closes only through its buttons or back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public static GuildTip create(Context context) {
        return new GuildTip(context);
    }

    /**
     * Activity host for a tip; its layout comes from getLayoutResId, and its views are bound in
     * onCreate.
     */
    public static class GuildTipActivity extends BaseActivity {

        @BindView(R.id.tipview)
        TipView tipView;

        boolean needCheck;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Binds tipView, which the following lines need to be non-null.
            ButterKnife.bind(this);
            Intent intent = getIntent();
            // Missing extras default to false, meaning no feedback button and no overlay check.
            needCheck = intent.getBooleanExtra("need_check_tag", false);
            tipView.setMessage(intent.getCharSequenceExtra("desc_tag"));
            tipView.setFeedbackVisible(intent.getBooleanExtra("show_feedback_tag", false));

            tipView.setOnTipListener(new TipView.TipListener() {
                @Override
                public final void onIKnowClicked() {
                    closeTutorial();
                }

                @Override
                public final void onFeedbackClicked() {
                    // Opens a fixed web page; if no activity can take it, the error is logged and
                    // a snackbar reports it instead of crashing.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                        GuildTipActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        Snackbar.make(tipView, GuildTipActivity.this.getString(R.string.error_starting_activity_unknow), Snackbar.LENGTH_LONG).show();
                    }
                }

            });
        }

        @Override
        protected final int getLayoutResId() {
            return R.layout.guildtip_activity_layout;
        }

        /**
         * Back closes through the same path as the button, so the overlay check is not skipped.
         */
        @Override
        public void onBackPressed() {
            closeTutorial();
        }


        /**
         * Starts the overlay check only when requested, then finishes the activity in either case.
         */
        public final void closeTutorial() {
            new StringBuilder(" needCheck=").append(needCheck);
            if (needCheck) {
                Intent intent = new Intent(this, TutorialService.class);
                intent.setAction("check_floatwindow");
                startService(intent);
            }
            finish();
        }

    }

    /**
     * Dialog host used when type is not 1; it sets a system window type, so it is shown with a
     * non-activity context.
     */
    static class GuildTipDialog extends Dialog {

        @BindView(R.id.tipview)
        TipView tipView;

        private CharSequence description;

        private boolean showFeedback, needCheck;

        public GuildTipDialog(@NonNull Context context, CharSequence description, boolean showFeedback, boolean needCheck) {
            // Arguments are only stored here; the views are filled in onCreate once the content
            // exists.
            super(context, R.style.WeatherTempSettingDialog);
            this.description = description;
            this.showFeedback = showFeedback;
            this.description = description;
            this.needCheck = needCheck;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window type is set in onCreate, before content is added. Level 501 uses the
            // error window type, and every other level uses the alert type.
            if (OemCompat.getLevel() == 501) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Reuses the activity's layout, so both hosts bind the same tipview id.
            setContentView(R.layout.guildtip_activity_layout);
            ButterKnife.bind(this);
            tipView.setFeedbackVisible(showFeedback);
            tipView.setMessage(description);
            tipView.setOnTipListener(new TipView.TipListener() {
                @Override
                public final void onIKnowClicked() {
                    // This goes through the dismiss override below, which may start the overlay
                    // check.
                    GuildTipDialog.this.dismiss();
                }

                @Override
                public final void onFeedbackClicked() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GuildTipDialog.this.getContext().startActivity(intent);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        Snackbar.make(tipView, GuildTipDialog.this.getContext().getString(R.string.error_starting_activity_unknow), Snackbar.LENGTH_LONG).show();
                    }
                    // Closes the dialog after the feedback attempt, whether or not it succeeded.
                    GuildTipDialog.this.dismiss();
                }

            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Runs after super.dismiss, so the check starts once the dialog is closed; back and
            // both buttons reach here.
            if (needCheck) {
                Intent intent = new Intent(getContext(), TutorialService.class);
                intent.setAction("check_floatwindow");
                getContext().startService(intent);
            }
        }

    }

}
