/*
 * Starts a captcha flow through reflection. It creates a configuration object, copies the
 * TDRiskOption fields into it through named setter calls, and wraps the caller's
 * TDRiskCaptchaCallback in a dynamic proxy. It then gets a captcha instance from a static factory,
 * applies one country-dependent option and starts the captcha. The static lastLaunchTime and
 * launched drive a one-second guard against repeated launches. Any exception is printed and
 * swallowed, so the caller gets no error from this class.
 */
package com.telriren.mobrisk.launch;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telriren.mobrisk.TDRiskCaptchaCallback;
import com.telriren.mobrisk.TDRiskOption;
import com.telriren.mobrisk.callback.CaptchaCallbackHandler;
import com.telriren.mobrisk.util.ReflectUtils;

import java.lang.reflect.Proxy;

public class CaptchaLauncher {
    private static long lastLaunchTime;
    /**
     * This class only ever sets it to true, after every reflective step has succeeded, so the
     * guard below starts working only after the first successful launch.
     */
    public static boolean launched;

    // Decodes an obfuscated string: every two characters form one byte, and each byte is XOR-chained with the previous one and the key.
    private static String decrypt(String data, int key) {
        try {
            char[] chars = data.toCharArray();
            int length = chars.length / 2;
            byte[] newBytes = new byte[length];
            for (int i = 0, j = 0; i < length; i++) {
                newBytes[i] = (byte) ((("".indexOf(chars[j++]) << 4) | "".indexOf(chars[j++])));
            }
            byte keyByte = (byte) (key ^ 6);
            newBytes[0] = (byte) (newBytes[0] ^ 98);
            // The chain uses the already-decoded previous byte, so the bytes must be processed
            // left to right. An odd trailing character is dropped because length is chars.length /
            // 2.
            for (int i = 1; i < length; i++) {
                newBytes[i] = (byte) (newBytes[i] ^ newBytes[i - 1] ^ keyByte);
            }
            return new String(newBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void startCaptcha(Activity activity, TDRiskOption option, TDRiskCaptchaCallback callback) {
        // After a successful launch, ignore repeated launches within one second.
        if (launched) {
            // For example, a success at 5000 ms followed by a call at 5800 ms gives 800 ≤ 1000, so
            // the call is dropped. A call at 6001 ms proceeds.
            if (SystemClock.elapsedRealtime() - lastLaunchTime <= 1000) return;
        }
        // The timestamp is updated before the try, so a launch that fails later still counts as
        // the last attempt.
        lastLaunchTime = SystemClock.elapsedRealtime();
        try {
            Class<?> clazz = Class.forName(decrypt("", 54));
            Object obj = clazz.newInstance();
            ReflectUtils.invoke(clazz, obj, decrypt("", 87), option.getPartnerCode());
            ReflectUtils.invoke(clazz, obj, decrypt("", 14), option.getAppName());

            String language = option.getLanguage();
            // Only an all-digit language is used here. A digit string beyond int range makes
            // parseInt throw, which ends the launch through the catch below.
            if (!TextUtils.isEmpty(language) && TextUtils.isDigitsOnly(language)) {
                int languageCode = Integer.parseInt(language);
                // The value "0" is skipped. A negative value can't reach this line because a minus
                // sign fails isDigitsOnly.
                if (languageCode > 0) ReflectUtils.invoke(clazz, obj, decrypt("", 86), languageCode);
            }

            ReflectUtils.invoke(clazz, obj, decrypt("", 30), option.getOpenLog());
            ReflectUtils.invoke(clazz, obj, decrypt("", 20), option.getNoFMDevice());
            ReflectUtils.invoke(clazz, obj, decrypt("", 50), option.getNeedSeqid());
            ReflectUtils.invoke(clazz, obj, decrypt("", 30), option.getTapToClose());
            ReflectUtils.invoke(clazz, obj, decrypt("", 74), option.getHideLoadHud());
            ReflectUtils.invoke(clazz, obj, decrypt("", 15), option.getHideWebCloseButton());
            ReflectUtils.invoke(clazz, obj, decrypt("", 88), option.getSkipCaptcha());
            ReflectUtils.invoke(clazz, obj, decrypt("", 31), option.getMfaId());

            Class<?> captchaClass = Class.forName(decrypt("", 112));
            Class<?> cbClass = Class.forName(decrypt("", 47));
            // The proxy is defined in the captcha class's loader so that the callback interface
            // resolves there. CaptchaCallbackHandler forwards the calls to the caller's callback.
            Object cb = Proxy.newProxyInstance(captchaClass.getClassLoader(), new Class<?>[]{cbClass}, new CaptchaCallbackHandler(callback));
            // obj now holds the captcha instance returned by the factory, not the configuration
            // object, so the calls below target the captcha.
            obj = ReflectUtils.invoke(captchaClass, null, decrypt("", 66), activity, ReflectUtils.invoke(clazz, obj, decrypt("", 67)), cb);
            // A null country makes setOptionValue throw on equals, so the launch stops and
            // launched stays unchanged.
            setOptionValue(obj, option.getCountry());
            ReflectUtils.invoke(captchaClass, obj, decrypt("", 22));
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a field name and value key by testing country against three decoded strings, first
     * match wins, and falls back to the defaults set first. It then passes the chosen name and the
     * decoded value to invokeByClassName.
     */
    private static void setOptionValue(Object captcha, String country) {
        String fieldName = decrypt("", 58);
        int valueKey = 86;
        if (country.equals(decrypt("", 108))) {
            fieldName = decrypt("", 85);
            valueKey = 34;
        } else if (country.equals(decrypt("", 61))) {
            fieldName = decrypt("", 29);
            valueKey = 7;
        } else if (country.equals(decrypt("", 1))) {
            fieldName = decrypt("", 72);
            valueKey = 28;
        }
        String value = decrypt("", valueKey);
        ReflectUtils.invokeByClassName(decrypt("", 22), captcha,
                decrypt("", 15), value, fieldName, 1);
    }

}
