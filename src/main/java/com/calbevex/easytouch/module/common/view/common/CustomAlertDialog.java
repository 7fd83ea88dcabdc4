/*
 * Builds and runs a dimmed alert dialog over one inflated layout whose title, icons, message or
 * body view, no-prompt checkbox and two buttons are shown or hidden per dialog. CustomAlertBuilder
 * gathers settings into AlertParams, and create() applies them in a fixed order to a new dialog. A
 * button tap goes from PositiveClickListener or NegativeClickListener to clickPositive or
 * clickNegative, then to dismissWithResult. That method runs the caller's listener and lets the
 * optional ClickInterceptor decide whether the dialog closes. A plain dismiss() takes the same
 * path with which 0, and show() falls back to the negative action or a dismiss when the window
 * cannot be shown.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

public final class CustomAlertDialog extends AlertDialog implements DialogInterface {
    private FrameLayout contentContainer;
    private TextView messageText;
    private View contentView;
    FrameLayout titleContainer;
    ImageView titleDescIcon;
    /**
     * Public so callers can read the "no prompt" choice; create() shows it only when
     * params.showCheckBox is set, and starts it unchecked.
     */
    public AppCompatCheckBox noPromptCheckBox;
    private TextView titleText;
    private ImageView titleIcon;
    private TextView positiveButton;
    private TextView negativeButton;
    private LinearLayout messageLayout;
    private LinearLayout buttonContainer;
    /**
     * When this is null, every dismissal goes ahead; otherwise it is asked after each click
     * listener has run.
     */
    private ClickInterceptor interceptor;

    /**
     * Both paddings are read once when the class loads and are shared by every dialog.
     * titlePaddingBottom goes under a custom title; messagePaddingBottom goes above the message
     * layout when the title row is hidden, or below a body view.
     */
    private static final int titlePaddingBottom;
    private static final int messagePaddingBottom;
    private static int titleTextSize;
    private static int buttonHeight;
    private static int messageTextSize;
    private static int textColor;
    private static int shadowColor;
    private static int dividerWidth;

    static {
        titlePaddingBottom = DensityUtil.getDimensionPixelSize(R.dimen.dialog_title_padding_bottom);
        messagePaddingBottom = DensityUtil.getDimensionPixelSize(R.dimen.dialog_message_padding_bottom);
        titleTextSize = 24;
        buttonHeight = 50;
        messageTextSize = 16;
        textColor = 0xFF333333;
        shadowColor = 0x33000000;
        dividerWidth = 1;
    }

    /**
     * which is the button code, or 0 when dismiss() was called directly; returning false keeps the
     * dialog open even though the button listener has already run.
     */
    public interface ClickInterceptor {
        // Returns true to let the dialog dismiss.
        boolean intercept(int which);
    }

    public CustomAlertDialog(Context context) {
        this(context, R.style.custom_alter_dialog_style);
    }

    /**
     * Dims what lies behind at 0.6, then inflates the whole layout once and caches its parts, so
     * every setter below only changes the text, images and visibility of these views; setView
     * hands the layout to AlertDialog.
     */
    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6F;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_alert_dialog_layout, null);
        // -1 is MATCH_PARENT in both directions.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        titleContainer = (FrameLayout) view.findViewById(R.id.title_container);

        titleText = (TextView) view.findViewById(R.id.title_text);
        titleIcon = (ImageView) view.findViewById(R.id.title_icon);
        titleDescIcon = (ImageView) view.findViewById(R.id.title_desc_icon);
        positiveButton = (TextView) view.findViewById(R.id.btn_positive);
        negativeButton = (TextView) view.findViewById(R.id.btn_negative);
        contentContainer = (FrameLayout) view.findViewById(R.id.content_container);
        messageLayout = (LinearLayout) view.findViewById(R.id.message_layout);
        messageText = (TextView) view.findViewById(R.id.content);
        noPromptCheckBox = (AppCompatCheckBox) view.findViewById(R.id.no_promp_checkbox);
        buttonContainer = (LinearLayout) view.findViewById(R.id.btn_container);
        setView(view);
    }

    @Override
    public final void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, null));
    }

    /**
     * Wraps view in a full-size FrameLayout before passing it to Dialog.setContentView, and keeps
     * the unwrapped view in contentView.
     */
    @Override
    public final void setContentView(View view) {
        contentView = view;
        FrameLayout frameLayoutView = new FrameLayout(getContext());
        frameLayoutView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        frameLayoutView.addView(this.contentView);
        super.setContentView(frameLayoutView);
    }

    /**
     * Routed through dismissWithResult with no listener and which 0, so the interceptor can also
     * veto code-driven closes, including the one in show()'s fallback.
     */
    @Override
    public final void dismiss() {
        dismissWithResult(null, 0);
    }

    /**
     * Order matters: the caller's listener runs first and the interceptor is asked second, so the
     * listener fires even when the interceptor then keeps the dialog open. Example: an interceptor
     * returning false for -1 means tapping the positive button runs its listener but the dialog
     * stays up.
     */
    private void dismissWithResult(OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        }
        if (this.interceptor == null || this.interceptor.intercept(which)) {
            super.dismiss();
        }
    }

    /**
     * Wraps the listener so that a null one is accepted; create() passes params.dismissListener
     * straight through, and it stays null unless setOnDismissListener2 was called.
     */
    @Override
    public final void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(di -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(di);
            }
        });
    }

    /**
     * Clears the title area and puts the custom view there in place of the title text and icons,
     * with titlePaddingBottom below it.
     */
    @Override
    public final void setCustomTitle(View customTitleView) {
        this.titleContainer.removeAllViews();
        this.titleContainer.addView(customTitleView);
        this.titleContainer.setVisibility(View.VISIBLE);
        this.titleContainer.setPadding(0, 0, 0, titlePaddingBottom);
    }

    /**
     * The content area is made visible here because the layout may start with it hidden;
     * setBodyView does the same.
     */
    @Override
    public final void setMessage(CharSequence message) {
        this.contentContainer.setVisibility(View.VISIBLE);
        this.messageText.setText(message);
    }

    @Override
    public final void setIcon(int resId) {
        this.titleContainer.setVisibility(View.VISIBLE);
        this.titleIcon.setVisibility(View.VISIBLE);
        this.titleIcon.setImageResource(resId);
    }

    @Override
    public final void setIcon(Drawable icon) {
        this.titleContainer.setVisibility(View.VISIBLE);
        this.titleIcon.setVisibility(View.VISIBLE);
        this.titleIcon.setImageDrawable(icon);
    }


    /**
     * Only BUTTON_NEGATIVE (-2) and BUTTON_POSITIVE (-1) are handled; any other code, such as the
     * neutral button, changes nothing.
     */
    public final void hideButton(int whichButton) {
        switch (whichButton) {
            case BUTTON_NEGATIVE:
                negativeButton.setVisibility(View.GONE);
                return;
            case BUTTON_POSITIVE:
                positiveButton.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Each call builds a fresh click wrapper carrying listener and which, so a later call for the
     * same button replaces the earlier listener; codes other than the two are ignored.
     */
    @Override
    public final void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeButton.setText(text);
                this.negativeButton.setOnClickListener(new NegativeClickListener(this, listener, whichButton));
                return;
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveButton.setText(text);
                this.positiveButton.setOnClickListener(new PositiveClickListener(this, listener, whichButton));
                return;
        }
    }

    /**
     * Positive and negative taps share one path; these two methods give each wrapper class its own
     * entry point into dismissWithResult.
     */
    final void clickPositive(OnClickListener listener, int which) {
        this.dismissWithResult(listener, which);
    }

    final void clickNegative(OnClickListener listener, int which) {
        this.dismissWithResult(listener, which);
    }

    @Override
    public final void show() {
        // create() hides the negative button when no negative text was given. So its visibility
        // below tells whether a negative action exists.
        try {
            super.show();
        } catch (Exception e) {
            // The window could not be shown: run the negative action or just close.
            if (this.negativeButton.getVisibility() == View.VISIBLE) {
                // callOnClick goes through NegativeClickListener, so the negative listener fires
                // and the interceptor is asked exactly as for a real tap.
                this.negativeButton.callOnClick();
            } else {
                this.dismiss();
            }
        }

    }

    /**
     * Clears whatever the content area held before adding view, so only the latest body view
     * stays.
     */
    public final void setBodyView(View view) {
        this.contentContainer.removeAllViews();
        this.contentContainer.setVisibility(View.VISIBLE);
        this.contentContainer.addView(view);
    }

    /**
     * Hides the title row only when there is no text and neither icon is visible yet, and moves
     * the gap to the top of the message layout instead. setIcon and setDescIcon make the container
     * visible again, so in create(), which calls this before them, an empty title with an icon
     * still shows the row.
     */
    @Override
    public final void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title) && this.titleIcon.getVisibility() != View.VISIBLE && this.titleDescIcon.getVisibility() != View.VISIBLE) {
            this.titleContainer.setVisibility(View.GONE);
            this.messageLayout.setPadding(0, messagePaddingBottom, 0, 0);
        } else {
            this.titleContainer.setVisibility(View.VISIBLE);
            this.titleText.setText(title);
        }

    }


    /**
     * Holder that create() reads. Defaults: cancelable and canceledOnTouchOutside are true, and a
     * themeResId of 0 makes create() use the default dialog style. Icon ids of 0 count as unset,
     * because create() uses them only when they are above 0.
     */
    public static final class AlertParams {
        public Context context;

        public CharSequence title;

        public View customTitle;

        public CharSequence message;

        public boolean showCheckBox;

        public CompoundButton.OnCheckedChangeListener checkedListener;

        public int iconId;
        int descIconId;
        public Drawable icon;
        public Drawable descIcon;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * When true, create() changes the window type, choosing between two types by the
         * show-when-screen-off preference.
         */
        public boolean systemAlert;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnKeyListener keyListener;
        public DialogInterface.OnDismissListener dismissListener;
        public View view;

        /**
         * Handed to the dialog by create(); see ClickInterceptor for how it vetoes closing.
         */
        public ClickInterceptor interceptor;
        public int themeResId;

        public AlertParams(Context context) {
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            this.context = context;
            this.themeResId = 0;
        }
    }

    /**
     * Fluent setters only fill params and return this; nothing is built until create() is called,
     * and nothing appears until show().
     */
    public static final class CustomAlertBuilder {
        public CustomAlertDialog.AlertParams params;

        public CustomAlertBuilder(Context context) {
            this.params = new AlertParams(context);
        }

        /**
         * A failed resource lookup is swallowed, leaving any earlier title unchanged; setMessage2
         * behaves the same way for the message.
         */
        public final CustomAlertBuilder setTitle2(int resId) {
            try {
                this.params.title = this.params.context.getString(resId);
            } catch (Exception e) {

            }

            return this;
        }

        public final CustomAlertBuilder setTitle3(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public final CustomAlertBuilder setMessage2(int resId) {
            try {
                this.params.message = this.params.context.getString(resId);
            } catch (Exception e) {

            }

            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setMessage3(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setIcon2(Drawable icon) {
            this.params.icon = icon;
            return this;
        }


        /**
         * Unlike setTitle2, a failed lookup here is not caught. A null listener still shows the
         * button, and a tap then only tries to close the dialog.
         */
        public final CustomAlertDialog.CustomAlertBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            this.params.positiveText = this.params.context.getString(textId);
            this.params.positiveListener = listener;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            this.params.positiveText = text;
            this.params.positiveListener = listener;
            return this;
        }

        /**
         * Uses getText rather than getString, so styled text in the resource is kept, unlike the
         * positive variant.
         */
        public final CustomAlertDialog.CustomAlertBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            this.params.negativeText = this.params.context.getText(textId);
            this.params.negativeListener = listener;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            this.params.negativeText = text;
            this.params.negativeListener = listener;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setOnDismissListener2(final DialogInterface.OnDismissListener listener) {
            this.params.dismissListener = listener;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setView2(View view) {
            this.params.view = view;
            return this;
        }

        public final CustomAlertDialog.CustomAlertBuilder setSystemAlert(boolean alert) {
            this.params.systemAlert = alert;
            return this;
        }

        /**
         * Applies params in a fixed order. For the title, a custom title view wins and skips the
         * title text and both icons; otherwise an icon id above 0 wins over an icon Drawable, and
         * the same holds for the desc icon. For the body, a view wins over message.
         */
        public final CustomAlertDialog create() {
            CustomAlertDialog customAlertDialog;
            AlertParams params = this.params;
            if (params.themeResId == 0) {
                customAlertDialog = new CustomAlertDialog(params.context);
            } else {
                customAlertDialog = new CustomAlertDialog(params.context, params.themeResId);
            }

            if (params.customTitle != null) {
                customAlertDialog.setCustomTitle(params.customTitle);
            } else {
                customAlertDialog.setTitle(params.title);
                if (params.iconId > 0) {
                    customAlertDialog.setIcon(params.iconId);
                } else if (params.icon != null) {
                    customAlertDialog.setIcon(params.icon);
                }
                if (params.descIconId > 0) {
                    customAlertDialog.setDescIcon(params.descIconId);
                } else if (params.descIcon != null) {
                    customAlertDialog.setDescIcon(params.descIcon);
                }
            }

            if (params.view != null) {
                customAlertDialog.setBodyView(params.view);
                // Only the body-view case gets this bottom padding; a plain message keeps the
                // layout's own spacing.
                customAlertDialog.contentContainer.setPadding(0, 0, 0, messagePaddingBottom);
            } else if (params.message != null) {
                customAlertDialog.setMessage(params.message);
            }

            // Example: positiveText "OK" with no negativeText shows only the positive button and
            // keeps the bar. With neither text the whole button bar is GONE, and show()'s fallback
            // then uses dismiss() because the negative button is hidden.
            boolean isShowButton = false;
            if (params.positiveText != null) {
                customAlertDialog.setButton(-1, params.positiveText, params.positiveListener);
                isShowButton = true;
            } else {
                customAlertDialog.hideButton(-1);
            }

            if (params.negativeText != null) {
                customAlertDialog.setButton(-2, params.negativeText, params.negativeListener);
                isShowButton = true;
            } else {
                customAlertDialog.hideButton(-2);
            }

            customAlertDialog.buttonContainer.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
            if (params.showCheckBox) {
                customAlertDialog.noPromptCheckBox.setVisibility(View.VISIBLE);
                // Reset to unchecked before the listener is attached, so the reset itself is not
                // reported to checkedListener.
                customAlertDialog.noPromptCheckBox.setChecked(false);
                customAlertDialog.noPromptCheckBox.setOnCheckedChangeListener(params.checkedListener);
            }
            customAlertDialog.setInterceptor(params.interceptor);
            if (params.systemAlert) {
                // The preference is read once, at create() time, so a later change to it does not
                // alter this dialog's window type.
                if (ServicePrefs.InstanceHolder.INSTANCE.isShowWhenScreenOff()) {
                    customAlertDialog.getWindow().setType(2010);
                } else {
                    customAlertDialog.getWindow().setType(2003);
                }
            }
            customAlertDialog.setCancelable(params.cancelable);
            customAlertDialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            customAlertDialog.setOnCancelListener(params.cancelListener);
            customAlertDialog.setOnDismissListener(params.dismissListener);
            // A non-cancelable dialog gets BackKeyListener, which swallows back and menu and still
            // forwards other keys to params.keyListener; a cancelable one gets params.keyListener
            // directly.
            if (!params.cancelable) {
                customAlertDialog.setOnKeyListener(new BackKeyListener(this));
            } else {
                customAlertDialog.setOnKeyListener(params.keyListener);
            }
            return customAlertDialog;
        }

    }

    protected final void setInterceptor(ClickInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Like setIcon, showing the desc icon forces the title row visible even when the title text is
     * empty.
     */
    private void setDescIcon(int resId) {
        this.titleContainer.setVisibility(View.VISIBLE);
        this.titleDescIcon.setVisibility(View.VISIBLE);
        this.titleDescIcon.setImageResource(resId);

    }

    private void setDescIcon(Drawable icon) {
        this.titleContainer.setVisibility(View.VISIBLE);
        this.titleDescIcon.setVisibility(View.VISIBLE);
        this.titleDescIcon.setImageDrawable(icon);
    }
}
