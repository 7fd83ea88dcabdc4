/*
 * Handles the recent-contact list that a RecentContactLoader delivers to a RecentTaskWindow, and
 * writes straight into that window's package-visible views, adapter and loader field. If both
 * READ_CONTACTS and READ_CALL_LOG are held at delivery time, a telephone-calls entry is appended
 * and the list is shown. Otherwise the contact area is hidden and replaced by a tappable hint.
 * Tapping the hint requests both permissions and removes the window at once; a grant reloads
 * contacts with a fresh instance of this class and shows the window again, so the cycle can
 * repeat. onError runs the same steps on an empty list.
 */
package com.calbevex.easytouch.module.function.recenttask;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.function.recenttask.data.RecentContactLoader;
import com.calbevex.easytouch.module.function.recenttask.data.RecentItem;

import java.util.ArrayList;
import com.calbevex.easytouch.module.service.model.action.OpenPermissionSettingsListener;

import java.util.List;

/**
 * The grant path below passes a new instance of this class to load rather than reusing this one.
 */
final class RecentTaskWindow$5 extends UnboundedDisposableSubscriber<List<RecentItem>> {

    /**
     * Window whose views, contactAdapter and taskLoader this subscriber reads and replaces
     * directly; the window's constructor binds those views before any load starts.
     */
    final RecentTaskWindow window;

    RecentTaskWindow$5(RecentTaskWindow window) {
        super();
        this.window = window;
    }

    /**
     * The choice between filling the list and showing the hint depends on the permissions held
     * now, not on anything in the delivered list.
     */
    @Override
    public void onNext(List<RecentItem> t) {
        List<RecentItem> data = t;
        // A null delivery becomes an empty list with room for the one entry added below, so the
        // telephone-calls entry still appears.
        if (data == null) {
            data = new ArrayList<>(1);
        }
        // Both permissions are required; holding only one of them takes the hint branch.
        if (PermissionHelper.hasPermissions(window.getContext(),
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG)) {
            // Type 4 is the case onRecentItemClick turns into opening the call log, and it is
            // added last: a result of three contacts gives four items with the calls entry at
            // index 3.
            RecentItem recentItem = new RecentItem();
            recentItem.type = 4;
            recentItem.title = window.getContext().getString(R.string.telephone_calls);
            recentItem.icon = ContextCompat.getDrawable(window.getContext(), R.drawable.ic_calls);
            data.add(recentItem);
            // The hint is hidden and the container shown together, so a window that earlier lacked
            // permission switches back to the list.
            window.noContactPermissionHintView.setVisibility(View.GONE);
            window.recentContactContainer.setVisibility(View.VISIBLE);
            window.contactAdapter.setData(data);
        } else {
            // The whole hint string becomes one link, and clicking it starts the permission
            // request below.
            String hintText = window.getContext().getString(R.string.str_show_recent_contact);
            SpannableString spannableString = new SpannableString(hintText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Request code 203 tags this contacts and call-log request; the contact hint
                    // spans in RecentTaskWindow and RecentTaskWindow$6 use the same code.
                    PermissionHelper.createRequest(window.getContext())
                            .setRequestCode(203)
                            .setPermissions(Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.READ_CALL_LOG)
                            .setShownNotifier(new FloatPanelShownNotifier() {

                                // Calls onCancelled on the decision as soon as it is shown and
                                // presents no explanation dialog, unlike the CALL_PHONE request in
                                // onRecentItemClick.
                                @Override
                                protected void onShown(PermissionDecision decision) {
                                    decision.onCancelled();
                                }
                            })
                            .setResultListener(new PermissionResultListener() {
                                @Override
                                public void onPermissionGranted(int requestCode,
                                                                List<String> perms) {

                                    // dismiss(false) below removes the window, and
                                    // onDetachedFromWindow then disposes taskLoader and sets it to
                                    // null, so by the time a grant arrives the loader may need
                                    // recreating.
                                    if (window.taskLoader == null) {
                                        window.taskLoader = new RecentContactLoader();
                                    }

                                    // The reload gets a new subscriber of this class, so the list
                                    // or hint is rebuilt when the fresh result arrives.
                                    window.taskLoader.load(new RecentTaskWindow$5(window),
                                            window.getContext());
                                    // Shown without the reveal animation; the contact row fills in
                                    // once the load above delivers.
                                    window.show(false);
                                }

                                @Override
                                public void onPermissionDenied(int requestCode,
                                                               List<String> perms) {
                                    // A denial shows the permission dialog with
                                    // OpenPermissionSettingsListener.SETTINGS_LISTENER and a null
                                    // second listener; the 2 is passed through unchanged.
                                    PermissionDialogs.createPermissionDialog(window.getContext(),2,
                                            OpenPermissionSettingsListener.SETTINGS_LISTENER, null)
                                            .show();
                                }
                            }).request();
                    // Runs right after request() returns, before any result, and skips the
                    // animation; dismiss does nothing if the window is animating or already
                    // detached.
                    window.dismiss(false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps ClickableSpan's default link styling, then forces the primary color
                    // and an underline.
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(window.getContext(), R.color
                            .common_primary));
                    ds.setUnderlineText(true);
                }
            };
            // The span runs from index 0 to the string length, so a tap anywhere on the text
            // triggers it; EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either
            // end.
            spannableString.setSpan(clickableSpan, 0, hintText.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            window.recentContactContainer.setVisibility(View.GONE);
            window.noContactPermissionHintView.setText(spannableString);
            window.noContactPermissionHintView.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            window.noContactPermissionHintView.setMovementMethod(LinkMovementMethod
                    .getInstance());
        }
    }

    /**
     * A failed load is treated like a null result: the same permission check runs on an empty
     * list. With permission the user sees only the telephone-calls entry, and without it the same
     * hint appears.
     */
    @Override
    public void onError(Throwable t) {
        List<RecentItem> data = null;
        if (data == null) {
            data = new ArrayList<>(1);
        }
        if (PermissionHelper.hasPermissions(window.getContext(),
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG)) {
            RecentItem recentItem = new RecentItem();
            recentItem.type = 4;
            recentItem.title = window.getContext().getString(R.string.telephone_calls);
            recentItem.icon = ContextCompat.getDrawable(window.getContext(), R.drawable.ic_calls);
            data.add(recentItem);
            window.noContactPermissionHintView.setVisibility(View.GONE);
            window.recentContactContainer.setVisibility(View.VISIBLE);
            window.contactAdapter.setData(data);
        } else {
            String hintText = window.getContext().getString(R.string.str_show_recent_contact);
            SpannableString spannableString = new SpannableString(hintText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PermissionHelper.createRequest(window.getContext())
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

                                    if (window.taskLoader == null) {
                                        window.taskLoader = new RecentContactLoader();
                                    }

                                    window.taskLoader.load(new RecentTaskWindow$5(window),
                                            window.getContext());
                                    window.show(false);
                                }

                                @Override
                                public void onPermissionDenied(int requestCode,
                                                               List<String> perms) {
                                    PermissionDialogs.createPermissionDialog(window.getContext(),2,
                                            OpenPermissionSettingsListener.SETTINGS_LISTENER, null)
                                            .show();
                                }
                            }).request();
                    window.dismiss(false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(window.getContext(), R.color
                            .common_primary));
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(clickableSpan, 0, hintText.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            window.recentContactContainer.setVisibility(View.GONE);
            window.noContactPermissionHintView.setText(spannableString);
            window.noContactPermissionHintView.setVisibility(View.VISIBLE);
            window.noContactPermissionHintView.setMovementMethod(LinkMovementMethod
                    .getInstance());
        }
    }
}
