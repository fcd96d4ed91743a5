/*
 * Keeps one process-wide list of WifiHook objects that any caller can add to and read back;
 * nothing is ever removed.
 */
package com.telriren.android.collector.wifi.registry;

import com.telriren.android.collector.wifi.WifiHook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WifiHookRegistry {

    /**
     * Copy-on-write, so a loop over this list sees a fixed snapshot even while another thread
     * registers. Null and duplicate hooks are stored as given.
     */
    private static final List<WifiHook> hooks = new CopyOnWriteArrayList<WifiHook>();

    public static void register(WifiHook hook) {
        hooks.add(hook);
    }

    /**
     * Hands out the live list itself rather than a copy.
     */
    public static List<WifiHook> getHooks() {
        return hooks;
    }
}
