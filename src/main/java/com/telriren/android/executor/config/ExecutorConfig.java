/*
 * One process-wide instance holding two switches that anyone can set. The holder class creates it
 * on the first getInstance call, and both fields start false.
 */
package com.telriren.android.executor.config;

public final class ExecutorConfig {

    public boolean locationEnabled;
    public boolean extendedSettingsEnabled;

    private ExecutorConfig() {
    }

    public static ExecutorConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        static final ExecutorConfig INSTANCE = new ExecutorConfig();
    }
}
