/*
 * Runs two shell commands through RootRequest on the shared RootShell, recording each reported
 * exit code under its command text. It then polls until both codes are in and the shell is no
 * longer busy. The command "false" must report 1, "test -d /" must report 0, and the shell must
 * end in READY.
 */
package com.calbevex.easytouch.module.common.root;

import static org.junit.Assert.assertEquals;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Needs an "su" on the PATH (stubs/su stands in for the device's). */
@RunWith(RobolectricTestRunner.class)
public class RootRequestTest {

    /** Each command runs in the shared root shell and reports its own exit code. */
    @Test
    public void commandsRunThroughTheRootShell() throws Exception {
        // Concurrent map, as the results may arrive on a thread other than the polling one.
        final Map<String, Integer> exitCodes = new ConcurrentHashMap<>();
        RootRequest.Builder builder = RootRequest.Builder.create(RuntimeEnvironment.getApplication());
        // Commands are set on the builder's field before execute, which reads them from the
        // builder.
        builder.commands = Arrays.asList("false", "test -d /");
        new RootRequest().execute(new UnboundedDisposableSubscriber<RootRequest.Command>() {
            @Override
            public void onNext(RootRequest.Command command) {
                exitCodes.put(command.cmd, command.state.exitCode);
            }
        }, builder);
        // Ends once both codes are in and the shell is no longer BUSY, or after 1000 rounds of
        // idling the main looper and sleeping 10 ms (about 10 s).
        for (int i = 0; i < 1000 && (exitCodes.size() < 2 || RootShell.state == RootShell.ShellState.BUSY); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(Integer.valueOf(1), exitCodes.get("false"));
        assertEquals(Integer.valueOf(0), exitCodes.get("test -d /"));
        assertEquals(RootShell.ShellState.READY, RootShell.state);
    }
}
