package com.jalmezo.service.model;

/**
 * Describes one item by an int item id, an int title id, a summary, an important string and a flag
 * for showing a top line. Both constructors assign every field; the shorter one sets important to
 * an empty string.
 */
public class ItemBean {

    /**
     * The false initializer is overwritten by both constructors.
     */
    private boolean showTopLine = false;
    private int itemId;
    private String summary;
    private int titleId;
    private String important;

    public ItemBean(boolean showTopLine, int itemId, int titleId, String summary) {
        this.showTopLine = showTopLine;
        this.itemId = itemId;
        this.summary = summary;
        this.titleId = titleId;
        // An empty string rather than null, so getImportant returns a non-null value for objects
        // built this way unless setImportant later stores null.
        this.important = "";
    }

    public ItemBean(boolean showTopLine, int itemId, int titleId, String summary, String important) {
        this.showTopLine = showTopLine;
        this.itemId = itemId;
        this.summary = summary;
        this.titleId = titleId;
        this.important = important;
    }

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Named setTitle although it writes titleId, the value getTitleId returns.
     */
    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
