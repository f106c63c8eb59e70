/*
 * Base result with a success flag and a message. The flag reads false and the message null until
 * set, and subclasses add further fields.
 */
package com.jalmezo.service.model;

public class MessageResult {

    private boolean Sucess;
    private String Message;

    public MessageResult() {
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public boolean isSucess() {
        return Sucess;
    }

    public void setSucess(boolean sucess) {
        this.Sucess = sucess;
    }

}
