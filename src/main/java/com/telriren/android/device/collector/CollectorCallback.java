/*
 * Receives the collector itself back once its collection is reported.
 */
package com.telriren.android.device.collector;

public interface CollectorCallback {

    void onCollected(BaseInfoCollector collector);
}
