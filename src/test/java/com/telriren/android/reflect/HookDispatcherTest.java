/*
 * Robolectric tests for HookDispatcher and MethodDescriptor. A setting read falls back to its
 * default, and resetState calls reset on a hook registered through WifiHookRegistry. invokeDefault
 * returns null for a name outside its group or without a handler. A built signature starts with
 * the class name followed directly by the method name.
 */
package com.telriren.android.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telriren.android.collector.wifi.WifiHook;
import com.telriren.android.collector.wifi.registry.WifiHookRegistry;
import com.telriren.android.shell.inter.InvokeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HookDispatcherTest {

    @Test
    public void settingReadFallsBackToTheDefault() {
        // Robolectric's settings hold no adb_enabled value here, so the default passed in comes
        // back.
        assertEquals("0", HookDispatcher.readSettingOrDefault(RuntimeEnvironment.getApplication(), "adb_enabled", "0"));
    }

    @Test
    public void resetStateResetsRegisteredHooks() {
        final int[] resets = new int[1];
        // The registry is static and has no removal, so this hook stays registered for any later
        // reset in the same class loader.
        WifiHookRegistry.register(new WifiHook() {
            @Override
            public void reset() {
                resets[0]++;
            }
        });
        HookDispatcher.resetState();
        // Exactly one reset means resetState walked the registered hooks once.
        assertEquals(1, resets[0]);
    }

    @Test
    public void dispatchForwardsNoNameOutsideItsGroupAndNoneWithoutHandler() {
        InvokeHandler handler = new InvokeHandler() {
            @Override
            public Object invoke(int code, Object[] args) {
                return "handled";
            }
        };
        // The handler would return "handled", yet a name outside the default group gives null, so
        // the handler is not reached.
        assertNull(HookDispatcher.invokeDefault("not-a-default-name", handler));
        // An empty name with no handler also gives null.
        assertNull(HookDispatcher.invokeDefault("", null));
    }

    @Test
    public void buildSignatureStartsWithClassAndMethodName() throws Exception {
        // The class name runs straight into the method name with no separator, and a method
        // without parameters adds nothing after it.
        assertEquals("java.lang.ObjecthashCode", MethodDescriptor.buildSignature(Object.class.getMethod("hashCode")));
        // Only the prefix is checked here, leaving open how the String parameter is written after
        // it.
        assertTrue(MethodDescriptor.buildSignature(String.class.getMethod("indexOf", String.class))
                .startsWith("java.lang.StringindexOf"));
    }
}
