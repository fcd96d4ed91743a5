/*
 * Base type for a collector that keeps an Android context and a callback. A subclass names its
 * type, reports whether the keyguard is locked and its lock info (which may be null), and starts
 * its work on an executor it is given. The callback receives the finished collector through
 * getCallback.
 */
package com.telriren.android.device.collector;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class BaseInfoCollector {

    protected final Context context;
    protected final CollectorCallback callback;

    public BaseInfoCollector(Context context, CollectorCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public CollectorCallback getCallback() {
        return callback;
    }

    public abstract String getType();

    public abstract boolean isKeyguardLocked();

    @Nullable
    public abstract String getLockInfo();

    public abstract void collectAsync(ThreadPoolExecutor executor);
}
