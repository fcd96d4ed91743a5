/*
 * Robolectric tests for the remote device code. The first checks that KeyguardInfoCollector hands
 * itself to its callback on a thread other than the caller's. It also checks that, with no
 * keyguard service, it reports unlocked and no lock info. The second sends a query through the
 * binder stub and checks the joined reply and the null case of asInterface.
 */
package com.telriren.android.device.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telriren.android.device.collector.BaseInfoCollector;
import com.telriren.android.device.collector.CollectorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceRemoteTest {

    @Test
    public void keyguardCollectionReachesItsCallbackOnThePool() throws Exception {
        final Thread caller = Thread.currentThread();
        // One-element arrays let the anonymous callback store results that the test thread reads
        // after the latch.
        final BaseInfoCollector[] seen = new BaseInfoCollector[1];
        final Thread[] on = new Thread[1];
        final CountDownLatch done = new CountDownLatch(1);
        KeyguardInfoCollector collector = new KeyguardInfoCollector(RuntimeEnvironment.getApplication(),
                new CollectorCallback() {
                    @Override
                    public void onCollected(BaseInfoCollector collector) {
                        seen[0] = collector;
                        on[0] = Thread.currentThread();
                        done.countDown();
                    }
                });
        // The executor argument is null, and the callback is still expected within the wait below.
        collector.collectAsync(null);
        // await returns false on timeout, which fails the test instead of hanging it. Its
        // countDown also makes the callback's writes visible to this thread.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(collector, seen[0]);
        // A different thread from the caller shows that the callback did not run inline.
        assertNotSame(caller, on[0]);
        // Without a keyguard service the collector falls back to its defaults.
        assertFalse(collector.isKeyguardLocked());
        assertNull(collector.getLockInfo());
    }

    @Test
    public void queryInfoRoundTripsThroughTheRemoteBinder() throws Exception {
        // The stub wraps a RemoteInfoService built with an empty string. The reply joins the three
        // arguments as tag:params@device.
        IRemoteService service = IRemoteService.Stub.asInterface(new RemoteInfoService(""));
        assertEquals("tag:params@device", service.queryInfo("tag", "params", "device"));
        // asInterface returns null for a null binder rather than a proxy.
        assertNull(IRemoteService.Stub.asInterface(null));
    }
}
