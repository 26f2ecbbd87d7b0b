/*
 * Opens the POS_Items SQLite database through SQLiteOpenHelper and provides reads and writes for
 * two tables: the Item_master sale lines described by DBForSale, and a Printer_setting table of
 * print_name, ip, port and name. onCreate builds both tables the first time the database is
 * opened, and onUpgrade drops and rebuilds them when the version rises. Sale lines are added with
 * insertNote, looked up by row id or by it_id, changed by quantity and totals, summed, and
 * cleared. Printer rows are added, listed, renamed and deleted. Each method asks the helper for
 * its own database handle, and some close it before returning.
 */
package com.dornenix.dolphin.db.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataCreateModals extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which discards
     * every stored row in both tables.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "POS_Items";

    public DataCreateModals(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the POS_Items database does not yet exist, so editing either statement
        // does not alter tables already created on a device.
        db.execSQL(DBForSale.CREATE_TABLE);
        // Printer_setting has no constants of its own, so these column names must match the
        // literals used by insertPrint, getDetails_print, getAllPrinter, updatePrinter and
        // deleteNPrinter.
        db.execSQL("CREATE TABLE Printer_setting(id INTEGER PRIMARY KEY AUTOINCREMENT,print_name TEXT,ip TEXT,port TEXT,name TEXT)");

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables whatever oldVersion and newVersion are, so all sale lines and printer
        // settings are lost before onCreate makes empty tables again.
        db.execSQL("DROP TABLE IF EXISTS " + DBForSale.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS Printer_setting");

        // Create tables again
        onCreate(db);
    }

    /**
     * Adds one sale line, storing each value as text in the column named by DBForSale. The id
     * column is left out so AUTOINCREMENT assigns it. Returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public long insertNote(String product_name, String itemId, String price, String qty, String gst_per , String gst_amt, String item_gst_type, String total_withqty,String total_gst, String grand_total) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DBForSale.COLUMN_product_name, product_name);
        values.put(DBForSale.COLUMN_it_id, itemId);
        values.put(DBForSale.COLUMN_items_qty, qty);
        values.put(DBForSale.COLUMN_amount, price);
        values.put(DBForSale.COLUMN_GST_Percent,gst_per);
        values.put(DBForSale.COLUMN_GST_Amount_Act,gst_amt);
        values.put(DBForSale.COLUMN_GST_Type,item_gst_type);
        values.put(DBForSale.COLUMN_Total_RateWithQTY,total_withqty);
        values.put(DBForSale.COLUMN_Total_GStWithQty,total_gst);
        values.put(DBForSale.COLUMN_Garnd_Total,grand_total);

        // insert row
        long id = db.insert(DBForSale.TABLE_NAME, null, values);

        // close db connection
        db.close();
        // return newly inserted row id
        return id;
    }

    /**
     * Fetches the row whose id matches, passing the id as a bound argument. Copies its eleven
     * columns into a DBForSale in constructor order.
     */
    public DBForSale getDetails(long id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(DBForSale.TABLE_NAME,
                new String[]{DBForSale.COLUMN_ID, DBForSale.COLUMN_product_name, DBForSale.COLUMN_it_id, DBForSale.COLUMN_amount, DBForSale.COLUMN_items_qty, DBForSale.COLUMN_GST_Percent,DBForSale.COLUMN_GST_Amount_Act,DBForSale.COLUMN_GST_Type,DBForSale.COLUMN_Total_RateWithQTY,DBForSale.COLUMN_Total_GStWithQty,DBForSale.COLUMN_Garnd_Total},
                DBForSale.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // prepare note object
        DBForSale note = new DBForSale(
                cursor.getInt(cursor.getColumnIndex(DBForSale.COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_product_name)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_it_id)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_amount)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_items_qty)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_GST_Percent)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_GST_Amount_Act)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_GST_Type)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_Total_RateWithQTY)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_Total_GStWithQty)),
                cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_Garnd_Total)));

        // close the cursor
        cursor.close();

        return note;
    }

    /**
     * Builds one DBForSale per row, sorted by product_name ascending. With no rows, moveToFirst is
     * false and an empty list is returned.
     */
    public List<DBForSale> getAllItemOrders() {
        List<DBForSale> notes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + DBForSale.TABLE_NAME + " ORDER BY " +
               DBForSale.COLUMN_product_name + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DBForSale note = new DBForSale();

                note.setId(cursor.getInt(cursor.getColumnIndex(DBForSale.COLUMN_ID)));
                note.setProduct_name(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_product_name)));
                note.setIt_id(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_it_id)));
                note.setAmount(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_amount)));
                note.setQty(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_items_qty)));
                note.setGst_per(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_GST_Percent)));
                note.setGst_amt(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_GST_Amount_Act)));
                note.setItem_gst_type(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_GST_Type)));
                note.setTotal_amount_with_qty(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_Total_RateWithQTY)));
                note.setTotal_gst_qty(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_Total_GStWithQty)));
                note.setGrand_total(cursor.getString(cursor.getColumnIndex(DBForSale.COLUMN_Garnd_Total)));


                notes.add(note);
            } while (cursor.moveToNext());
        }

        // close db connection
        db.close();
        return notes;
    }

    public int getNotesCount(long orderId) {
        // The condition compares the id column with itself, which holds for every row with a
        // non-null id, so the count is the number of rows in Item_master.
        String countQuery = "SELECT  * FROM " + DBForSale.TABLE_NAME + " WHERE " + DBForSale.COLUMN_ID + " = " + DBForSale.COLUMN_ID;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Overwrites Qty, amount and total_gst_qty on the row with this id, and returns true when at
     * least one row changed. The doubles land in TEXT columns, so SQLite stores them as text; for
     * example, qty 2.0 becomes "2.0".
     */
    public boolean updateNote(long orderId, double qty, double rate_qty, double gst_qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DBForSale.COLUMN_ID, orderId);
        values.put(DBForSale.COLUMN_items_qty, qty);
        values.put(DBForSale.COLUMN_amount,rate_qty);
        values.put(DBForSale.COLUMN_Total_GStWithQty,gst_qty);

        // updating row
        return db.update(DBForSale.TABLE_NAME, values, DBForSale.COLUMN_ID + "=" + orderId, null) > 0;
    }

    /**
     * Works like updateNote, except the rate goes into total_amount_with_qty instead of amount, so
     * the unit price column keeps its stored value.
     */
    public boolean updateNew(long orderId, double qty, double rate_qty, double gst_qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DBForSale.COLUMN_ID, orderId);
        values.put(DBForSale.COLUMN_items_qty, qty);
        values.put(DBForSale.COLUMN_Total_RateWithQTY,rate_qty);
        values.put(DBForSale.COLUMN_Total_GStWithQty,gst_qty);

        // updating row
        return db.update(DBForSale.TABLE_NAME, values, DBForSale.COLUMN_ID + "=" + orderId, null) > 0;
    }

    public double getSumValue() {
        double sum = 0;
        SQLiteDatabase db = this.getReadableDatabase();


        // SQLite's SUM converts the TEXT totals to numbers, so rows "100" and "50.5" give 150.5.
        // On an empty table the single result row holds NULL, so moveToFirst still succeeds.
        Cursor cursor = db.rawQuery(String.format("SELECT SUM(%s) as Total FROM %s", DBForSale.COLUMN_Total_RateWithQTY, DBForSale.TABLE_NAME), null);


        if (cursor.moveToFirst()) {
            sum = cursor.getDouble(cursor.getColumnIndex("Total"));
        }
        return sum;
    }

    public double getSumValuegst_Qty() {
        double sum = 0;
        SQLiteDatabase db = this.getReadableDatabase();


        // Sums total_gst_qty the same way; insertNote, updateNote and updateNew write that column.
        Cursor cursor = db.rawQuery(String.format("SELECT SUM(%s) as Total FROM %s", DBForSale.COLUMN_Total_GStWithQty, DBForSale.TABLE_NAME), null);


        if (cursor.moveToFirst()) {
            sum = cursor.getDouble(cursor.getColumnIndex("Total"));
        }
        return sum;
    }

    /**
     * Removes the row whose id equals note.getId(); no other field of note affects which row goes.
     */
    public void deleteNote(DBForSale note) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DBForSale.TABLE_NAME, DBForSale.COLUMN_ID + " = ?",
                new String[]{String.valueOf(note.getId())});
        db.close();
    }

    /**
     * Empties Item_master. Because id is AUTOINCREMENT, rows inserted afterwards continue
     * numbering after the highest id used before, not from 1.
     */
    public void deleteallOrder() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DBForSale.TABLE_NAME, null, null);
        db.execSQL("delete from " + DBForSale.TABLE_NAME);
        db.close();
    }


    /**
     * Counts the sale lines that carry this it_id by fetching every matching row; 0 means no line
     * holds the item.
     */
    public  int itemcount(String it_id){
        String countQuery = "SELECT  * FROM " + DBForSale.TABLE_NAME + " WHERE " + DBForSale.COLUMN_it_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(it_id)});

        int count = cursor.getCount();
        cursor.close();

        return count;
    }


    /**
     * Returns the id from the last matching row the cursor visits, or 0 when no row has this
     * it_id. The query has no ORDER BY, so it does not fix which of several duplicate rows wins.
     */
    public  int  getId(String it_id)
    {
        String selectQuery = "SELECT " + DBForSale.COLUMN_ID + " FROM "
                + DBForSale.TABLE_NAME + " WHERE " + DBForSale.COLUMN_it_id + " = ?";
        int id = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(it_id)});

        if (c != null && c.moveToFirst()) {
            do {
                id = Integer.parseInt(c.getString(c.getColumnIndex(DBForSale.COLUMN_ID)));
            } while (c.moveToNext());
            c.close();
        }
        return  id;
    }


    /**
     * Follows the same last-match rule as getId. Returns an empty string when no row carries this
     * it_id, and null when the matched Qty value is NULL.
     */
    public  String  getQty(String it_id) {
        String selectQuery = "SELECT " + DBForSale.COLUMN_items_qty  + " FROM "
                + DBForSale.TABLE_NAME + " WHERE " + DBForSale.COLUMN_it_id + " = ?";
        String  qty = "";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(it_id)});

        if (c != null && c.moveToFirst()) {
            do {
                qty = c.getString(c.getColumnIndex(DBForSale.COLUMN_items_qty));
            } while (c.moveToNext());
            c.close();
        }
        return qty;
    }
    /**
     * Reads total_amount_with_qty for the item with the same last-match and empty-string rules.
     */
    public  String  getQty_amount(String it_id) {
        String selectQuery = "SELECT " + DBForSale.COLUMN_Total_RateWithQTY  + " FROM "
                + DBForSale.TABLE_NAME + " WHERE " + DBForSale.COLUMN_it_id + " = ?";
        String  amount = "";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(it_id)});

        if (c != null && c.moveToFirst()) {
            do {
                amount = c.getString(c.getColumnIndex(DBForSale.COLUMN_Total_RateWithQTY));
            } while (c.moveToNext());
            c.close();
        }
        return amount;
    }
    /**
     * Reads the unit amount column for the item, following the same rules as getQty.
     */
    public  String  getamount(String it_id) {
        String selectQuery = "SELECT " + DBForSale.COLUMN_amount  + " FROM "
                + DBForSale.TABLE_NAME + " WHERE " + DBForSale.COLUMN_it_id + " = ?";
        String  amount = "";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(it_id)});

        if (c != null && c.moveToFirst()) {
            do {
                amount = c.getString(c.getColumnIndex(DBForSale.COLUMN_amount));
            } while (c.moveToNext());
            c.close();
        }
        return amount;
    }
    /**
     * Sets Qty and total_amount_with_qty on every row with this it_id, not just one, and returns
     * true when any row changed. The amount and GST columns keep their values.
     */
    public boolean updateQty(String It_id, String qty,String amt_qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DBForSale.COLUMN_items_qty, qty);
        values.put(DBForSale.COLUMN_Total_RateWithQTY,amt_qty);

        // updating row
        return db.update(DBForSale.TABLE_NAME, values, DBForSale.COLUMN_it_id + "=?", new String[]{String.valueOf(It_id)}) > 0;
    }


    /**
     * Stores one printer row, with print_series going into the print_name column. Returns the new
     * id, or -1 when the insert fails.
     */
    public long insertPrint(String print_series, String ip, String port, String name) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("print_name", print_series);
        values.put("ip", ip);
        values.put("port", port);
        values.put("name", name);

        // insert row
        long id = db.insert("Printer_setting", null, values);

        // close db connection
        db.close();
        // return newly inserted row id
        return id;
    }

    /**
     * Reads the Printer_setting row with this id into a DBPrintModal, passing the five columns in
     * the order id, print_name, ip, port, name.
     */
    public DBPrintModal getDetails_print(long id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Printer_setting",
                new String[]{"id", "print_name", "ip", "port", "name"},
                "id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // prepare note object
        DBPrintModal note = new DBPrintModal(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("print_name")),
                cursor.getString(cursor.getColumnIndex("ip")),
                cursor.getString(cursor.getColumnIndex("port")),
                cursor.getString(cursor.getColumnIndex("name")));

        // close the cursor
        cursor.close();

        return note;
    }

    /**
     * Lists every printer sorted by print_name descending, and returns an empty list when the
     * table has no rows.
     */
    public List<DBPrintModal> getAllPrinter() {
        List<DBPrintModal> notes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM Printer_setting ORDER BY print_name DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DBPrintModal note = new DBPrintModal();

                note.setId(cursor.getInt(cursor.getColumnIndex("id")));
                note.setPrint_name(cursor.getString(cursor.getColumnIndex("print_name")));
                note.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                note.setPort(cursor.getString(cursor.getColumnIndex("port")));
                note.setName(cursor.getString(cursor.getColumnIndex("name")));

                notes.add(note);
            } while (cursor.moveToNext());
        }

        // close db connection
        db.close();
        return notes;
    }

    /**
     * Changes only print_name and ip on the row with this id; port and name keep their stored
     * values.
     */
    public boolean updatePrinter(String id, String print_name, String ip) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("print_name", print_name);
        values.put("ip", ip);

        // updating row
        return db.update("Printer_setting", values, "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Picks the row to delete by note.getId() alone.
     */
    public void deleteNPrinter(DBPrintModal note) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Printer_setting", "id = ?",
                new String[]{String.valueOf(note.getId())});
        db.close();
    }

}
