/*
 * A mutable set of options that a caller fills in through setters and passes, together with an
 * activity and a callback, to the captcha and liveness launchers, as the example does. Nothing
 * here checks values or requires any field to be set. Every setter stores exactly what it is
 * given, including null strings and negative numbers. Strings start as null and booleans as false.
 * The four int settings start at -1 instead of 0, so an explicit 0 from a caller stays distinct
 * from a value that was never set.
 */
package com.telriren.mobrisk;

public class TDRiskOption {

    /**
     * Any of these strings can still be null when the option is handed to a launcher; this class
     * never fills them in.
     */
    private String partnerCode;
    private String partnerKey;
    private String appName;
    private String env;
    private String language;
    private String country;
    private String mfaId;
    /**
     * Every flag from here down starts false, so whatever a flag switches on stays off until its
     * setter is called with true.
     */
    private boolean openLog;
    private boolean noFMDevice;
    private boolean needSeqid;
    private boolean tapToClose;
    private boolean hideLoadHud;
    private boolean hideWebCloseButton;
    private boolean skipCaptcha;
    private boolean showReadyPage;
    private boolean playAudio;
    private boolean showSuccessResultPage;
    private boolean showFailResultPage;
    /**
     * Kept as a string, not a number; the example passes "medium".
     */
    private String livenessDetectionThreshold;
    /**
     * Each of these four ints reads back as -1 until its setter is called. The example sets this
     * one to 15000 and leaves the other three at -1.
     */
    private int livenessHttpTimeOut = -1;
    private int faceMissingInterval = -1;
    private int prepareStageTimeout = -1;
    private int actionStageTimeout = -1;

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMfaId() {
        return mfaId;
    }

    public void setMfaId(String mfaId) {
        this.mfaId = mfaId;
    }

    /**
     * The boolean getters from here to getSkipCaptcha use the get prefix, and the ones after use
     * is. Code that finds a getter by name has to use the exact prefix.
     */
    public boolean getOpenLog() {
        return openLog;
    }

    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public boolean getNoFMDevice() {
        return noFMDevice;
    }

    public void setNoFMDevice(boolean noFMDevice) {
        this.noFMDevice = noFMDevice;
    }

    public boolean getNeedSeqid() {
        return needSeqid;
    }

    public void setNeedSeqid(boolean needSeqid) {
        this.needSeqid = needSeqid;
    }

    public boolean getTapToClose() {
        return tapToClose;
    }

    public void setTapToClose(boolean tapToClose) {
        this.tapToClose = tapToClose;
    }

    public boolean getHideLoadHud() {
        return hideLoadHud;
    }

    public void setHideLoadHud(boolean hideLoadHud) {
        this.hideLoadHud = hideLoadHud;
    }

    public boolean getHideWebCloseButton() {
        return hideWebCloseButton;
    }

    public void setHideWebCloseButton(boolean hideWebCloseButton) {
        this.hideWebCloseButton = hideWebCloseButton;
    }

    public boolean getSkipCaptcha() {
        return skipCaptcha;
    }

    public void setSkipCaptcha(boolean skipCaptcha) {
        this.skipCaptcha = skipCaptcha;
    }

    /**
     * From here on the boolean getters use the is prefix.
     */
    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public void setShowReadyPage(boolean showReadyPage) {
        this.showReadyPage = showReadyPage;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    public void setShowSuccessResultPage(boolean showSuccessResultPage) {
        this.showSuccessResultPage = showSuccessResultPage;
    }

    public boolean isShowFailResultPage() {
        return showFailResultPage;
    }

    public void setShowFailResultPage(boolean showFailResultPage) {
        this.showFailResultPage = showFailResultPage;
    }

    /**
     * This getter has a lowercase l after get, while its setter has an uppercase L. Each must be
     * spelled as it stands when called or looked up by name.
     */
    public String getlivenessDetectionThreshold() {
        return livenessDetectionThreshold;
    }

    public void setLivenessDetectionThreshold(String livenessDetectionThreshold) {
        this.livenessDetectionThreshold = livenessDetectionThreshold;
    }

    public int getLivenessHttpTimeOut() {
        return livenessHttpTimeOut;
    }

    public void setLivenessHttpTimeOut(int livenessHttpTimeOut) {
        this.livenessHttpTimeOut = livenessHttpTimeOut;
    }

    public int getFaceMissingInterval() {
        return faceMissingInterval;
    }

    public void setFaceMissingInterval(int faceMissingInterval) {
        this.faceMissingInterval = faceMissingInterval;
    }

    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    public void setPrepareStageTimeout(int prepareStageTimeout) {
        this.prepareStageTimeout = prepareStageTimeout;
    }

    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    public void setActionStageTimeout(int actionStageTimeout) {
        this.actionStageTimeout = actionStageTimeout;
    }
}
