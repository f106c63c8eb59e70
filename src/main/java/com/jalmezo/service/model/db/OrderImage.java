/*
 * Tracks image files attached to orders as rows of the FinalDb table OrderImage, looked up by
 * order id, order type and tag. saveImage inserts a row for a new key, or points an existing row
 * at a new path and deletes the old file when the path changes. delegeImage removes both the file
 * and the row, and count reports how many of an order's stored paths still exist on disk. Every
 * query uses the same where clause form, with quotes in ids and tags doubled and the order type
 * written as the number from getValue.
 */
package com.jalmezo.service.model.db;

import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.utils.DateUtils;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 订单-图片
 * 
 */
@Table(name = "OrderImage")
public class OrderImage {

    @Id
    private int id;

    /** 订单ID */
    private String OrderId;

    /** 类型 */
    private OrderTypeEnum OrderType;

    /** 图片地址 */
    private String Path;

    /** 标签 */
    private String Tag;

    /** 创建时间 */
    private String CreateOn;

    /** 修改时间 */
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

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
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
     * Returns the first row matching all three keys, or null when none matches or findAll returns
     * null; any further matches are ignored.
     */
    public static OrderImage single(FinalDb db, String orderID, OrderTypeEnum orderType, String tag) {
        List<OrderImage> list = db.findAllByWhere(OrderImage.class, "OrderId = '" + escape(orderID) + "' and OrderType= " + orderType.getValue()
                + " and Tag= '" + escape(tag) + "'");
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /** SQL字符串中的单引号转义 */
    private static String escape(String value) {
        // Doubles single quotes, the same way the where clauses expect: a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 订单图片数量统计
     * 
     * @param db
     * @param orderID
     * @param orderType
     * @return int
     */
    public static int count(FinalDb db, String orderID, OrderTypeEnum orderType) {
        // Counts only rows whose file exists. For example, an order with three rows where one file
        // was removed gives 2.
        int count = 0;
        List<OrderImage> list = db.findAllByWhere(OrderImage.class, "OrderId = '" + escape(orderID) + "' and OrderType= " + orderType.getValue());
        for (OrderImage orderImage : list) {
            File file = new File(orderImage.Path);
            if (file.exists()) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * 依据orderID，orderType，Tag，删除
     * 
     * @param db
     * @param orderID
     * @param orderType
     * @param tag
     */
    public static void delegeImage(FinalDb db, String orderID, OrderTypeEnum orderType, String tag) {
        // Only the first match for the key is deleted, together with its file if present.
        OrderImage orderImage = single(db, orderID, orderType, tag);
        if (orderImage != null) {
            File file = new File(orderImage.Path);
            if (file.exists()) {
                file.delete();
            }
            db.delete(orderImage);
        }
    }

    /**
     * 保存图片
     * 
     * @param db
     * @param orderID
     * @param orderType
     * @param path
     * @param tag
     */
    public static void saveImage(FinalDb db, String orderID, OrderTypeEnum orderType, String path, String tag) {
        boolean isInsert;
        OrderImage orderImage = single(db, orderID, orderType, tag);
        // No row exists yet, so a new one is filled with the key, the path and CreateOn, and
        // ModifyOn is left null.
        if (orderImage == null) {
            isInsert = true;
            orderImage = new OrderImage();
            orderImage.OrderId = orderID;
            orderImage.OrderType = orderType;
            orderImage.Path = path;
            orderImage.Tag = tag;
            orderImage.CreateOn = DateUtils.getCurrentTimestamp();
        } else {
            isInsert = false;
            // The old file is removed when the row will no longer point to it.
            File file = new File(orderImage.Path);
            // Example: if the stored path is a.jpg, saving b.jpg deletes a.jpg, while saving a.jpg
            // again deletes nothing.
            if (file.exists() && !orderImage.Path.equals(path)) {
                file.delete();
            }
            // Only Path and ModifyOn change on an update; CreateOn keeps its first value.
            orderImage.Path = path;
            orderImage.ModifyOn = DateUtils.getCurrentTimestamp();
        }
        // isInsert picks save for the newly built object and update for the row that was loaded.
        if (isInsert) {
            db.save(orderImage);
        } else {
            db.update(orderImage);
        }
    }
}
