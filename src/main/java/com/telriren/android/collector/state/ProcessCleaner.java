package com.telriren.android.collector.state;

public class ProcessCleaner {

    // No per-process state is kept in this library, so there is nothing to clear.
    public static void clean() {
    }
}
