/*
 * Base activity for the app's screens. onCreate inflates the subclass's layout and, if it holds a
 * toolbar, makes it the action bar with an optional back icon wired to onBackPressed. destroyed
 * stands in for isDestroyed on old platforms. onDestroy on API 15 to 23 registers an
 * InputMethodLeakFix on the Application. After state is saved, the activity reflectively calls
 * noteStateNotSaved on its fragment controller and caches the target in two fields after the first
 * successful lookup.
 */
package com.calbevex.easytouch.base.baseclass;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.InputMethodLeakFix;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements PermissionResultListener {

    public Toolbar toolbar;
    /**
     * Fallback destroyed state for platforms before API 17; reset in onCreate and set in
     * onDestroy.
     */
    private boolean destroyed;
    /**
     * Filled together with noteStateNotSavedMethod on the first successful lookup, so later saves
     * skip the superclass walk.
     */
    private Object fragmentManagerObject;
    private Method noteStateNotSavedMethod;
    private static boolean inputMethodLeakFixRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The toolbar lookup below depends on this layout already being inflated.
        setContentView(getLayoutResId());
        destroyed = false;
        // Optional: a layout without a view with id toolbar skips all action-bar setup.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getToolbarTitle());
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // When shouldShowBackButton is false the icon is removed, and NavigationClickListener
            // checks the same flag, so clicks on the navigation area then do nothing.
            toolbar.setNavigationIcon(shouldShowBackButton() ? ContextCompat.getDrawable(this, R.drawable.ic_title_back) : null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }
        com.b.a.b_2.a(this, com.b.a.b_2.a_2.E_UM_NORMAL);
    }

    protected abstract int getLayoutResId();

    protected String getToolbarTitle() {
        return "";
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b_2.b(this);
    }

    @Override
    public void onBackPressed() {
        // falls back to finishing when the default back handling throws
        try {
            super.onBackPressed();
        } catch (Exception ex) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return super.isDestroyed();
        else
            return destroyed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        Application application = getApplication();
        // Covers API 15 through 23 inclusive; other versions skip straight to the final call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            InputMethodManager inputMethodManager = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
            Field field = null;
            Field field2 = null;
            Method finishInputLocked = null;
            try {
                // Looks up hidden InputMethodManager members. If any is absent, the catch returns
                // early and no leak fix is registered.
                field = InputMethodManager.class.getDeclaredField("mServedView");
                field.setAccessible(true);
                field2 = InputMethodManager.class.getDeclaredField("mNextServedView");
                field2.setAccessible(true);
                finishInputLocked = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
                finishInputLocked.setAccessible(true);
                // focusIn is only checked for existence; it is not passed to the fix.
                InputMethodManager.class.getDeclaredMethod("focusIn", View.class).setAccessible(true);
            } catch (Exception e) {
                com.a.a.a_2 helper = ETApplication.getInstance().sdkHelper;
                com.a.a.a_2.a();
                return;
            }
            // Registered on the Application, so it outlives this activity; only the first qualifying
            // destroy of any BaseActivity registers one.
            if (!inputMethodLeakFixRegistered) {
                inputMethodLeakFixRegistered = true;
                // The fix receives the next-served-view field, then the served-view field, then
                // finishInputLocked.
                application.registerActivityLifecycleCallbacks(new InputMethodLeakFix(inputMethodManager, field2, field, finishInputLocked));
            }
        }
        com.a.a.a_2 helper = ETApplication.getInstance().sdkHelper;
        com.a.a.a_2.a();
    }

    @Override
    public final void onPermissionGranted(int permissionRequestCode, List<String> permissions) {
    }

    @Override
    public final void onPermissionDenied(int permissionRequestCode, List<String> permissions) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // reflectively calls noteStateNotSaved() on the activity's fragment controller
        try {
            // Cached path; used only after an earlier save found both the controller and the
            // method.
            if (noteStateNotSavedMethod != null && fragmentManagerObject != null) {
                noteStateNotSavedMethod.invoke(fragmentManagerObject);
            } else {
                // Walks up from the runtime class's parent and stops at the first class whose
                // simple name is in activityClassNames. For an AppCompatActivity subclass,
                // FragmentActivity is reached before Activity. Any exception, including running
                // past the top of the hierarchy, is swallowed, and the lookup is retried on the
                // next save.
                Class<?> cls = getClass();
                do {
                    cls = cls.getSuperclass();
                } while (!activityClassNames[0].equals(cls.getSimpleName())
                        && !activityClassNames[1].equals(cls.getSimpleName()));

                // mFragments is read only from the matched class itself, because findField does
                // not search superclasses.
                Field fragmentMgrField = findField(cls, "mFragments");
                if (fragmentMgrField != null) {
                    fragmentManagerObject = fragmentMgrField.get(this);
                    // Searched for with no parameter types; the result is cached even when null,
                    // but the null check keeps the else path running next time.
                    noteStateNotSavedMethod = findMethod(fragmentManagerObject,
                            "noteStateNotSaved");
                    if (noteStateNotSavedMethod != null) {
                        noteStateNotSavedMethod.invoke(fragmentManagerObject);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the field declared directly on originClass, made accessible. Throws
     * NoSuchFieldException for a null class or a missing field.
     */
    private static Field findField(Class<?> originClass, String fieldName)
            throws NoSuchFieldException {
        Class<?> cls = originClass;
        if (cls == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } finally {
            cls = cls.getSuperclass();
        }
    }

    /**
     * Searches from the receiver's runtime class upward, but never checks Object itself. The
     * closest declaring class wins, and null means no match.
     */
    private static Method findMethod(Object receiver, String methodName,
                                     Class<?>... parameterTypes) {
        for (Class<?> cls = receiver.getClass(); cls != Object.class; cls = cls
                .getSuperclass()) {
            try {
                return cls.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Simple class names that end the superclass walk in onSaveInstanceState.
     */
    private String[] activityClassNames = {"Activity", "FragmentActivity",};

}
