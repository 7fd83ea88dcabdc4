/*
 * Checks of EventDispatcher. One registers a listener on event 27, sends three
 * close-system-dialogs broadcasts with different reasons, and collects the keys delivered. The
 * other registers listeners on event 30 and on 0, removes one listener while an event is being
 * dispatched, and dispatches twice. Both unregister in finally blocks because the dispatcher is a
 * shared singleton.
 */
package com.calbevex.easytouch.module.common.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyBroadcastReceiverTest {

    /** The system dialogs closing for the home key reach event 27 listeners as key 2. */
    @Test
    public void homeKeyIsDispatchedAsEvent27() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Object> keys = new ArrayList<>();
        EventDispatcher.EventListener<Integer, Object> listener = (what, key, param) -> keys.add(key);
        // Registered before the broadcasts are sent; the finally block removes the listener even
        // if a send fails.
        EventDispatcher.getInstance().register(27, listener);
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
            // Broadcast receivers run on the main looper, so nothing is delivered until it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventDispatcher.getInstance().unregister(27, listener);
        }
        // homekey arrives as key 2 and recentapps as key 3, while lock delivers nothing to event
        // 27.
        assertEquals("[2, 3]", keys.toString());
    }

    /** A listener removed while an event is being delivered is skipped, and the rest still hear it. */
    @Test
    public void unregisterDuringDispatchSkipsTheRemovedListener() {
        final EventDispatcher dispatcher = EventDispatcher.getInstance();
        final List<String> heard = new ArrayList<>();
        final EventDispatcher.EventListener<Object, Object> second = (what, id, param) -> heard.add("second");
        // During dispatch of event 30 this listener removes second, which is registered after it.
        EventDispatcher.EventListener<Object, Object> first = (what, id, param) -> {
            heard.add("first");
            dispatcher.unregister(30, second);
        };
        // A listener on 0 receives event 30 with what set to 30, so it prints "all 30".
        EventDispatcher.EventListener<Object, Object> all = (what, id, param) -> heard.add("all " + what);
        dispatcher.register(30, first);
        dispatcher.register(30, second);
        dispatcher.register(0, all);
        try {
            dispatcher.dispatch(30, null, null);
            dispatcher.dispatch(30, null, null);
        } finally {
            dispatcher.unregister(30, first);
            dispatcher.unregister(0, all);
        }
        // Trace: the first dispatch gives "all 30", then first, which removes second so second is
        // skipped; the second dispatch gives "all 30" and first again. The listener on 0 runs
        // before the event's own listeners.
        assertEquals("[all 30, first, all 30, first]", heard.toString());
    }
}
