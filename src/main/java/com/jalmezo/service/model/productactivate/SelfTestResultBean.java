/*
 * Read-only outcome of one self-test item: its name, a pass flag and an error text, with no
 * setters.
 */
package com.jalmezo.service.model.productactivate;

/**
 * 自检结果
 */
public class SelfTestResultBean {

    private String TestName;
    private boolean Pass;
    private String TestError;

    public String getTestName() {
        return TestName;
    }

    public boolean getPass() {
        return Pass;
    }

    public String getTestError() {
        return TestError;
    }
}
