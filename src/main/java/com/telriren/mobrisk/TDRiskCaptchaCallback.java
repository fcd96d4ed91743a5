/*
 * Receives the captcha result string on success, or a code and message on failure.
 */
package com.telriren.mobrisk;

public interface TDRiskCaptchaCallback {

    void onSuccess(String result);

    void onFailed(int code, String msg);
}
