package com.dornenix.dolphin.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A prepared order of the vendor, a row of vendor_order_table. MenuItemDao_Impl builds it through
 * the constructor and then sets the public id.
 */
@Entity(tableName = "vendor_order_table")
public class VendorOrder {

    @PrimaryKey(autoGenerate = true)
    public int id;
    private String o_id;
    private String name;
    private String total;
    private String time;
    private String status;

    public VendorOrder(String o_id, String name, String total, String time, String status) {
        this.o_id = o_id;
        this.name = name;
        this.total = total;
        this.time = time;
        this.status = status;
    }

    public String getO_id() {
        return o_id;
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

    public String getStatus() {
        return status;
    }
}
