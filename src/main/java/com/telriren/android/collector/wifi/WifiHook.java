/*
 * Contract for an object that clears its own state when reset is called on it.
 */
package com.telriren.android.collector.wifi;

public interface WifiHook {

    void reset();
}
