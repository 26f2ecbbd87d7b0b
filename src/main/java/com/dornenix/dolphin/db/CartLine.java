/*
 * Room also reads columns from an entity's superclass fields, so each field here becomes a column
 * of both order_table and online_order_table, and the foodId key serves both. Subclasses add only
 * their own columns and pass their constructor arguments through the protected constructor, which
 * takes them in its own order. Prices, totals and tax rates are kept as text; only foodId and qty
 * are int.
 */
package com.dornenix.dolphin.db;

import androidx.room.PrimaryKey;

/**
 * The columns a cart line has in both carts: the vendor's (MenuItem, order_table) and the admin's
 * online order (OnlineMenuItem, online_order_table). MenuItemDao_Impl reads rows through the
 * no-argument constructors and the setters.
 */
public abstract class CartLine {

    /**
     * With autoGenerate, a foodId of 0 on insert lets SQLite assign the next key. A line built
     * through the argument constructor keeps 0 until then.
     */
    @PrimaryKey(autoGenerate = true)
    private int foodId;
    private String m_id;
    private String title;
    private String desc;
    private String price;
    private String is_veg;
    private String cat_id;
    private String vendor_id;
    private String stall_id;
    private String cgst;
    private String sgst;
    /**
     * The count of this item in the cart. It is the only quantity here held as int; price and
     * totalItemPrice are text.
     */
    private int qty;
    private String image;
    private String totalItemPrice;
    private String u_id;

    /**
     * Protected, so only subclasses and Room's generated code use it; Room then fills every column
     * through the setters.
     */
    protected CartLine() {
    }

    /** foodId is left 0 so the insert assigns one. */
    protected CartLine(String m_id, String u_id, String title, String desc, String price, String totalItemPrice, String is_veg, String cat_id, String vendor_id, String stall_id, String cgst, String sgst, int qty, String image) {
        // The parameter order (m_id before u_id, totalItemPrice after price) is this constructor's
        // own. MenuItem and OnlineMenuItem take their arguments in other orders and reorder them
        // when they call it.
        this.m_id = m_id;
        this.u_id = u_id;
        this.title = title;
        this.desc = desc;
        this.price = price;
        this.totalItemPrice = totalItemPrice;
        this.is_veg = is_veg;
        this.cat_id = cat_id;
        this.vendor_id = vendor_id;
        this.stall_id = stall_id;
        this.cgst = cgst;
        this.sgst = sgst;
        this.qty = qty;
        this.image = image;
    }

    public int getFoodId() {
        return foodId;
    }

    /**
     * Room calls this after a read so the entity carries its row key; a line about to be inserted
     * should keep 0 here.
     */
    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_veg() {
        return is_veg;
    }

    public void setIs_veg(String is_veg) {
        this.is_veg = is_veg;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getStall_id() {
        return stall_id;
    }

    public void setStall_id(String stall_id) {
        this.stall_id = stall_id;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTotalItemPrice() {
        return totalItemPrice;
    }

    public void setTotalItemPrice(String totalItemPrice) {
        this.totalItemPrice = totalItemPrice;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }
}
