/*
 * Read-only response to finishing a project-machine order: success flag, int return code, error
 * message and a JSON text kept as a string.
 */
package com.jalmezo.service.model.projectmachine;

/**
 * 工程机完工返回
 */
public class ProjectFinishResponse {

    private boolean IsSuccess;
    private int ReturnCode;
    private String ErrorMsg;
    private String ProJson;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public int getReturnCode() {
        return ReturnCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public String getProJson() {
        return ProJson;
    }
}
