/*
 * Tests NetworkInfoProvider with Integer as its target class. Each of the four reads is expected
 * to give null, and invoke is expected to call Integer.parseInt by name and argument count, with
 * failures becoming null.
 */
package com.telriren.android.network.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoProviderTest {

    @Test
    public void readsGiveNullWhereTheTargetHasNoSuchMethod() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Integer serves as a target on which every read below is expected to return null.
        NetworkInfoProvider provider = new NetworkInfoProvider(Integer.class);
        assertNull(provider.getLocationInfo(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE)));
        assertNull(provider.readWifiInfo(wifi.getConnectionInfo()));
        assertNull(provider.readWifiState(wifi));
        assertNull(provider.readWifiDetail(wifi.getConnectionInfo()));
    }

    @Test
    public void invokeCallsTheStaticMethodOfThatNameAndCount() {
        NetworkInfoProvider provider = new NetworkInfoProvider(Integer.class);
        // One argument matches the one-parameter parseInt, and the boxed 42 equals the literal
        // after autoboxing.
        assertEquals(42, provider.invoke("parseInt", "42"));
        // Integer has no parseInt without parameters, so nothing matches and the result is null.
        assertNull(provider.invoke("parseInt"));
        // The NumberFormatException from the call is caught inside and comes back as null instead
        // of reaching the test.
        assertNull(provider.invoke("parseInt", "not a number"));
    }
}
