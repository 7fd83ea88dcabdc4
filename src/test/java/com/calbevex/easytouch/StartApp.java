package com.calbevex.easytouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README): Robolectric plays the Android host. It creates the application from the
 * manifest, starts the launcher activity as a launcher intent would, runs the main looper, follows the
 * activities and services that the app starts, and prints what came up: each activity with its visible
 * texts, and each window that a service adds; each is also drawn to a PNG under target/start/.
 * The host's part only: the system's screens (the overlay permission is allowed when the app opens its page, a
 * permission dialog is answered yes), and the user's taps; the app's own classes do the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File out = new File("target/start");
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private int shot;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch.setComponent(app.getPackageManager().queryIntentActivities(launch, 0).get(0)
                .activityInfo.getComponentName());

        List<Activity> activities = new ArrayList<>();
        List<Service> services = new ArrayList<>();
        Intent next = launch;
        Activity activity = null;
        while (next != null || activity != null) {
            if (next != null) {
                activity = startActivity(next);
                activities.add(activity);
            }
            next = null;
            for (int i = 0; i < 40 && next == null && !activity.isFinishing(); i++) {
                idle(500);
                startServices(app, services);
                next = nextActivity(app, activities);
                if (next == null && i % 4 == 3) tapNext(activity);
            }
            report(activity);
            activity = next == null && activity.isFinishing() ? back(activities) : null;
        }
        startServices(app, services);
        idle(2000);

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            System.out.println("== window type " + lp.type + " " + window.getClass().getName()
                    + (window.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                    + " " + window.getWidth() + "x" + window.getHeight());
            printTexts(window, "   ");
            draw(window, "window");
        }
    }

    private Activity startActivity(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        System.out.println("== activity " + cls.getName());
        return controller.get();
    }

    /** The user goes back: the newest activity still open comes to the front again. */
    private Activity back(List<Activity> activities) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                System.out.println("== back to activity " + activity.getClass().getName());
                controllers.get(activity).pause().resume();
                return activity;
            }
        }
        return null;
    }

    /**
     * A first-time user pages through the welcome guide (its button, id "next") and takes the main
     * screen's first-run prompt (id "start_use") while they show; while "next" is off, the user
     * taps the init-setting page's overlay row and closes the tip that comes with its settings page.
     */
    private void tapNext(Activity activity) throws Exception {
        for (String id : new String[] {"next", "start_use", "iknow", "float_window_view"}) {
            View next = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            if (next == null || !next.isShown() || !next.isEnabled()) continue;
            report(activity);
            System.out.println("   (the user taps \"" + (next instanceof TextView ? ((TextView) next).getText() : id) + "\")");
            next.performClick();
            return;
        }
    }

    /** Runs the main looper for that much looper time, in steps that give the app's worker threads real time too. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    private Intent nextActivity(Application app, List<Activity> activities) {
        for (Activity a : activities) {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                // Robolectric keeps one list of started activities; the request comes from the top one.
                allow(app, activities.get(activities.size() - 1));
            } else if (i != null) {
                return named(app, i, "activity");
            }
        }
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : named(app, i, "activity");
    }

    /** The system's permission dialog: the user allows, and the result goes back as the system sends it (to the fragment that asked). */
    private void allow(Application app, Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        System.out.println("   (the user allows " + java.util.Arrays.toString(names) + ")");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    /** Starts each service that the app asked for, as the host would; keeps them alive. */
    private void startServices(Application app, List<Service> services) throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (named(app, i, "service") == null) continue;
            Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            Service running = null;
            for (Service s : services) if (s.getClass() == cls) running = s;
            if (running == null) {
                running = Robolectric.buildService(cls, i).create().get();
                services.add(running);
                System.out.println("== service " + cls.getName());
            }
            running.onStartCommand(i, 0, services.size());
            idle(500);
        }
    }

    /**
     * Only the app's own components are started; a system screen (e.g. a settings page) is printed. On the system's
     * overlay page the user allows the app to draw over other apps.
     */
    private Intent named(Application app, Intent i, String kind) {
        if (i.getComponent() != null && app.getPackageName().equals(i.getComponent().getPackageName())) return i;
        System.out.println("== " + kind + " intent outside the app: " + i);
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(i.getAction())) {
            System.out.println("   (the user allows display over other apps)");
            ShadowSettings.setCanDrawOverlays(true);
        }
        return null;
    }

    private void report(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        printTexts(decor, "   ");
        draw(decor, activity.getClass().getSimpleName());
    }

    private void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }

    private void draw(View v, String name) throws Exception {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST);
            int h = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST);
            v.measure(w, h);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File f = new File(out, (++shot) + "-" + name + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   drawn to " + f);
    }
}
