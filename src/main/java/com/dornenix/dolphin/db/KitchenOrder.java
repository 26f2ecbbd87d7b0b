/*
 * Holds one kitchen_order row: six columns set once in the constructor and read back through
 * getters, plus a status that only setStatus changes. Because status is not a constructor
 * argument, a freshly built KitchenOrder has a null status until setStatus is called.
 */
package com.dornenix.dolphin.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An order waiting in the kitchen, a row of kitchen_order. MenuItemDao_Impl builds it through the
 * constructor, then sets the public id and calls setStatus.
 */
@Entity(tableName = "kitchen_order")
public class KitchenOrder {

    @PrimaryKey(autoGenerate = true)
    public int id;
    private String o_id;
    private String order_no;
    private String name;
    private String total;
    private String time;
    private String mobile;
    private String status;

    public KitchenOrder(String o_id, String order_no, String name, String total, String time, String mobile) {
        this.o_id = o_id;
        this.order_no = order_no;
        this.name = name;
        this.total = total;
        this.time = time;
        this.mobile = mobile;
    }

    public String getO_id() {
        return o_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public String getTime() {
        return time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so status is the one column that can change after construction.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
