/*
 * Serializable wrapper for one text value; toString returns that text so it can be displayed
 * directly.
 */
package com.jalmezo.service.model;

import java.io.Serializable;

/**
 * 产品用途
 */
public class SakuraProductUsage implements Serializable {

    private String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    @Override
    public String toString() {
        return Text;
    }
}
