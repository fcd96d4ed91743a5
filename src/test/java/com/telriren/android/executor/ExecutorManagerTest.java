/*
 * Checks that each of ExecutorManager's three ways of running work runs a job on a thread other
 * than the caller's. Also checks that DebugFlags.enableAll sets all three flags.
 */
package com.telriren.android.executor;

import static org.junit.Assert.assertTrue;

import com.telriren.android.debug.DebugFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExecutorManagerTest {

    @Test
    public void runsWorkOnThePoolsAndTheHandlerThread() throws Exception {
        final Thread caller = Thread.currentThread();
        // Counts down only when the job runs off the test thread. A job run inline would leave the
        // latch above zero, and the await would time out.
        final CountDownLatch ran = new CountDownLatch(3);
        Runnable job = new Runnable() {
            @Override
            public void run() {
                if (Thread.currentThread() != caller) {
                    ran.countDown();
                }
            }
        };
        ExecutorManager.execute(job);
        ExecutorManager.executeCached(job);
        ExecutorManager.postToHandler(job);
        // Passes only if all three jobs ran within five seconds on some other thread.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void enableAllTurnsOnEveryFlag() {
        DebugFlags.enableAll();
        assertTrue(DebugFlags.logEnabled && DebugFlags.dumpEnabled && DebugFlags.traceEnabled);
    }
}
