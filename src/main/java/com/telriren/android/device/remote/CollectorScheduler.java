package com.telriren.android.device.remote;

import com.telriren.android.device.collector.BaseInfoCollector;
import com.telriren.android.device.collector.CollectorCallback;
import com.telriren.android.executor.ExecutorManager;

public class CollectorScheduler {

    // Runs the collection on the work pool and hands the collector to its callback there.
    public static void schedule(final BaseInfoCollector collector) {
        ExecutorManager.execute(new Runnable() {
            @Override
            public void run() {
                CollectorCallback callback = collector.getCallback();
                if (callback != null) {
                    callback.onCollected(collector);
                }
            }
        });
    }
}
