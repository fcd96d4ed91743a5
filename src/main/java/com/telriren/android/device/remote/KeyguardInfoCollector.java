/*
 * Reports the device's lock-screen state to the collector framework by calling KeyguardManager
 * methods through reflection, with each method name coming from a decoded string. Both queries
 * fall back to false or null when the manager is missing, when the method can't be found or
 * invoked, or when it returns null. Collection does not use the given executor; the collector
 * hands itself to CollectorScheduler instead.
 */
package com.telriren.android.device.remote;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.telriren.android.device.collector.BaseInfoCollector;
import com.telriren.android.device.collector.CollectorCallback;

import java.util.concurrent.ThreadPoolExecutor;

public class KeyguardInfoCollector extends BaseInfoCollector {

    private final KeyguardManager keyguardManager;

    // Decodes a hex-encoded, chained-XOR obfuscated string.
    private static String decodeString(String str, int index) {
        try {
            int len = str.length() / 2;
            char[] tmp = str.toCharArray();
            byte[] reValue = new byte[len];
            for (int i = 0; i < len; i++) {
                reValue[i] = (byte) (("".indexOf(tmp[i * 2]) << 4) | "".indexOf(tmp[i * 2 + 1]));
            }
            // For the service lookup the key is 48 ^ 0x2c = 28. The first byte is unmasked with 6,
            // and each later byte with the previous result and the key.
            byte key = (byte) (index ^ 0x2c);
            byte last = (byte) (reValue[0] ^ 6);
            reValue[0] = last;

            for (int i = 1; i < reValue.length; i++) {
                last = (byte) (last ^ reValue[i] ^ key);
                reValue[i] = last;
            }
            return new String(reValue, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public KeyguardInfoCollector(Context context, CollectorCallback callback) {
        super(context, callback);
        // getSystemService can return null, which is why both query methods check the field first.
        this.keyguardManager =  (KeyguardManager) context.getSystemService(decodeString("", 48));
    }

    @Override
    public String getType() {
        return decodeString("", 46);
    }

    @Override
    public boolean isKeyguardLocked() {
        if (this.keyguardManager == null) {
            return false;
        }

        try {
            // getDeclaredMethod only finds methods declared on the manager's runtime class itself,
            // not inherited ones, and the method is invoked with no arguments.
            Object keyguardManagerValue = this.keyguardManager.getClass().getDeclaredMethod(decodeString("", 50)).invoke(this.keyguardManager);
            
            if (keyguardManagerValue == null) {
                return false;
            }
            
            // A non-Boolean result makes this cast throw ClassCastException, which the catch turns
            // into false.
            return (Boolean) keyguardManagerValue;
        } catch (Throwable e) {
            // reflection failed; fall back to the default below
        }

        return false;
    }

    @Override
    @Nullable
    public String getLockInfo() {
        if (this.keyguardManager != null) {
            try {
                // Whatever the method returns is reported through toString, so any result type is
                // accepted here.
                Object keyguardInfoValue = this.keyguardManager.getClass().getDeclaredMethod(decodeString("", 57)).invoke(this.keyguardManager);
                if (keyguardInfoValue == null) {
                    return null;
                }

                return keyguardInfoValue.toString();
            } catch (Throwable e) {
                // reflection failed; fall back to the default below
            }

        }
        return null;
    }

    @Override
    public void collectAsync(ThreadPoolExecutor executor) {
        // The executor argument goes unused; scheduling is left entirely to CollectorScheduler.
        CollectorScheduler.schedule(this);
    }
}
