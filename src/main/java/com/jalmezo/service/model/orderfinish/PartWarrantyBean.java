/*
 * Carries the warranty terms of one part: a fee class, whether it may be reported again, the
 * document it belongs to and an overdue flag; ProtectBean keeps a list of these in its Part field.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 配件保修
 *
 */

public class PartWarrantyBean {
    private int Fees;//保修期内0  保修期后1  三不包3
    private int SysIsRepeat;//可以重复申报0  不可重复申报1
    private String DocGuid;
    /**
     * Boxed Boolean, so it stays null until set, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean Overdue;

    public int getFees() {
        return Fees;
    }

    public void setFees(int fees) {
        this.Fees = fees;
    }

    public int getSysIsRepeat() {
        return SysIsRepeat;
    }

    public void setSysIsRepeat(int sysIsRepeat) {
        this.SysIsRepeat = sysIsRepeat;
    }

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        this.DocGuid = docGuid;
    }

    public Boolean getOverdue() {
        return Overdue;
    }

    public void setOverdue(Boolean overdue) {
        this.Overdue = overdue;
    }
}
