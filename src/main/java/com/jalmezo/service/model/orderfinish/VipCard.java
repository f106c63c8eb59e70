/*
 * Read-only state of a membership card: an int state with a message, the card number, an int
 * guarantee value, and end and buy dates kept as strings.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 金卡
 */
public class VipCard {

    /**
     * An unset state reads as 0; no state values are defined in this class.
     */
    private int VipCardState;
    private String VipCardMessage;
    private String VipCardNo;
    private int VipCardGuarantee;
    private String VipCardEndDate;
    private String VipCardBuyDate;

    public int getVipCardState() {
        return VipCardState;
    }

    public String getVipCardMessage() {
        return VipCardMessage;
    }

    public String getVipCardNo() {
        return VipCardNo;
    }

    public int getVipCardGuarantee() {
        return VipCardGuarantee;
    }

    public String getVipCardEndDate() {
        return VipCardEndDate;
    }

    public String getVipCardBuyDate() {
        return VipCardBuyDate;
    }
}
