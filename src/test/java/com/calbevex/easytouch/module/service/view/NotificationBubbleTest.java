/*
 * Posts a message through the event dispatcher and checks the bubble beside the float button.
 * After a tap on the button, the bubble window shows the title. A tap on the bubble hides it,
 * sends the message's content intent, broadcasts a remove command carrying the package name and
 * empties ServiceModel's message list. The second test builds the list adapter directly over one
 * message and checks that a row click sends the same two broadcasts.
 */
package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.lastBroadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.model.ServiceModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 5: a posted message shows beside the button, a tap opens it and removes it; the list dialog rows do the same. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBubbleTest {

    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    /**
     * Fills every field the tests read: package, tag, title, text, time, an 8×8 icon and a
     * broadcast PendingIntent. That intent's test.MESSAGE_OPENED action appears among sent
     * broadcasts once the message is opened.
     */
    private static EasyTouchMessage message(Context context, String title) {
        EasyTouchMessage message = new EasyTouchMessage();
        message.pkgName = context.getPackageName();
        message.tag = "et_helpdesk_msg";
        message.title = title;
        message.message = "hello";
        message.when = System.currentTimeMillis();
        message.icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        message.contentIntent = PendingIntent.getBroadcast(context, 0, new Intent("test.MESSAGE_OPENED"), 0);
        return message;
    }

    @Test
    public void postedMessageShowsOnTapAndOpens() {
        EasyTouchService service = ServiceTestSupport.start();
        Context context = RuntimeEnvironment.getApplication();

        // The message reaches the service through the event dispatcher and not through a
        // broadcast.
        EventDispatcher.getInstance().dispatch(15, 1, message(context, "News"));
        idle(300);
        ServiceTestSupport.tap(service.floatingBall);
        idle(800);

        NotificationMessageView bubble = null;
        // Keeps the last NotificationMessageView among the windows; it stays null if there is
        // none.
        for (View window : ServiceTestSupport.windows()) {
            if (window instanceof NotificationMessageView) bubble = (NotificationMessageView) window;
        }
        assertNotNull(bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("News", bubble.titleView.getText().toString());

        bubble.containerLayout.performClick();
        idle(300);
        assertEquals(View.GONE, bubble.getVisibility());
        assertNotNull(lastBroadcast("test.MESSAGE_OPENED"));
        assertEquals(context.getPackageName(),
                lastBroadcast("com.calbevex.easytouch.command_remove_notification").getStringExtra("pkgName"));
        assertTrue(ServiceModel.getInstance().messages.isEmpty());
    }

    @Test
    public void listRowOpensMessage() {
        ServiceTestSupport.start();
        Context context = RuntimeEnvironment.getApplication();
        List<EasyTouchMessage> messages = new ArrayList<>();
        messages.add(message(context, "Mail"));
        NotificationListHolder.NotificationListAdapter adapter =
                new NotificationListHolder.NotificationListAdapter(context, messages);
        FrameLayout parent = new FrameLayout(context);
        // View type 0 and position 0 bind the single message to the created holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);

        holder.itemView.performClick();
        idle(300);
        assertNotNull(lastBroadcast("test.MESSAGE_OPENED"));
        assertNotNull(lastBroadcast("com.calbevex.easytouch.command_remove_notification"));
    }
}
