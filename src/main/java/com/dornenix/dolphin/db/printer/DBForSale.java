/*
 * Describes one sale line held in the Item_master SQLite table. The static constants give the
 * table name, the column names and the CREATE TABLE statement. Instances carry one row's values
 * between DataCreateModals and the rest of the app. DataCreateModals runs CREATE_TABLE when the
 * database is first made. It reads rows back either through the all-arguments constructor or
 * through the empty constructor followed by setters. Every value except the id is a String,
 * because every column but id is declared TEXT.
 */
package com.dornenix.dolphin.db.printer;

public class DBForSale {

    private int id;
    /**
     * Every query in DataCreateModals uses this name. Renaming it here leaves databases already on
     * a device with the old table until DATABASE_VERSION is raised and onUpgrade recreates it.
     */
    public static final String TABLE_NAME = "Item_master";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_product_name = "product_name";
    public static final String COLUMN_it_id = "it_id";
    public static final String COLUMN_amount = "amount";
    /**
     * The stored column is named Qty, so queries must go through this constant rather than assume
     * the name items_qty.
     */
    public static final String COLUMN_items_qty = "Qty";
    public static final String COLUMN_GST_Percent="gst_per";
    public static final String COLUMN_GST_Amount_Act="gst_amt";
    public static final String COLUMN_GST_Type="item_gst_type";
    public static final String COLUMN_Total_RateWithQTY="total_amount_with_qty";
    public static final String COLUMN_Total_GStWithQty="total_gst_qty";
    public static final String COLUMN_Garnd_Total="grand_total";

    private String product_name;
    private String it_id;
    private String amount;
    private String Qty ;
    private String gst_per;
    private String gst_amt;
    private String total_amount_with_qty;
    private String total_gst_qty;
    private String grand_total;
    private String item_gst_type;


    // Create table SQL query

    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_product_name + " TEXT,"
                    + COLUMN_it_id + " TEXT,"
                    + COLUMN_amount + " TEXT,"
                    + COLUMN_items_qty + " TEXT,"
                    + COLUMN_GST_Percent + " TEXT,"
                    + COLUMN_GST_Amount_Act + " TEXT,"
                    + COLUMN_GST_Type + " TEXT,"
                    + COLUMN_Total_RateWithQTY + " TEXT,"
                    + COLUMN_Total_GStWithQty + " TEXT,"
                    + COLUMN_Garnd_Total + " TEXT"
                    + ")";




    /**
     * Argument order follows the column order of CREATE_TABLE, with item_gst_type between gst_amt
     * and total_amount_with_qty, so getDetails must pass the cursor values in that order. Each
     * string is kept exactly as passed, null included.
     */
    public DBForSale(int id, String product_name, String it_id, String amount, String Qty, String gst_per, String gst_amt, String item_gst_type,String total_amount_with_qty, String total_gst_qty, String grand_total) {
        this.id = id;
        this.product_name = product_name;
        this.it_id = it_id;
        this.amount = amount;
        this.Qty = Qty;
        this.gst_per = gst_per;
        this.item_gst_type=item_gst_type;
        this.gst_amt = gst_amt;
        this.total_amount_with_qty = total_amount_with_qty;
        this.total_gst_qty = total_gst_qty;
        this.grand_total = grand_total;
    }

    /**
     * Leaves id at 0 and every string null until setters fill them, as getAllItemOrders does row
     * by row.
     */
    public DBForSale() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getIt_id() {
        return it_id;
    }

    public void setIt_id(String it_id) {
        this.it_id = it_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getGst_per() {
        return gst_per;
    }

    public void setGst_per(String gst_per) {
        this.gst_per = gst_per;
    }

    public String getGst_amt() {
        return gst_amt;
    }

    public void setGst_amt(String gst_amt) {
        this.gst_amt = gst_amt;
    }

    public String getTotal_amount_with_qty() {
        return total_amount_with_qty;
    }

    public void setTotal_amount_with_qty(String total_amount_with_qty) {
        this.total_amount_with_qty = total_amount_with_qty;
    }

    public String getTotal_gst_qty() {
        return total_gst_qty;
    }

    public void setTotal_gst_qty(String total_gst_qty) {
        this.total_gst_qty = total_gst_qty;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getItem_gst_type() {
        return item_gst_type;
    }

    public void setItem_gst_type(String item_gst_type) {
        this.item_gst_type = item_gst_type;
    }
}
