/*
 * Lists recent tasks as icon-and-label rows in a RecyclerView, plus one extra trailing row that
 * opens the app list. getItemCount reports the task count plus one, and onBindViewHolder treats
 * the position equal to tasks.size() (or any position when tasks is null) as that extra row. A
 * task row starts its base intent on tap, starts a CompatHelper$7 thread on long press, and in
 * edit mode shows a close button that passes its position to OnTaskRemovedListener. The callbacks
 * share the CompatHelper host: host.dismiss() closes the panel after a launch, and
 * host.recyclerView's adapter is handed to the long-press thread.
 */
package com.calbevex.easytouch.adapter;

import android.app.ActivityManager;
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

import com.calbevex.easytouch.CompatHelper;
import com.calbevex.easytouch.CompatHelper$7;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.action.AppsLauncher;
import com.calbevex.simpletools.common.utils.LogUtil;
import com.calbevex.simpletools.common.utils.TipPrefs;

import java.util.ArrayList;

public class RecentTaskAdapter extends RecyclerView.Adapter {
    private static final String TAG = RecentTaskAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * When true, task rows show their close button and taps do not launch anything; change it
     * through setEditMode so rows are rebound.
     */
    public boolean editMode = false;
    /**
     * Called from a task row's close button with the bound position and no null check, so it must
     * be set before edit mode is turned on.
     */
    public OnTaskRemovedListener listener;
    Context context;
    CompatHelper host;
    /**
     * May be null, in which case the list holds only the apps row.
     */
    public ArrayList<ActivityManager.RecentTaskInfo> tasks;

    /**
     * The list is stored by reference, so later changes to it appear once the adapter is notified.
     */
    public RecentTaskAdapter(CompatHelper compatHelper, ArrayList<ActivityManager.RecentTaskInfo> tasks) {
        this.context = compatHelper.context;
        this.host = compatHelper;
        this.tasks = tasks;
        inflater = LayoutInflater.from(compatHelper.context);
    }

    /**
     * notifyDataSetChanged rebinds every row, which is what makes close buttons and tap handling
     * follow the new mode.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item layout's root layout_* attributes are not resolved against
        // the RecyclerView.
        View view = inflater.inflate(R.layout.item_recent_task, null);
        return new TaskViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TaskViewHolder taskHolder = (TaskViewHolder) holder;
        // Example: with 3 tasks getItemCount is 4 and position 3 is the apps row; with null tasks,
        // position 0 is the apps row.
        if (tasks == null || position == tasks.size()) {
            // The extra last item opens the app list
            taskHolder.closeButton.setVisibility(View.GONE);
            // Holders are recycled, so a holder that last showed a task would otherwise keep that
            // task's long-press handler.
            taskHolder.iconView.setOnLongClickListener(null);
            taskHolder.labelView.setText(R.string.apps);
            taskHolder.iconView.setBackgroundResource(R.drawable.selector_ic_apps);
            taskHolder.iconView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppsLauncher.getInstance();
                    AppsLauncher.launch(context);
                    host.dismiss();
                }

            });
        } else {
            final ActivityManager.RecentTaskInfo info = tasks.get(position);
            PackageManager pm = context.getPackageManager();
            ActivityInfo actInfo = null;
            try {
                // Throws NameNotFoundException when the component no longer resolves; actInfo then
                // stays null and the row falls back to a blank label and the default icon.
                actInfo = pm.getActivityInfo(info.baseIntent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.error(TAG, e);
                e.printStackTrace();
            }
            if (actInfo != null) {
                CharSequence label = actInfo.loadLabel(pm);
                if (label != null) {
                    taskHolder.labelView.setText(label.toString());
                }
                Drawable icon = actInfo.loadIcon(pm);
                if (icon != null) {
                    taskHolder.iconView.setBackgroundDrawable(icon);
                } else {
                    taskHolder.iconView.setBackgroundResource(R.drawable.ic_launcher_default);
                }
            } else {
                // Clearing the text keeps a recycled holder from showing the previous task's
                // label.
                taskHolder.labelView.setText("");
                taskHolder.iconView.setBackgroundResource(R.drawable.ic_launcher_default);
            }
            // Returns false from onTouch, so the click and long-click listeners still receive the
            // gesture.
            taskHolder.iconView.setOnTouchListener(unhighlightTouchListener);
            if (tasks.size() != position) {
                taskHolder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        // Removing before sending keeps a single pending message 16 on the host
                        // handler, pushed 30 seconds past this long press.
                        host.context.handler.removeMessages(16);
                        host.context.handler.sendEmptyMessageDelayed(16, 30000L);
                        RecentTaskAdapter adapter = (RecentTaskAdapter) host.recyclerView.getAdapter();
                        if (adapter.getItemCount() > 0) {
                            if (TipPrefs.isFirstTip("kill_task")) {
                                // A toast duration of 1 is Toast.LENGTH_LONG; the tip appears only
                                // while TipPrefs reports the "kill_task" key as a first tip.
                                Toast.makeText(host.context, R.string.tips_first_kill_task, 1).show();
                            }
                            new Thread(new CompatHelper$7(host, adapter)).start();
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire and launch the task.
                        return true;
                    }
                });
            }
            taskHolder.iconView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // In edit mode a tap does nothing, leaving the close button as the row's only
                    // action.
                    if (!editMode) {
                        Intent baseIntent = info.baseIntent;
                        try {
                            // NEW_TASK lets startActivity work from a non-Activity context;
                            // addFlags changes the stored info.baseIntent itself.
                            baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            host.context.startActivity(baseIntent);
                        } catch (SecurityException e) {
                            LogUtil.error(CompatHelper.TAG, e);
                            e.printStackTrace();
                            // Fall back to the package's launch intent
                            try {
                                PackageManager packageManager = host.context.getPackageManager();
                                ResolveInfo resolveInfo = packageManager.resolveActivity(baseIntent, 0);
                                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                                    Intent launchIntent = packageManager.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    host.context.startActivity(launchIntent);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(host.context.getApplicationContext(),
                                        host.context.getString(R.string.error_security_exception), 1).show();
                                LogUtil.error(CompatHelper.TAG, e1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(host.context.getApplicationContext(),
                                    host.context.getString(R.string.error_security_exception), 1).show();
                            LogUtil.error(CompatHelper.TAG, e);
                        }
                        // Runs after the launch attempt whether it succeeded or an Exception was
                        // caught and reported.
                        host.dismiss();
                    }
                }
            });
            // Setting GONE in the else branch matters because recycled holders would otherwise
            // keep a visible close button.
            if (editMode && tasks.size() != position) {
                taskHolder.closeButton.setVisibility(View.VISIBLE);
                taskHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Reports the position captured at bind time, not the holder's current
                        // adapter position.
                        listener.onTaskRemoved(position);
                    }
                });
            } else {
                taskHolder.closeButton.setVisibility(View.GONE);
            }
        }
    }

    public int getItemCount() {
        int count = 0;
        if (tasks != null) {
            count = tasks.size();
        }
        // The extra item is the apps row, so the count is never below 1.
        count++;
        return count;
    }


    /**
     * Looks up the icon, label and close views once per inflated item so binding does no view
     * searches.
     */
    static final class TaskViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public TextView labelView;
        public View closeButton;

        public TaskViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            labelView = (TextView) view.findViewById(R.id.tv_name);
            closeButton = view.findViewById(R.id.btn_app_close);
        }
    }

    public interface OnTaskRemovedListener {
        void onTaskRemoved(int position);
    }

    /**
     * Color matrices are 4x5 with the fifth column added to each channel; on ACTION_DOWN 50 is
     * added to red, green and blue (a 100,100,100 pixel becomes 150,150,150), and ACTION_UP
     * restores the identity matrix.
     */
    public final static View.OnTouchListener highlightTouchListener =
            new View.OnTouchListener() {
                public final float[] highlightMatrix = {
                        1.0f, 0.0f, 0.0f, 0.0f, 50.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, 50.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, 50.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                };
                public final float[] normalMatrix = {
                        1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                };

                @Override
                public final boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getBackground().setColorFilter(
                                new ColorMatrixColorFilter(highlightMatrix));
                        v.setBackgroundDrawable(v.getBackground());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getBackground().setColorFilter(
                                new ColorMatrixColorFilter(normalMatrix));
                        v.setBackgroundDrawable(v.getBackground());
                    }

                    return false;
                }
            };
    /**
     * Subtracts 50 from red, green and blue on ACTION_DOWN (200,200,200 becomes 150,150,150),
     * leaves the filter during ACTION_MOVE, and resets to identity on any other action such as UP
     * or CANCEL; returning false leaves the event to later handlers.
     */
    public final static View.OnTouchListener unhighlightTouchListener =
            new View.OnTouchListener() {
                public final float[] unhighlightMatrix = {
                        1.0f, 0.0f, 0.0f, 0.0f, -50.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, -50.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, -50.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                };
                public final float[] normalMatrix = {
                        1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                };

                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getBackground().setColorFilter(
                                new ColorMatrixColorFilter(unhighlightMatrix));
                        v.setBackgroundDrawable(v.getBackground());
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    } else {
                        v.getBackground().setColorFilter(
                                new ColorMatrixColorFilter(normalMatrix));
                        v.setBackgroundDrawable(v.getBackground());
                    }
                    return false;
                }
            };
}
