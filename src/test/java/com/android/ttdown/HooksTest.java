/*
 * Checks the app-wide hooks. CrashHandler must be the default uncaught-exception handler and must
 * log a throwable to Crashlytics before passing it to the handler it wraps. A parse start on
 * CompositeParser must log the named analytics event, and a RemoteConfigWrapper listener must be
 * called. The crash test swaps the wrapped handler for one that records the error, and restores it
 * in finally.
 */
package com.android.ttdown;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.ttdown.remoteCfg.RemoteConfigWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.crash.CrashHandler;
import app.parser.CompositeParser;

/**
 * Job 15: the crash handler, the analytics events and the remote config (stand-ins).
 */
public class HooksTest extends AppTestBase {
    @Test
    public void uncaughtExceptionsAreCaughtAndForwarded() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        CrashHandler handler = CrashHandler.getInstance();
        Thread.UncaughtExceptionHandler previous = handler.defaultHandler;
        AtomicReference<Throwable> forwarded = new AtomicReference<>();
        // The previous handler may end the process, so Crashlytics must have the throwable first.
        handler.defaultHandler = (thread, error) -> {
            // The error is recorded only if a Crashlytics log already holds the same throwable, so
            // a set value proves the log came first.
            if (ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.throwable == error)) {
                forwarded.set(error);
            }
        };
        try {
            RuntimeException crash = new RuntimeException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, forwarded.get());
        } finally {
            // The real wrapped handler is restored even if the assertion fails, so later tests
            // keep the normal chain.
            handler.defaultHandler = previous;
        }
    }

    @Test
    public void parseEventsAreLoggedAndRemoteConfigNotifiesItsListeners() {
        CompositeParser parser = new CompositeParser();
        // init with the application context must come before any parse event.
        parser.init(app);
        parser.onParseStart(LINK);
        // A parse start alone is enough for the success event to appear under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("tik_abc_parse_success")));

        AtomicBoolean told = new AtomicBoolean();
        new RemoteConfigWrapper(app).addListener(() -> told.set(true));
        // The listener is called asynchronously, so the test waits for it instead of checking at
        // once.
        waitFor(told::get);
    }
}
