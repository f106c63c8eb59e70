/*
 * Keeps one row of latitude and longitude for each order id and order type in the local
 * OrderImageLocation table, through FinalDb. single builds a where clause from the two keys and
 * returns the first match. saveLocation calls single to choose between inserting a new row and
 * updating the one it found. It copies coordinates only from the AppLocation row fetched with the
 * key "1000", so that row has to be stored first for a save to carry real positions.
 */
package com.jalmezo.service.model.db;

import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.utils.DateUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 单据图片定位记录
 */
@Table(name = "OrderImageLocation")
public class OrderImageLocation {

    /**
     * Local primary key, used by FinalDb for update and delete; the order lookup does not use it.
     */
    @Id
    private int id;//系统编号,本地使用

    private String OrderId;

    private OrderTypeEnum OrderType;

    private double Latitude; //纬度

    private double Longitude; //经度

    private String CreateOn;

    private String ModifyOn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public OrderTypeEnum getOrderType() {
        return OrderType;
    }

    public void setOrderType(OrderTypeEnum orderType) {
        OrderType = orderType;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    public String getModifyOn() {
        return ModifyOn;
    }

    public void setModifyOn(String modifyOn) {
        ModifyOn = modifyOn;
    }

    /**
     * Returns the first row whose OrderId and OrderType both match, or null when none match.
     * orderType must not be null because its getValue() is read, and a null orderID becomes the
     * text null inside the quotes.
     */
    public static OrderImageLocation single(FinalDb db, String orderID, OrderTypeEnum orderType) {
        // 转义单引号,防止拼接的条件语句被破坏
        String safeOrderId = orderID == null ? null : orderID.replace("'", "''");
        // OrderType is compared as the number from getValue(). OrderId is compared as quoted text
        // with each single quote doubled, so an id O'12 is written as 'O''12' and SQL reads it
        // back as O'12.
        List<OrderImageLocation> list = db.findAllByWhere(OrderImageLocation.class, "OrderId = '" + safeOrderId + "' and OrderType= " + orderType.getValue());
        if (list != null && list.size() > 0)
            return list.get(0);
        else
            return null;
    }

    public static void saveLocation(FinalDb db, String orderID, OrderTypeEnum orderType) {
        OrderImageLocation location = OrderImageLocation.single(db, orderID, orderType);
        // isInsert records whether single found nothing, and it later picks save or update for the
        // same object.
        boolean isInsert = false;
        if (location == null) {
            isInsert = true;
            location = new OrderImageLocation();
            location.OrderId = orderID;
            location.OrderType = orderType;
            location.CreateOn = DateUtils.getCurrentTimestamp();
        } else {
            // A found row keeps its CreateOn and only gets a new ModifyOn; a new row gets CreateOn
            // and leaves ModifyOn null.
            location.ModifyOn = DateUtils.getCurrentTimestamp();
        }

        // Without this AppLocation row, a new record is saved with 0.0 coordinates and a found
        // record keeps its old ones.
        AppLocation appLocation = AppLocation.single(db, "1000");
        if (appLocation != null) {
            location.Latitude = appLocation.getLatitude();
            location.Longitude = appLocation.getLongitude();
        }

        if (isInsert) {
            db.save(location);
        } else {
            db.update(location);
        }
    }
}
