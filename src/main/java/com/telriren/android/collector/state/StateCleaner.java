package com.telriren.android.collector.state;

public class StateCleaner {

    // No collected state is kept in this library, so there is nothing to clear.
    public static void clean() {
    }
}
