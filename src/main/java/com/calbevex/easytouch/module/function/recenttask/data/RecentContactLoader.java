/*
 * Runs one call-log query per load and turns the newest distinct numbers into call entries for the
 * recent window. load swaps in the application context before execute, so the query keeps no
 * reference to the caller's context. buildSingle wraps the static loadContacts in a Flowable that
 * emits a single list. A missing call log permission gives an empty list rather than an error.
 */
package com.calbevex.easytouch.module.function.recenttask.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.SingleUseCase;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Loads the people called or calling lately from the call log, newest first, one entry per number.
 * Each entry calls the number.
 */
public final class RecentContactLoader extends SingleUseCase<List<RecentItem>, Context> {
    /**
     * Cap on entries returned; skipped rows (empty or repeated numbers) don't count toward it.
     */
    private static final int MAX_COUNT = 20;

    public RecentContactLoader() {
        super(1);
    }

    public final void load(UnboundedDisposableSubscriber<List<RecentItem>> subscriber, Context context) {
        execute(subscriber, context.getApplicationContext());
    }

    @Override
    protected final Flowable<List<RecentItem>> buildSingle(final Context context) {
        return Flowable.fromCallable(() -> loadContacts(context));
    }

    static List<RecentItem> loadContacts(Context context) {
        List<RecentItem> items = new ArrayList<>();
        // Numbers already turned into entries; since rows come newest first, a number's latest
        // call decides its title and older rows are skipped.
        List<String> numbers = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorting by date descending puts each number's most recent call first.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME},
                    null, null, CallLog.Calls.DATE + " DESC");
            // A null cursor gives an empty list; the size check stops reading at 20 entries even
            // when rows remain.
            while (cursor != null && cursor.moveToNext() && items.size() < MAX_COUNT) {
                String number = cursor.getString(0);
                if (TextUtils.isEmpty(number) || numbers.contains(number)) {
                    continue;
                }
                numbers.add(number);
                String name = cursor.getString(1);
                RecentItem item = new RecentItem();
                item.type = 2;
                // Falls back to the number when the log has no cached name, so an unsaved caller
                // shows as its digits.
                item.title = TextUtils.isEmpty(name) ? number : name;
                item.icon = ContextCompat.getDrawable(context, R.drawable.icon_contacts);
                // NEW_TASK lets the intent be started from a non-activity context.
                item.intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                items.add(item);
            }
        } catch (SecurityException e) {
            // Without the call log permission the list stays empty; the window shows the hint.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}
