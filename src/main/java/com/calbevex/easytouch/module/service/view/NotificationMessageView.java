/*
 * Full-screen overlay that shows one incoming message card with icon, title, time and text, and
 * hides itself on back, on taps, or after the card is opened. The constructor adds the view to the
 * window manager hidden; show fills the fields, falling back to the source app's icon and label
 * when the message has none. Opening the card sends its content intent and dispatches event 23
 * with the message, while user dismissals send nothing; each dismissal clears the stored message.
 */
package com.calbevex.easytouch.module.service.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationMessageView extends FrameLayout implements View.OnClickListener {

    static final int smallPadding = DensityUtil.dp2px(6f);
    static final int largePadding = DensityUtil.dp2px(16f);
    static final int screenWidth = DensityUtil.getScreenWidth();
    static final int screenHeight = DensityUtil.getScreenHeight();
    @BindView(R.id.container)
    ViewGroup containerLayout;
    @BindView(R.id.tv_message)
    TextView descView;
    int pendingFlag;

    /**
     * Message currently shown; null after any dismiss.
     */
    private EasyTouchMessage message;
    /**
     * Must be set before a non-null show, which calls onOpen without a null check.
     */
    private OpenCloseListener listener;
    @BindView(R.id.iv_icon)
    ImageView iconView;
    @BindView(R.id.tv_time)
    TextView timeView;
    @BindView(R.id.tv_title)
    TextView titleView;

    WindowManager windowManager;

    private Context context;

    public NotificationMessageView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.notification_message_layout, this);
        ButterKnife.bind(this, this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // No flags are set, so unlike the main panel this window can take key focus, which the
        // back-key handling in dispatchKeyEvent depends on.
        params.type = ItemTypeUtils.getOverlayWindowType();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.windowAnimations = 0;
        params.dimAmount = 1f;
        params.format = PixelFormat.TRANSLUCENT;

        // Both the overlay and the card report here; onClick tells them apart by id.
        setOnClickListener(this);
        containerLayout.setOnClickListener(this);

        // The window exists from construction on; dismiss only hides it and does not remove it.
        windowManager.addView(this, params);
        setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Back closes the card as a user dismissal, so no open event is sent; other keys take the
        // normal route.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            dismiss(true);
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        // A card tap with a message sends the content intent if there is one and dismisses as an
        // open; a cancelled intent is only logged and still counts as opened. Any other tap
        // dismisses as the user's.
        if (v.getId() == R.id.container && message != null) {
            try {
                if (message.contentIntent != null) {
                    message.contentIntent.send();
                }
            } catch (PendingIntent.CanceledException e) {
                ThrowableExtension.printStackTrace(e);
            }
            dismiss(false);
        } else {
            dismiss(true);
        }
    }

    private void dismiss(boolean fromUser) {
        setVisibility(GONE);

        // The event is dispatched before message is cleared below, since it carries the message.
        if (!fromUser && message != null) {
            EventDispatcher.getInstance().dispatch(23,
                    message, null);
        }

        message = null;
    }

    public void setOnOpenCloseListener(OpenCloseListener openCloseListener) {
        listener = openCloseListener;
    }

    public EasyTouchMessage getMessage() {
        return message;
    }

    /**
     * A null message hides the view. Otherwise onOpen runs first, then the fields are filled; the
     * catch path skips the app fallbacks, so a missing icon or title stays empty there.
     */
    public final void show(EasyTouchMessage msg) {
        if (msg == null) {
            dismiss(true);
        } else {
            listener.onOpen();
            message = msg;
            try {
                PackageManager packageManager = context.getPackageManager();
                // If the package is unknown, the fields are filled from the message alone.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(message.pkgName, 0);
                if (message.icon != null) {
                    iconView.setImageBitmap(message.icon);
                } else {
                    Drawable iconDrawable = applicationInfo.loadIcon(packageManager);
                    iconDrawable.setBounds(0, 0, DensityUtil.dp2px(36f), DensityUtil
                            .dp2px(36f));
                    iconView.setImageDrawable(iconDrawable);
                }

                if (TextUtils.isEmpty(message.title)) {
                    String appName = applicationInfo.loadLabel(packageManager).toString();
                    titleView.setText(appName);
                } else {
                    titleView.setText(message.title);
                }

                // A value at or below 0 means no time; otherwise it is epoch milliseconds, shown
                // as 24-hour HH:mm in the default time zone.
                if (message.when <= 0) {
                    timeView.setText("");
                } else {
                    String time = new SimpleDateFormat("HH:mm").format(new Date(message.when));
                    timeView.setText(time);
                }

                descView.setText(message.message);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.logException("NotificationMessageView", e);
                ThrowableExtension.printStackTrace(e);
                iconView.setImageBitmap(message.icon);
                titleView.setText(message.title);
                timeView.setText(message.when <= 0 ? ""
                        : new SimpleDateFormat("HH:mm").format(new Date(message.when)));
                descView.setText(message.message);
            }
        }
    }

    /**
     * Notified at the start of each non-null show.
     */
    interface OpenCloseListener {
        void onOpen();
    }
}
