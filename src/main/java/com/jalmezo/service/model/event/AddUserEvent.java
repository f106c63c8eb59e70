/*
 * Immutable event that carries only the entry point from which an account was added.
 */
package com.jalmezo.service.model.event;

/**
 * 添加了账号，from为添加入口（如"dialog"）
 */
public class AddUserEvent {

    private String from;

    public AddUserEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
