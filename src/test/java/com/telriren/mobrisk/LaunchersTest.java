/*
 * Tests the captcha and liveness launchers, ReflectUtils and CaptchaCallbackHandler under
 * Robolectric. Every call on the shared callback is written as text into one StringBuilder, and
 * each test checks that text.
 */
package com.telriren.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;

import com.telriren.mobrisk.callback.CaptchaCallbackHandler;
import com.telriren.mobrisk.launch.CaptchaLauncher;
import com.telriren.mobrisk.launch.LivenessLauncher;
import com.telriren.mobrisk.util.ReflectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {

    /**
     * JUnit makes a new instance for each test, so this starts empty every time; an empty string
     * means no callback ran.
     */
    private final StringBuilder heard = new StringBuilder();

    private final TDRiskCaptchaCallback captchaCallback = new TDRiskCaptchaCallback() {
        @Override
        public void onSuccess(String result) {
            heard.append("success ").append(result);
        }

        @Override
        public void onFailed(int code, String msg) {
            heard.append("failed ").append(code).append(' ').append(msg);
        }
    };

    @Test
    public void launchersStopWhereTheModuleIsMissing() {
        TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("demo");
        option.setCountry("cn");
        option.setLanguage("1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemClock.sleep(2000);
        CaptchaLauncher.startCaptcha(activity, option, captchaCallback);
        // The captcha launch is expected not to set the launched flag.
        assertFalse(CaptchaLauncher.launched);
        LivenessLauncher.startLiveness(option, "https://example.invalid", null);
        // Neither launch may reach the callback.
        assertEquals("", heard.toString());
    }

    @Test
    public void reflectUtilsMatchesPrimitivesAndGivesNullForAMissingMethod() {
        // The boxed Integer 1 must match the primitive int parameter of substring, giving
        // "hello".substring(1), which is "ello".
        assertEquals("ello", ReflectUtils.invoke(String.class, "hello", "substring", 1));
        // A method or class that cannot be found gives null instead of throwing.
        assertNull(ReflectUtils.invoke(String.class, "hello", "noSuchMethod", 1));
        assertNull(ReflectUtils.invokeByClassName("no.such.Class", null, "run"));
    }

    @Test
    public void handlerForwardsTheModulesCallToTheCallersCallback() {
        // The proxy sends each call on the interface through CaptchaCallbackHandler, so
        // onFailed(7, "timeout") should reach captchaCallback and leave "failed 7 timeout".
        TDRiskCaptchaCallback module = (TDRiskCaptchaCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TDRiskCaptchaCallback.class}, new CaptchaCallbackHandler(captchaCallback));
        module.onFailed(7, "timeout");
        assertEquals("failed 7 timeout", heard.toString());
    }
}
