/*
 * Starts liveness detection through reflection. It fills a configuration object with partner
 * credentials, an optional env, a non-numeric language, country, page and audio flags, a threshold
 * and non-negative timeouts. It then initialises the liveness class statically with the
 * application context and a value read back from the configuration, and starts it with the URL and
 * a proxy callback, with or without an activity. Exceptions are printed and swallowed.
 */
package com.telriren.mobrisk.launch;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telriren.mobrisk.TDRiskLivenessCallback;
import com.telriren.mobrisk.TDRiskOption;
import com.telriren.mobrisk.callback.LivenessCallbackHandler;
import com.telriren.mobrisk.util.ContextHolder;
import com.telriren.mobrisk.util.ReflectUtils;

import java.lang.reflect.Proxy;

public class LivenessLauncher {
    /**
     * Starts at 0, so a first call within 1000 ms of device boot is dropped, because
     * elapsedRealtime counts from boot.
     */
    private static long lastLaunchTime;

    // Decodes an obfuscated string: every two characters form one byte, and each byte is XOR-chained with the previous one and the key.
    private static String decrypt(String data, int key) {
        try {
            char[] chars = data.toCharArray();
            int length = chars.length / 2;
            byte[] newBytes = new byte[length];
            for (int i = 0, j = 0; i < length; i++) {
                newBytes[i] = (byte) ((("".indexOf(chars[j++]) << 4) | "".indexOf(chars[j++])));
            }
            // These key constants differ from the ones in CaptchaLauncher's decrypt, so strings
            // encoded for one class can't be decoded by the other.
            byte keyByte = (byte) (key ^ 69);
            newBytes[0] = (byte) (newBytes[0] ^ 35);
            for (int i = 1; i < length; i++) {
                newBytes[i] = (byte) (newBytes[i] ^ newBytes[i - 1] ^ keyByte);
            }
            return new String(newBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void startLiveness(TDRiskOption option, String url, TDRiskLivenessCallback callback) {
        // Passing a null activity selects the URL-only start signature further down.
        startLiveness(option, null, url, callback);
    }

    public static void startLiveness(TDRiskOption option, Activity activity, String url, TDRiskLivenessCallback callback) {
        // Ignore repeated launches within one second.
        if (SystemClock.elapsedRealtime() - lastLaunchTime <= 1000) {
            return;
        }
        lastLaunchTime = SystemClock.elapsedRealtime();
        try {
            Class<?> clazz = Class.forName(decrypt("", 13));
            Object obj = clazz.newInstance();
            ReflectUtils.invoke(clazz, obj, decrypt("", 123), option.getPartnerCode());
            ReflectUtils.invoke(clazz, obj, decrypt("", 30), option.getPartnerKey());
            // When env is empty, the configuration object keeps its own default.
            if (!TextUtils.isEmpty(option.getEnv())) {
                ReflectUtils.invoke(clazz, obj, decrypt("", 70), option.getEnv());
            }
            String language = option.getLanguage();
            // This is the complement of CaptchaLauncher: "en" is applied here, while an all-digit
            // value such as "2" is skipped here and is used only by the captcha path.
            if (!TextUtils.isEmpty(language) && !TextUtils.isDigitsOnly(language)) {
                ReflectUtils.invoke(clazz, obj, decrypt("", 25), language);
            }
            ReflectUtils.invoke(clazz, obj, decrypt("", 73), option.getCountry());
            ReflectUtils.invoke(clazz, obj, decrypt("", 117), option.isShowReadyPage());
            ReflectUtils.invoke(clazz, obj, decrypt("", 34), option.isPlayAudio());
            ReflectUtils.invoke(clazz, obj, decrypt("", 21), option.isShowSuccessResultPage());
            ReflectUtils.invoke(clazz, obj, decrypt("", 73), option.isShowFailResultPage());
            ReflectUtils.invoke(clazz, obj, decrypt("", 107), option.getlivenessDetectionThreshold());
            // A negative value leaves the default in place, while 0 is passed through. The same
            // rule holds for the three timeouts below.
            if (option.getLivenessHttpTimeOut() >= 0) {
                ReflectUtils.invoke(clazz, obj, decrypt("", 67), option.getLivenessHttpTimeOut());
            }
            if (option.getFaceMissingInterval() >= 0) {
                ReflectUtils.invoke(clazz, obj, decrypt("", 87), option.getFaceMissingInterval());
            }
            if (option.getPrepareStageTimeout() >= 0) {
                ReflectUtils.invoke(clazz, obj, decrypt("", 101), option.getPrepareStageTimeout());
            }
            if (option.getActionStageTimeout() >= 0) {
                ReflectUtils.invoke(clazz, obj, decrypt("", 49), option.getActionStageTimeout());
            }
            Class<?> livenessClass = Class.forName(decrypt("", 55));
            Class<?> cbClass = Class.forName(decrypt("", 9));
            Object cb = Proxy.newProxyInstance(livenessClass.getClassLoader(), new Class<?>[]{cbClass}, new LivenessCallbackHandler(callback));
            Object languageValue = ReflectUtils.invoke(clazz, obj, decrypt("", 25));
            // The static initialisation must come before the start call below. It receives the
            // value that the no-argument call on the configuration object just returned.
            ReflectUtils.invoke(livenessClass, null, decrypt("", 9), ContextHolder.getContext(), languageValue);
            if (activity != null) {
                // Explicit parameter types pick between the two start overloads that share one
                // name: three parameters with an activity, two without.
                ReflectUtils.invokeWithTypes(livenessClass, null, decrypt("", 61), new Class<?>[]{Activity.class, String.class, cbClass}, new Object[]{activity, url, cb});
            } else {
                ReflectUtils.invokeWithTypes(livenessClass, null, decrypt("", 61), new Class<?>[]{String.class, cbClass}, new Object[]{url, cb});
            }
        } catch (Exception e) {
            // Failures are only printed here, and nothing is reported to the callback from this
            // method.
            e.printStackTrace();
        }
    }

}
