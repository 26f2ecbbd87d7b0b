package com.dornenix.dolphin.db;

import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One line of the vendor's cart, a row of order_table: the columns of a CartLine and ic_id, the
 * card ordered for. The columns and their order are those MenuItemRoomDatabase_Impl creates.
 */
@Entity(tableName = "order_table")
public class MenuItem extends CartLine {

    private String ic_id;

    public MenuItem() {
    }

    /** Argument order as at VendorMenuItemActivity: totalItemPrice follows price. */
    @Ignore
    public MenuItem(String u_id, String m_id, String ic_id, String title, String desc, String price, String totalItemPrice, String is_veg, String cat_id, String vendor_id, String stall_id, String cgst, String sgst, int qty, String image) {
        super(m_id, u_id, title, desc, price, totalItemPrice, is_veg, cat_id, vendor_id, stall_id, cgst, sgst, qty, image);
        this.ic_id = ic_id;
    }

    public String getIc_id() {
        return ic_id;
    }

    public void setIc_id(String ic_id) {
        this.ic_id = ic_id;
    }
}
