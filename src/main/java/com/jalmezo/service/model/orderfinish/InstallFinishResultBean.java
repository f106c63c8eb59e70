/*
 * Holds the outcome of finishing an installation: an activation flag, an activation type code and
 * a list of RegisterFileBean entries, with plain accessors and no logic.
 */
package com.jalmezo.service.model.orderfinish;

import java.util.List;

public class InstallFinishResultBean {
    private boolean IsActivation;
    private int ActivationType;
    private List<RegisterFileBean> ListFilePath;

    public boolean isActivation() {
        return IsActivation;
    }

    /**
     * Accessor names drop the Is prefix but read and write IsActivation.
     */
    public void setActivation(boolean activation) {
        IsActivation = activation;
    }

    public int getActivationType() {
        return ActivationType;
    }

    public void setActivationType(int activationType) {
        ActivationType = activationType;
    }

    public List<RegisterFileBean> getListFilePath() {
        return ListFilePath;
    }

    public void setListFilePath(List<RegisterFileBean> listFilePath) {
        ListFilePath = listFilePath;
    }
}
