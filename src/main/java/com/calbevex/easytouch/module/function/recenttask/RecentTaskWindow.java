/*
 * Full-screen overlay that adds itself straight to the WindowManager and shows two horizontal rows
 * of recent items, the app row and the contact row, each ending in a shortcut entry. The
 * constructor binds the views and starts both loaders; each result either fills its adapter or
 * swaps its row for a tappable hint leading to the missing permission. show adds the view,
 * optionally with a circular reveal, and arms a 30 s auto-hide. hide and dismiss reverse this, and
 * detaching disposes both loaders. The animating and detached flags gate dismiss; tapping an item
 * or the window itself, or pressing back, hides it.
 */
package com.calbevex.easytouch.module.function.recenttask;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.view.common.circularReveal.animation.CircularRevealAnimator;
import com.calbevex.easytouch.module.common.view.common.circularReveal.widget.RevealFrameLayout;
import com.calbevex.easytouch.module.function.recenttask.data.RecentContactLoader;
import com.calbevex.easytouch.module.function.recenttask.data.RecentAppLoader;
import com.calbevex.easytouch.module.function.recenttask.data.RecentItem;
import com.calbevex.easytouch.module.service.model.action.CallDenyListener;
import com.calbevex.easytouch.module.service.model.action.CallRetryListener;
import com.calbevex.easytouch.module.service.model.action.OpenPermissionSettingsListener;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the item listener of both adapters, so an item tap and a
 * tap on the window area both end in hide().
 */
class RecentTaskWindow extends RevealFrameLayout implements View.OnClickListener,
        RecentTaskAdapter.OnItemClickListener {
    @BindView(R.id.gv_recent_task)
    RecyclerView appRecyclerView;
    /**
     * The window manager this view adds itself to in show and removes itself from in
     * removeFromWindow.
     */
    private WindowManager windowManager;

    /**
     * Made visible by scrollListener when the app row is scrolled away from its first item (left)
     * or has items beyond the last visible one (right).
     */
    @BindView(R.id.iv_task_left)
    View moreAppLeftView;
    @BindView(R.id.iv_task_right)
    View moreAppRightView;

    @BindView(R.id.gv_recent_contact)
    RecyclerView contactRecyclerView;
    /**
     * Shown in place of recentContactContainer when the contact permissions are missing; every
     * code path that sets one of the two also sets the other.
     */
    @BindView(R.id.tv_no_contact)
    TextView noContactPermissionHintView;
    @BindView(R.id.recent_contact_container)
    ViewGroup recentContactContainer;

    /**
     * Counterpart of the contact hint for the app row, shown in place of recentAppContainer when
     * PACKAGE_USAGE_STATS is not held.
     */
    @BindView(R.id.tv_no_recent)
    TextView noUsagePermissionHintView;
    @BindView(R.id.recent_app_container)
    ViewGroup recentAppContainer;

    @BindView(R.id.iv_contact_left)
    View moreContactLeftView;
    @BindView(R.id.iv_contact_right)
    View moreContactRightView;

    /**
     * The panel the reveal animation clips; its size sets the reveal's center and radius, and the
     * dismiss animation sets it GONE when done.
     */
    @BindView(R.id.content_view)
    View contentView;

    /**
     * Adapter of the app row; it receives the app loader's list plus the appended type-1 entry.
     */
    private RecentTaskAdapter appAdapter;
    /**
     * Package-visible, like taskLoader and the bound views, and RecentTaskWindow$5 sets its data
     * from outside this class.
     */
    RecentTaskAdapter contactAdapter;
    /**
     * Gets onShow at the end of show and onHide at the end of dismiss; may be null.
     */
    Listener listener;
    /**
     * Loads the contact row; it is disposed and set to null on detach, and recreated wherever a
     * permission grant triggers a reload.
     */
    RecentContactLoader taskLoader;
    /**
     * True while a reveal or dismiss animation runs; dismiss returns early while it is set, and
     * show skips starting another reveal.
     */
    boolean animating;
    /**
     * Starts true, so dismiss does nothing until onAttachedToWindow has run; it is set back to
     * true on detach.
     */
    private boolean detached = true;
    /**
     * Loads the app row that feeds appAdapter; it is disposed and set to null on detach.
     */
    private RecentAppLoader contactLoader;
    // posted with a 30 s delay to hide the window automatically
    private Runnable autoHideTask = this::hide;
    // the most recent animated dismiss, cancelled when the window is shown again
    private Animator dismissAnimator;

    /**
     * Inflates the layout into this view, binds the fields, wires both rows and starts both loads
     * at once, before the window is ever shown. Field initializers such as scrollListener and
     * autoHideTask run before this body, so they are non-null when used here.
     */
    public RecentTaskWindow(Context context) {
        super(context);


        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The layout is inflated with this view as root and attached to it, so bind(this, this)
        // can find every child by id; a missing id throws inside bind.
        LayoutInflater.from(context).inflate(R.layout.recent_task_layout, this);
        ButterKnife.bind(this, this);

        // Each adapter reports item taps back to this window through its listener field.
        appAdapter = new RecentTaskAdapter(context);
        appAdapter.listener = this;
        appRecyclerView.setAdapter(appAdapter);
        // Both rows share one scroll listener, which tells them apart by comparing the
        // RecyclerView instance.
        appRecyclerView.addOnScrollListener(scrollListener);

        contactAdapter = new RecentTaskAdapter(context);
        contactAdapter.listener = this;
        contactRecyclerView.setAdapter(contactAdapter);
        contactRecyclerView.addOnScrollListener(scrollListener);

        setOnClickListener(this);

        if (taskLoader == null) {
            taskLoader = new RecentContactLoader();
        }

        // Same handling as RecentTaskWindow$5, applied to this instance's fields. With both
        // contact permissions, the list plus a type-4 calls entry fills contactAdapter; otherwise
        // the contact row is replaced by the permission hint.
        taskLoader.load(new UnboundedDisposableSubscriber<List<RecentItem>>() {
            @Override
            public void onNext(List<RecentItem> t) {
                List<RecentItem> data = t;
                if (data == null) {
                    data = new ArrayList<>(1);
                }
                if (PermissionHelper.hasPermissions(getContext(),
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_CALL_LOG)) {
                    RecentItem recentItem = new RecentItem();
                    recentItem.type = 4;
                    recentItem.title = getContext().getString(R.string.telephone_calls);
                    recentItem.icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_calls);
                    data.add(recentItem);
                    noContactPermissionHintView.setVisibility(GONE);
                    recentContactContainer.setVisibility(VISIBLE);
                    contactAdapter.setData(data);
                } else {
                    String hintText = getContext().getString(R.string.str_show_recent_contact);
                    SpannableString spannableString = new SpannableString(hintText);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            PermissionHelper.createRequest(getContext())
                                    .setRequestCode(203)
                                    .setPermissions(Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.READ_CALL_LOG)
                                    .setShownNotifier(new FloatPanelShownNotifier() {

                                        @Override
                                        protected void onShown(PermissionDecision decision) {
                                            decision.onCancelled();
                                        }
                                    })
                                    .setResultListener(new PermissionResultListener() {
                                        @Override
                                        public void onPermissionGranted(int requestCode,
                                                                        List<String> perms) {

                                            // Needed because the dismiss below detaches the view,
                                            // and onDetachedFromWindow then sets taskLoader to
                                            // null.
                                            if (taskLoader == null) {
                                                taskLoader = new RecentContactLoader();
                                            }

                                            taskLoader.load(new RecentTaskWindow$5(RecentTaskWindow.this),
                                                    RecentTaskWindow.this.getContext());
                                            show(false);
                                        }

                                        @Override
                                        public void onPermissionDenied(int requestCode,
                                                                       List<String> perms) {
                                            PermissionDialogs.createPermissionDialog(getContext(),2,
                                                    OpenPermissionSettingsListener.SETTINGS_LISTENER, null)
                                                    .show();
                                        }
                                    }).request();
                            dismiss(false);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(getContext(), R.color
                                    .common_primary));
                            ds.setUnderlineText(true);
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, hintText.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    recentContactContainer.setVisibility(GONE);
                    noContactPermissionHintView.setText(spannableString);
                    noContactPermissionHintView.setVisibility(VISIBLE);
                    noContactPermissionHintView.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }
            }

            @Override
            public void onError(Throwable t) {
                // A failed contact load is handled as an empty list, so only the calls entry or
                // the hint appears.
                List<RecentItem> data = null;
                if (data == null) {
                    data = new ArrayList<>(1);
                }
                if (PermissionHelper.hasPermissions(getContext(),
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_CALL_LOG)) {
                    RecentItem recentItem = new RecentItem();
                    recentItem.type = 4;
                    recentItem.title = getContext().getString(R.string.telephone_calls);
                    recentItem.icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_calls);
                    data.add(recentItem);
                    noContactPermissionHintView.setVisibility(GONE);
                    recentContactContainer.setVisibility(VISIBLE);
                    contactAdapter.setData(data);
                } else {
                    String hintText = getContext().getString(R.string.str_show_recent_contact);
                    SpannableString spannableString = new SpannableString(hintText);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            PermissionHelper.createRequest(getContext())
                                    .setRequestCode(203)
                                    .setPermissions(Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.READ_CALL_LOG)
                                    .setShownNotifier(new FloatPanelShownNotifier() {

                                        @Override
                                        protected void onShown(PermissionDecision decision) {
                                            decision.onCancelled();
                                        }
                                    })
                                    .setResultListener(new PermissionResultListener() {
                                        @Override
                                        public void onPermissionGranted(int requestCode,
                                                                        List<String> perms) {

                                            if (taskLoader == null) {
                                                taskLoader = new RecentContactLoader();
                                            }

                                            taskLoader.load(new RecentTaskWindow$5(RecentTaskWindow.this),
                                                    RecentTaskWindow.this.getContext());
                                            show(false);
                                        }

                                        @Override
                                        public void onPermissionDenied(int requestCode,
                                                                       List<String> perms) {
                                            PermissionDialogs.createPermissionDialog(getContext(),2,
                                                    OpenPermissionSettingsListener.SETTINGS_LISTENER, null)
                                                    .show();
                                        }
                                    }).request();
                            dismiss(false);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(getContext(), R.color
                                    .common_primary));
                            ds.setUnderlineText(true);
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, hintText.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    recentContactContainer.setVisibility(GONE);
                    noContactPermissionHintView.setText(spannableString);
                    noContactPermissionHintView.setVisibility(VISIBLE);
                    noContactPermissionHintView.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }
            }
        }, getContext());


        if (contactLoader == null) {
            contactLoader = new RecentAppLoader();
        }
        // For the app row, if PACKAGE_USAGE_STATS is held the loaded list gets an all-apps entry
        // of type 1 appended, which onRecentItemClick turns into a panel launch. Without it, the
        // row becomes a hint whose link opens settings and hides the window. For example, five
        // recent apps give six items, and since that is more than four the right arrow can appear.
        contactLoader.load(new UnboundedDisposableSubscriber<List<RecentItem>>() {
            @Override
            public void onNext(List<RecentItem> t) {
                List<RecentItem> data = t;
                if (data == null) {
                    data = new ArrayList<>(1);
                }
                if (PermissionHelper.hasPermissions(getContext(),
                        Manifest.permission.PACKAGE_USAGE_STATS)) {
                    RecentItem recentItem = new RecentItem();
                    recentItem.type = 1;
                    recentItem.title = getContext().getString(R.string.all_apps);
                    recentItem.icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_apps);
                    data.add(recentItem);
                    noUsagePermissionHintView.setVisibility(GONE);
                    recentAppContainer.setVisibility(VISIBLE);
                    appAdapter.setData(data);
                } else {
                    String hintText = getContext().getString(R.string.str_show_recent_task);
                    SpannableString spannableString = new SpannableString(hintText);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Here context is the constructor parameter captured by this anonymous
                            // span.
                            SettingsNavigator.openSettings(context, 3);
                            hide();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(getContext(), R.color
                                    .common_primary));
                            ds.setUnderlineText(true);
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, hintText.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    recentAppContainer.setVisibility(GONE);
                    noUsagePermissionHintView.setText(spannableString);
                    noUsagePermissionHintView.setVisibility(VISIBLE);
                    noUsagePermissionHintView.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }
            }

            @Override
            public void onError(Throwable t) {
                // As with contacts, a failed app load is treated as an empty list.
                List<RecentItem> data = null;
                if (data == null) {
                    data = new ArrayList<>(1);
                }
                if (PermissionHelper.hasPermissions(getContext(),
                        Manifest.permission.PACKAGE_USAGE_STATS)) {
                    RecentItem recentItem = new RecentItem();
                    recentItem.type = 1;
                    recentItem.title = getContext().getString(R.string.all_apps);
                    recentItem.icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_apps);
                    data.add(recentItem);
                    noUsagePermissionHintView.setVisibility(GONE);
                    recentAppContainer.setVisibility(VISIBLE);
                    appAdapter.setData(data);
                } else {
                    String hintText = getContext().getString(R.string.str_show_recent_task);
                    SpannableString spannableString = new SpannableString(hintText);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            SettingsNavigator.openSettings(context, 3);
                            hide();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(getContext(), R.color
                                    .common_primary));
                            ds.setUnderlineText(true);
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, hintText.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    recentAppContainer.setVisibility(GONE);
                    noUsagePermissionHintView.setText(spannableString);
                    noUsagePermissionHintView.setVisibility(VISIBLE);
                    noUsagePermissionHintView.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }
            }
        }, getContext());
    }


    /**
     * Called on every scroll of either row, and also with dx and dy both 0 after a layout changes
     * the visible range, so the arrows update after setData too. The left arrow appears once the
     * first item is scrolled off. The right arrow hides when the last item is visible or the row
     * has four items or fewer. For example, nine items with positions 2 to 5 visible show both
     * arrows. Each call also restarts the 30 s auto-hide, so the window stays open while the user
     * scrolls.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Any layout manager other than LinearLayoutManager makes this cast throw
            // ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int count = recyclerView.getAdapter().getItemCount();
            if (recyclerView == appRecyclerView){
                moreAppLeftView.setVisibility(firstVisibleItemPosition == 0 ? INVISIBLE : VISIBLE);
                moreAppRightView.setVisibility(lastVisibleItemPosition == count- 1 || count <= 4 ?
                        INVISIBLE : VISIBLE);
            } else {
                moreContactLeftView.setVisibility(firstVisibleItemPosition == 0 ? INVISIBLE :
                        VISIBLE);
                moreContactRightView.setVisibility(lastVisibleItemPosition == count- 1 || count <= 4
                        ? INVISIBLE : VISIBLE);
            }
            TaskRunner.cancel(0, autoHideTask);
            TaskRunner.postDelayed(0, autoHideTask, 30000);
        }
    };

    /**
     * Every back key event, down and up alike, is consumed and calls hide; other keys take the
     * normal dispatch path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            hide();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds the window full screen and translucent, with window animations off, first removing it
     * if it is already attached. With animatable true, the content is revealed from its center
     * once it has been laid out; otherwise the view simply becomes visible. Either way the
     * auto-hide timer restarts and listener.onShow runs.
     */
    public final void show(boolean animatable) {

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = 0;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.dimAmount = 1.0f;
        // The window type follows the show-when-screen-off preference: TYPE_SYSTEM_ERROR when it
        // is on, TYPE_SYSTEM_ALERT otherwise.
        if (ServicePrefs.InstanceHolder.INSTANCE.isShowWhenScreenOff()) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // A running dismiss animation would remove the window when it ends or is cancelled. Its
        // listeners are removed first so that cancel() triggers none of that, and animating is
        // cleared so the reveal below is not skipped.
        if (dismissAnimator != null && dismissAnimator.isStarted()) {
            dismissAnimator.removeAllListeners();
            dismissAnimator.cancel();
            animating = false;
        }
        // Cleared even when the animator has already finished, so a later show never cancels a
        // stale animator.
        dismissAnimator = null;
        // WindowManager.addView fails for a view that is already added, so any earlier attachment
        // is dropped first.
        removeFromWindow();
        windowManager.addView(this, layoutParams);


        if (animatable) {
            setVisibility(VISIBLE);
            contentView.setVisibility(VISIBLE);
            // While an animation is still flagged, the content is just left visible and no reveal
            // starts.
            if (!animating) {
                // The reveal reads contentView's width and height, which are 0 before layout. It
                // therefore starts on the first global layout pass, and the listener removes
                // itself so it runs only once.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewUtil.removeOnGlobalLayoutListener(contentView, this);
                        Animator animator = createRevealAnimator(true);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                animating = true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // Cancel and end both leave the content visible and clear
                                // animating, so a reveal cut short still shows the full panel.
                                contentView.setVisibility(VISIBLE);
                                animating = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                contentView.setVisibility(VISIBLE);
                                animating = false;
                            }
                        });
                        animator.start();
                    }
                });
            }
        } else {
            setVisibility(VISIBLE);
        }

        // Any pending hide is cancelled before a new one is posted, so only one is queued at a
        // time.
        TaskRunner.cancel(0, autoHideTask);
        TaskRunner.postDelayed(0, autoHideTask, 30000);
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Builds a circle centered on contentView with a radius that reaches its corners. For a 1080
     * by 1920 panel, the center is (540, 960) and the radius is hypot(540, 960), about 1101.4.
     * Showing grows the circle from 0 to that radius with acceleration, and hiding shrinks it back
     * to 0 with deceleration, over 400 ms. The trailing 2 is passed through to
     * CircularRevealAnimator unchanged.
     */
    final Animator createRevealAnimator(boolean show) {
        float radius = (float) Math.hypot(contentView.getWidth() >> 1, contentView.getHeight() >>
                1);
        int centerX = contentView.getWidth() >> 1, centerY = contentView.getHeight() >> 1;
        Animator animator;
        if (show) {
            animator = CircularRevealAnimator.create(contentView, centerX, centerY, 0, radius, 2);
        } else {
            animator = CircularRevealAnimator.create(contentView, centerX, centerY, radius, 0, 2);
        }
        animator.setDuration(400);
        animator.setInterpolator(show ? new AccelerateInterpolator() : new DecelerateInterpolator());
        return animator;
    }


    /**
     * Animates only when the animation preference is on; otherwise the window is removed at once.
     */
    public final void hide() {
        boolean animatable = ServicePrefs.InstanceHolder.INSTANCE.isAnimSetting();
        dismiss(animatable);
    }

    final void dismiss(boolean animatable) {
        // Ignored while any show or dismiss animation runs and while the view is not attached, so
        // repeated hides during a dismiss animation do not start a second one.
        if (animating || detached) return;
        // Cancelled first so the auto-hide cannot call hide again during or after this dismiss.
        TaskRunner.cancel(0, autoHideTask);
        if (animatable) {
            Animator animator = createRevealAnimator(false);
            // Kept so that a show during this animation can cancel it before it removes the
            // window.
            dismissAnimator = animator;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                    // Whether the animation ends or is cancelled, the content is hidden and the
                    // view removed from the window manager, which detaches it and leads to the
                    // loaders being disposed.
                    contentView.setVisibility(GONE);
                    removeFromWindow();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    contentView.setVisibility(GONE);
                    removeFromWindow();
                }
            });
            animator.start();
        } else {
            // Without animation the whole view is hidden before removal, not just contentView.
            setVisibility(GONE);
            removeFromWindow();
        }

        // Runs as soon as the dismiss starts, before an animated removal has finished.
        if (listener != null) {
            listener.onHide();
        }

    }

    /**
     * A view added through WindowManager has a parent, so a null parent means it is not currently
     * added and removeView is skipped.
     */
    private void removeFromWindow() {
        if (getParent() == null) return;
        windowManager.removeView(this);
    }

    /**
     * Dispatches on item.type and then always hides the window, including for a type that no case
     * handles. Type 4 opens the call log. Type 3 starts the item's component as a launcher
     * activity in a new task. Type 2 asks for CALL_PHONE before launching the item's intent. Type
     * 1 launches PanelLauncherImpl in mode 2 with fixed request values.
     */
    @Override
    public final void onRecentItemClick(RecentItem item) {
        switch (item.type) {
            case 4:
                Intent it = new Intent(Intent.ACTION_VIEW);
                // Only a MIME type is set, with no data URI, so the system picks an activity that
                // handles viewing that directory type.
                it.setType("vnd.android.cursor.dir/calls");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.startActivity(getContext(), it, 0);
                break;
            case 3:
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(item.componentName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                boolean started = ActivityLauncher.startActivity(getContext(), intent, 0);
                if (!started) {
                    // the failure message is built but never logged
                    new StringBuilder(" 启动失败 componentName:").append(item.componentName
                            .toString());
                }
                break;
            case 2:
                // Code 204 tags this request. Its onShown presents an info dialog whose retry and
                // deny listeners receive the decision, unlike the contact hint, which cancels it
                // at once.
                PermissionHelper.createRequest(getContext())
                        .setRequestCode(204)
                        .setPermissions(new String[] {Manifest.permission.CALL_PHONE})
                        .setShownNotifier(new FloatPanelShownNotifier() {
                            @Override
                            protected void onShown(PermissionDecision decision) {
                                 PermissionDialogs.createPermissionInfoDialog(getContext(),3,
                                         new CallRetryListener(decision),
                                        new CallDenyListener(decision)).show();
                            }
                        })
                        .setResultListener(new PermissionResultListener() {
                            @Override
                            public void onPermissionGranted(int requestCode, List<String> perms) {
                                // Launches the item's own intent once CALL_PHONE is held.
                                ActivityLauncher.launch(getContext(), item.intent);
                            }

                            @Override
                            public void onPermissionDenied(int requestCode, List<String> perms) {
                                // The settings dialog appears only for request code 204, the code
                                // set on this request above.
                                if (requestCode == 204) {
                                    PermissionDialogs.createPermissionDialog(getContext(),3,
                                            OpenPermissionSettingsListener.SETTINGS_LISTENER, null)
                                            .show();
                                }
                            }
                        }).request();
                break;
            case 1:
                RequestValues values = new RequestValues();
                values.fromWhere = 8;
                values.tabFlag = 4;
                values.clickMode = 2;
                PanelLauncherImpl.create(getContext())
                        .setRequestValues(values)
                        .setMode(2)
                        .launch();
                break;
        }
        // Runs after every case, even when the CALL_PHONE request has only been started, so the
        // window is gone before the permission result arrives.
        hide();
    }

    @Override
    public void onClick(View v) {
        // Taps that reach the window view itself hide it.
        hide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing detached here is what lets dismiss run at all.
        detached = false;
    }

    /**
     * Fires when the window manager removes the view. Both loaders are disposed and set to null,
     * so later reloads must create new ones, and the auto-hide task is cancelled so it cannot fire
     * on a removed window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (taskLoader != null) {
            taskLoader.dispose();
            taskLoader = null;
        }
        if (contactLoader != null) {
            contactLoader.dispose();
            contactLoader = null;
        }
        TaskRunner.cancel(0, autoHideTask);
    }

    /**
     * Callbacks for show and dismiss; onHide fires when a dismiss begins, not when the window is
     * actually removed.
     */
    interface Listener {
        void onShow();
        void onHide();
    }
}
