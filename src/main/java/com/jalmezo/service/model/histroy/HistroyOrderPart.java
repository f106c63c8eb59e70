/*
 * Holds a part's name and number plus an int quantity, each with a plain getter and setter and no
 * checks, so QTY starts at 0 until set.
 */
package com.jalmezo.service.model.histroy;

public class HistroyOrderPart {
    private String NewPartName;
    private String NewPartNum;
    private int QTY;

    public String getNewPartName() {
        return NewPartName;
    }

    public void setNewPartName(String newPartName) {
        NewPartName = newPartName;
    }

    public String getNewPartNum() {
        return NewPartNum;
    }

    public void setNewPartNum(String newPartNum) {
        NewPartNum = newPartNum;
    }

    public int getQTY() {
        return QTY;
    }

    public void setQTY(int QTY) {
        this.QTY = QTY;
    }
}
