/*
 * Declares Room queries over four local tables. order_table and online_order_table hold cart lines
 * keyed by foodId, while kitchen_order and vendor_order_table hold order records keyed by id.
 * Callers add a line with an insert, then change its qty and totalItemPrice through separate
 * updates, and read counts and price sums back as strings; each delete-all query empties one
 * table.
 */
package com.dornenix.dolphin.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MenuItemDao {

    /**
     * REPLACE means inserting a MenuItem whose foodId already exists overwrites that row instead
     * of failing; the same rule applies to every insert here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MenuItem menuItem);

    /**
     * Returns how many rows changed, so 0 tells the caller no line with that foodId exists; qty
     * and totalItemPrice are set by separate calls.
     */
    @Query("UPDATE order_table SET qty = :qty WHERE foodId = :foodId")
    int updateQty(long foodId, int qty);

    @Query("UPDATE order_table SET totalItemPrice = :totalItemPrice WHERE foodId = :foodId")
    int updateTotalItemPrice(long foodId, String totalItemPrice);

    @Query("DELETE FROM order_table WHERE foodId = :foodId")
    void deleteMenuItemById(int foodId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOnlineMenu(OnlineMenuItem onlineMenuItem);

    @Query("UPDATE online_order_table SET qty = :qty WHERE foodId = :foodId")
    int updateQty_online(long foodId, double qty);

    @Query("UPDATE online_order_table SET totalItemPrice = :totalItemPrice WHERE foodId = :foodId")
    int updateTotalItemPrice_Online(long foodId, String totalItemPrice);

    @Query("DELETE FROM online_order_table WHERE foodId = :foodId")
    void deleteMenuItemById_online(int foodId);

    /**
     * EXISTS yields 1 when a matching row is present and 0 otherwise, so the int is a flag, not a
     * row count.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM online_order_table WHERE foodId = :foodId LIMIT 1) AS flagData")
    int existCountOnline(String foodId);

    @Query("SELECT * FROM online_order_table ORDER BY foodId ASC")
    List<OnlineMenuItem> getAllOnlineMenu();

    @Query("DELETE FROM online_order_table")
    void deleteAllData_online();

    @Query("SELECT COUNT(*) FROM online_order_table")
    String countOrder_Online();

    /**
     * Line totals are stored as text, so each is cast to a number before summing; over an empty
     * table SQLite's SUM gives NULL, so the returned string can be null.
     */
    @Query("SELECT SUM(CAST(totalItemPrice as decimal)) FROM online_order_table")
    String getSumOfTotalOnline();



    /* <<<< End of Online order table Query >>>>*/


    @Query("DELETE FROM order_table")
    void deleteAllData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrders(KitchenOrder kitchenOrders);

    @Query("DELETE FROM kitchen_order")
    void deleteAllOrders();

    @Query("SELECT EXISTS (SELECT 1 FROM order_table WHERE foodId = :foodId LIMIT 1) AS flagData")
    int existCount(String foodId);

    @Query("SELECT * FROM order_table ORDER BY foodId ASC")
    List<MenuItem> getAllMenuItem();

    /**
     * Filters by u_id, unlike getAllMenuItem, so this list covers the same rows as the countOrder
     * and getSumOfTotal queries that take u_id.
     */
    @Query("SELECT * FROM order_table WHERE u_id=:u_id")
    List<MenuItem> getAllMenuItemById(String u_id);

    @Query("SELECT * FROM kitchen_order ORDER BY id ASC")
    List<KitchenOrder> getAllKitchenOrders();

    @Query("SELECT COUNT(*) FROM order_table WHERE u_id=:u_id")
    String countOrder(String u_id);

    @Query("SELECT SUM(CAST(totalItemPrice as decimal)) FROM order_table WHERE u_id=:u_id")
    String getSumOfTotal(String u_id);

    @Query("UPDATE kitchen_order SET status = :status WHERE id = :id")
    int updateOrderStatus(int id, String status);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVendorPreparedOrder(VendorOrder vendorOrder);

    @Query("SELECT * FROM vendor_order_table ORDER BY id ASC")
    List<VendorOrder> getAllVendorPreparedOrders();

    @Query("DELETE FROM vendor_order_table")
    void deleteAllVendorPreparedOrder();
}
