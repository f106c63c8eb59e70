/*
 * Read-only record of a title plus action and controller names, each returned by its own getter.
 */
package com.jalmezo.service.model;

/**
 * 镜像页面
 */
public class MirroItem {

    private String Title;
    private String ActionName;
    private String ControllerName;

    public String getTitle() {
        return Title;
    }

    public String getActionName() {
        return ActionName;
    }

    public String getControllerName() {
        return ControllerName;
    }
}
