package com.dornenix.dolphin.db;

import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One line of the admin's online-order cart, a row of online_order_table: the columns of
 * order_table without ic_id.
 */
@Entity(tableName = "online_order_table")
public class OnlineMenuItem extends CartLine {

    public OnlineMenuItem() {
    }

    /** Argument order as at VendorMenuItemActivity_online. */
    @Ignore
    public OnlineMenuItem(String m_id, String u_id, String title, String desc, String price, String is_veg, String cat_id, String vendor_id, String stall_id, String cgst, String sgst, int qty, String image, String totalItemPrice) {
        super(m_id, u_id, title, desc, price, totalItemPrice, is_veg, cat_id, vendor_id, stall_id, cgst, sgst, qty, image);
    }
}
