/*
 * Stand-in for the Moxie data-import SDK's MoxieCallBackData (a sign-in service, not served here):
 * the state of one import as reported to the callback.
 */
package com.moxie.client.manager;

public class MoxieCallBackData {

    private int code;
    private boolean loginDone;
    private String message;
    private String taskType;

    public MoxieCallBackData(int code, boolean loginDone, String message, String taskType) {
        this.code = code;
        this.loginDone = loginDone;
        this.message = message;
        this.taskType = taskType;
    }

    public int getCode() {
        return code;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    public String getMessage() {
        return message;
    }

    public String getTaskType() {
        return taskType;
    }

    @Override
    public String toString() {
        return "code=" + code + " taskType=" + taskType + " message=" + message;
    }
}
