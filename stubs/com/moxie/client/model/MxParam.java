/*
 * Stand-in for the Moxie data-import SDK's MxParam (a sign-in service, not served here): the
 * parameters of one import.
 */
package com.moxie.client.model;

public class MxParam {

    private String userId;
    private String apiKey;
    private String function;
    private String themeColor;
    private String agreementUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
