/*
 * Feeds the recent-tasks RecyclerView with one tile per recent-task Intent, plus a trailing tile
 * that opens the app list. onBindViewHolder resolves each Intent's activity label and icon through
 * PackageManager and starts the Intent on tap. A long press starts a RecentTasksWindow.KillTasks
 * thread with the window's current adapter. The public killMode flag, set from outside, makes task
 * taps do nothing and shows per-item close buttons that report their position to closeListener.
 * Two static touch listeners tint a view's background darker or brighter while it is pressed; only
 * the darkening one is attached here.
 */
package com.calbevex.easytouch.sdk21.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.launcher.AppsLauncher;
import com.calbevex.easytouch.sdk21.RecentTasksWindow;
import com.calbevex.simpletools.common.util.LogUtil;
import com.calbevex.simpletools.common.util.TipPrefs;

import java.util.ArrayList;

public class RecentTaskAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    Context context;
    public ArrayList<Intent> intents;
    public RecentTasksWindow window;

    /**
     * The window's service is the Context used for inflation, PackageManager lookups and starting
     * activities; intents may be null, in which case only the apps tile is shown.
     */
    public RecentTaskAdapter(RecentTasksWindow window, ArrayList<Intent> intents) {
        this.window = window;
        this.intents = intents;
        this.context = window.service;
        inflater = LayoutInflater.from(window.service);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_recent_task, null);
        return new TaskViewHolder(itemView);
    }

    /**
     * The id is just the position, so an item's id changes whenever entries before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With three intents the count is 4: positions 0 to 2 are tasks and position 3 is the apps
        // tile; a null list still yields 1.
        int count = 0;
        if (intents != null) {
            count = intents.size();
        }
        count++; // add one for apps
        return count;
    }

    /**
     * Task taps read this at click time, so suppression applies at once, but close-button
     * visibility is decided while binding and changes only after the items are rebound.
     */
    public boolean killMode = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TaskViewHolder viewHolder = (TaskViewHolder) holder;
        if (intents == null || position == intents.size()) { // the last item
            // Holders are recycled, so the close button, touch tint and long-press kill a task
            // item may have left on this holder are reset before the apps tile is drawn.
            viewHolder.closeButton.setVisibility(View.GONE);
            viewHolder.icon.setOnLongClickListener(null);
            viewHolder.icon.setOnTouchListener(null);
            viewHolder.label.setText(R.string.apps);
            viewHolder.icon.setBackgroundResource(R.drawable.selector_ic_apps);
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsLauncher.prepare();
                    AppsLauncher.launchApps(context);
                    window.dismiss();
                }
            });
        } else {
            final Intent intent = intents.get(position);
            PackageManager pm = context.getPackageManager();
            ActivityInfo activityInfo = null;
            try {
                // Looks up the activity named by the Intent's component; an uninstalled package
                // throws NameNotFoundException, which is logged and leaves activityInfo null.
                activityInfo = pm.getActivityInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logException("RecentTaskAdapter", e);
                e.printStackTrace();
            }
            if (activityInfo != null) {
                CharSequence label = activityInfo.loadLabel(pm);
                if (label != null) {
                    viewHolder.label.setText(label.toString());
                }
                Drawable drawable = activityInfo.loadIcon(pm);
                if (drawable != null) {
                    viewHolder.icon.setBackgroundDrawable(drawable);
                } else {
                    viewHolder.icon.setBackgroundResource(R.drawable.ic_launcher_default);
                }
            } else {
                // An unresolved activity gets an empty label and the default launcher icon, so no
                // label or icon from a recycled item remains.
                viewHolder.label.setText("");
                viewHolder.icon.setBackgroundResource(R.drawable.ic_launcher_default);
            }
            // Darkens the icon while it is pressed; the listener returns false, so the click and
            // long-click listeners still receive the touch.
            viewHolder.icon.setOnTouchListener(darkenTouchListener);
            if (!(intents.size() == position && position == 8)) {
                viewHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Removes any pending message 16 on the service handler and reposts it to
                        // fire 30000 ms from now, so each long press restarts that delay.
                        window.service.handler.removeMessages(16);
                        window.service.handler.sendEmptyMessageDelayed(16, 30000L);
                        // The adapter currently attached to the window's RecyclerView is the one
                        // handed to KillTasks, which runs on a new thread rather than the UI
                        // thread; TipPrefs decides whether the first-time kill tip is shown.
                        RecentTaskAdapter adapter = (RecentTaskAdapter) window.recyclerView.getAdapter();
                        if (adapter.getItemCount() > 0) {
                            if (TipPrefs.shouldShow("kill_task")) {
                                Toast.makeText(window.service, R.string.tips_first_kill_task, Toast.LENGTH_LONG).show();
                            }
                            new Thread(new RecentTasksWindow.KillTasks(window, adapter)).start();
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            }

            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In kill mode task taps are ignored and the window stays open, leaving the
                    // close button as the only action.
                    if (killMode) {
                        return;
                    }
                    try {
                        // NEW_TASK is required because the activity is started from a service
                        // Context; addFlags changes the stored Intent, so the flag stays on it for
                        // later taps.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        window.service.startActivity(intent);
                    } catch (SecurityException e) {
                        LogUtil.logException("RecentTasksWindow", e);
                        e.printStackTrace();
                        // fall back to the package's launch intent
                        try {
                            PackageManager packageManager = window.service.getPackageManager();
                            // resolveActivity finds the package behind the Intent and that
                            // package's launch Intent is started instead; if nothing resolves,
                            // nothing is started and the window still closes.
                            ResolveInfo info = packageManager.resolveActivity(intent, 0);
                            if (info != null && info.activityInfo != null) {
                                Intent launchIntent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName);
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                window.service.startActivity(launchIntent);
                            }
                        } catch (Exception e1) {
                            LogUtil.logException("RecentTasksWindow", e1);
                            e1.printStackTrace();
                            // Any failure in the fallback ends with the security-error toast
                            // instead of a crash.
                            Toast.makeText(window.service.getApplicationContext(),
                                    window.service.getString(R.string.error_security_exception), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(window.service.getApplicationContext(),
                                window.service.getString(R.string.error_security_exception), Toast.LENGTH_LONG).show();
                        LogUtil.logException("RecentTasksWindow", e);
                    }
                    // Reached after every tap outside kill mode, whether or not the launch
                    // succeeded.
                    window.dismiss();
                }
            });
            // The close button reports the position captured at bind time, so after an item is
            // removed the list must be rebound for later buttons to report the right index;
            // closeListener must be set before kill mode is enabled.
            if (killMode && intents.size() != position) {
                viewHolder.closeButton.setVisibility(View.VISIBLE);
                viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeListener.onItemClose(position);
                    }
                });
            } else {
                viewHolder.closeButton.setVisibility(View.GONE);
            }
        }
    }

    static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public View closeButton;

        public TaskViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            label = (TextView) itemView.findViewById(R.id.tv_name);
            closeButton = itemView.findViewById(R.id.btn_app_close);
        }
    }

    /**
     * Shared by every icon it is attached to; it tints the view's background drawable, so it only
     * affects icons that are set as backgrounds, as onBindViewHolder does.
     */
    public static final View.OnTouchListener darkenTouchListener = new View.OnTouchListener() {

        // A 4x5 ColorMatrix in row-major order; this one is the identity and restores the original
        // colors.
        public final float[] releasedMatrix = new float[]{
                1, 0, 0, 0, 0, 0,
                1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
                0, 0, 1, 0};

        // The identity with -50 in the offset column of the red, green and blue rows, so a pixel
        // of (200, 120, 30) becomes (150, 70, 0) after clamping; alpha is unchanged.
        public final float[] pressedMatrix = new float[]{
                1, 0, 0, 0, -50, 0,
                1, 0, 0, -50, 0, 0, 1, 0, -50, 0,
                0, 0, 1, 0};

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // ACTION_DOWN applies the dark tint, ACTION_MOVE keeps it, and every other action,
            // including ACTION_UP and ACTION_CANCEL, restores the identity matrix.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(
                        pressedMatrix));
                v.setBackgroundDrawable(v.getBackground());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // do nothing
            } else {
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(
                        releasedMatrix));
                v.setBackgroundDrawable(v.getBackground());
            }

            // Returning false leaves the event unconsumed, so the view's own click and long-click
            // handling still runs.
            return false;

        }

    };

    public static final View.OnTouchListener brightenTouchListener = new View.OnTouchListener() {

        public final float[] releasedMatrix = new float[]{
                1, 0, 0, 0, 0, 0,
                1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
                0, 0, 1, 0};

        // Offsets of +50 on red, green and blue brighten the background; (200, 120, 30) becomes
        // (250, 170, 80).
        public final float[] pressedMatrix = new float[]{
                1, 0, 0, 0, 50, 0,
                1, 0, 0, 50, 0, 0, 1, 0, 50, 0,
                0, 0, 1, 0};

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_DOWN and ACTION_UP change the tint here; every other action leaves the
            // current filter in place.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(
                        pressedMatrix));
                v.setBackgroundDrawable(v.getBackground());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(
                        releasedMatrix));
                v.setBackgroundDrawable(v.getBackground());
            }

            return false;

        }

    };

    /**
     * onItemClose receives the adapter position that was captured when the close button's item was
     * bound.
     */
    public interface ItemCloseListener {
        void onItemClose(int position);
    }

    public ItemCloseListener closeListener;
}
