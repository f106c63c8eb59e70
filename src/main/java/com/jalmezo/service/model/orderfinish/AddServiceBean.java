/*
 * Selectable add-on service with a name, price and selected flag. equals and hashCode look only at
 * the name, so items that differ just in price or selection match each other.
 */
package com.jalmezo.service.model.orderfinish;

import java.io.Serializable;

/**
 * 附加服务项，同名即同一项
 */
public class AddServiceBean implements Serializable {

    private String ItemName;
    private float ItemPrice;
    private boolean IsSelected;

    public String getItemName() {
        return ItemName;
    }

    public float getItemPrice() {
        return ItemPrice;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        this.IsSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AddServiceBean))
            return false;
        String name = ((AddServiceBean) o).ItemName;
        // Two null names count as equal, and a null name never equals a non-null one.
        return ItemName == null ? name == null : ItemName.equals(name);
    }

    @Override
    public int hashCode() {
        return ItemName == null ? 0 : ItemName.hashCode();
    }
}
