/*
 * Groups the three parts chosen while creating a simple work order (product, client and address)
 * into one object; each part stays null until its setter runs.
 */
package com.jalmezo.service.model.createorder;

/**
 * 创建简单工单 - CreateOrderBean
 * 
 */
public class CreateOrderBean {

    private ProductSearchInfo ProductBean;
    /**
     * These fields share their type's name; in expressions inside this class, the bare name means
     * the field.
     */
    private ClientBean ClientBean;
    private AddressBean AddressBean;

    public ProductSearchInfo getProductBean() {
        return ProductBean;
    }

    public void setProductBean(ProductSearchInfo productBean) {
        ProductBean = productBean;
    }

    public ClientBean getClientBean() {
        return ClientBean;
    }

    public void setClientBean(ClientBean clientBean) {
        ClientBean = clientBean;
    }

    public AddressBean getAddressBean() {
        return AddressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        AddressBean = addressBean;
    }
}
