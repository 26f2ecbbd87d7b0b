/*
 * Stores and reads rows in four SQLite tables through Room: MenuItem rows in order_table,
 * OnlineMenuItem rows in online_order_table, KitchenOrder rows in kitchen_order and VendorOrder
 * rows in vendor_order_table. The constructor builds one insertion adapter per entity and one
 * reusable SharedSQLiteStatement per fixed write query, all tied to the single RoomDatabase it is
 * given. Each write method acquires its statement, binds arguments in placeholder order, runs it
 * inside a transaction on that database and releases the statement afterwards. Each read method
 * acquires a pooled RoomSQLiteQuery, maps cursor rows onto entity objects or one scalar, then
 * closes the cursor and releases the query.
 */
package com.dornenix.dolphin.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The four adapter fields use the raw EntityInsertionAdapter type, so their insert calls are
 * unchecked; this suppresses those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class MenuItemDao_Impl implements MenuItemDao {
    /**
     * Every adapter and shared statement below is created against this database, and every
     * transaction in the write methods begins and ends on it, so all of them must belong to the
     * same RoomDatabase instance.
     */
    private final RoomDatabase __db;
    /**
     * Each insertion adapter pairs one INSERT query with a bind routine for one entity type; its
     * insert call acquires a statement, binds the entity, executes and releases it, so the caller
     * only has to supply the surrounding transaction.
     */
    private final EntityInsertionAdapter __insertionAdapterOfMenuItem;
    private final EntityInsertionAdapter __insertionAdapterOfKitchenOrder;
    private final EntityInsertionAdapter __insertionAdapterOfVendorOrder;
    private final EntityInsertionAdapter __insertionAdapterOfOnlineMenuItem;
    /**
     * Each shared statement holds one fixed SQL text; acquire hands out a compiled statement and
     * release hands it back so the next call can reuse it instead of compiling the SQL again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMenuItemById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTotalItemPrice;
    private final SharedSQLiteStatement __preparedStmtOfUpdateQty;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllOrders;
    private final SharedSQLiteStatement __preparedStmtOfUpdateOrderStatus;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllVendorPreparedOrder;
    private final SharedSQLiteStatement __preparedStmtOfDeleteMenuItemById_online;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTotalItemPrice_Online;
    private final SharedSQLiteStatement __preparedStmtOfUpdateQty_online;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllData_online;

    /**
     * Only stores the database and builds the adapters and statements; no SQL runs here, since
     * each query is compiled the first time its statement is acquired.
     */
    public MenuItemDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Writes a MenuItem into order_table's sixteen columns; the bind indexes below must stay
        // in the same order as the column list in the query, or values land in the wrong columns.
        this.__insertionAdapterOfMenuItem = new EntityInsertionAdapter<MenuItem>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound foodId of 0 into NULL; if foodId is the table's integer
                // primary key, SQLite then assigns the next rowid itself. OR ABORT makes a
                // constraint conflict, such as a duplicate key, throw instead of being skipped.
                return "INSERT OR ABORT INTO `order_table`(`foodId`,`m_id`,`ic_id`,`title`,`desc`,`price`,`is_veg`,`cat_id`,`vendor_id`,`stall_id`,`cgst`,`sgst`,`qty`,`image`,`totalItemPrice`,`u_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MenuItem value) {
                // foodId is bound as a long with no null branch, so a new item whose id is still 0
                // reaches the query as 0 and nullif converts it.
                stmt.bindLong(1, value.getFoodId());
                // Each String getter is tested for null because the framework's bindString rejects
                // null values; a null field is stored as SQL NULL instead.
                if (value.getM_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getM_id());
                }
                if (value.getIc_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIc_id());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDesc());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPrice());
                }
                if (value.getIs_veg() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIs_veg());
                }
                if (value.getCat_id() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCat_id());
                }
                if (value.getVendor_id() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getVendor_id());
                }
                if (value.getStall_id() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getStall_id());
                }
                if (value.getCgst() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCgst());
                }
                if (value.getSgst() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSgst());
                }
                // qty is bound directly as a long with no null branch, between the String columns
                // sgst and image, matching position 13 in the column list.
                stmt.bindLong(13, value.getQty());
                if (value.getImage() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getImage());
                }
                if (value.getTotalItemPrice() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTotalItemPrice());
                }
                if (value.getU_id() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getU_id());
                }
            }
        };
        // Writes a KitchenOrder into kitchen_order; OR IGNORE means a row that breaks a constraint
        // is dropped silently, with no exception, and the existing row stays as it was.
        this.__insertionAdapterOfKitchenOrder = new EntityInsertionAdapter<KitchenOrder>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `kitchen_order`(`id`,`o_id`,`order_no`,`name`,`total`,`time`,`mobile`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KitchenOrder value) {
                // The id is read from the public field rather than a getter; an id of 0 becomes
                // NULL through nullif in the query above.
                stmt.bindLong(1, value.id);
                if (value.getO_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getO_id());
                }
                if (value.getOrder_no() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrder_no());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getTotal() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTotal());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTime());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMobile());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStatus());
                }
            }
        };
        // Writes a VendorOrder into vendor_order_table's six columns, again with OR IGNORE, so a
        // conflicting row is skipped without error.
        this.__insertionAdapterOfVendorOrder = new EntityInsertionAdapter<VendorOrder>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `vendor_order_table`(`id`,`o_id`,`name`,`total`,`time`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VendorOrder value) {
                stmt.bindLong(1, value.id);
                if (value.getO_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getO_id());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getTotal() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTotal());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTime());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStatus());
                }
            }
        };
        // Writes an OnlineMenuItem into online_order_table; this table has no ic_id column, so
        // every index from title onward is one lower than in the MenuItem adapter, for example qty
        // is 12 here and 13 there.
        this.__insertionAdapterOfOnlineMenuItem = new EntityInsertionAdapter<OnlineMenuItem>(__db) {
            @Override
            public String createQuery() {
                // Unlike order_table, conflicts here use OR IGNORE, so a duplicate insert returns
                // normally and leaves the earlier row in place.
                return "INSERT OR IGNORE INTO `online_order_table`(`foodId`,`m_id`,`title`,`desc`,`price`,`is_veg`,`cat_id`,`vendor_id`,`stall_id`,`cgst`,`sgst`,`qty`,`image`,`totalItemPrice`,`u_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OnlineMenuItem value) {
                stmt.bindLong(1, value.getFoodId());
                if (value.getM_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getM_id());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDesc());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPrice());
                }
                if (value.getIs_veg() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIs_veg());
                }
                if (value.getCat_id() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCat_id());
                }
                if (value.getVendor_id() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getVendor_id());
                }
                if (value.getStall_id() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getStall_id());
                }
                if (value.getCgst() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCgst());
                }
                if (value.getSgst() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSgst());
                }
                stmt.bindLong(12, value.getQty());
                if (value.getImage() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getImage());
                }
                if (value.getTotalItemPrice() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTotalItemPrice());
                }
                if (value.getU_id() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getU_id());
                }
            }
        };
        // Deletes order_table rows whose foodId matches the single bound argument; it does not
        // touch online_order_table.
        this.__preparedStmtOfDeleteMenuItemById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM order_table WHERE foodId=?";
                return _query;
            }
        };
        // Clears every row of order_table; the online, kitchen and vendor tables keep their rows.
        this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM order_table";
                return _query;
            }
        };
        // Sets totalItemPrice for the matching foodId; argument 1 is the new price and argument 2
        // the id, the order the update method binds them in.
        this.__preparedStmtOfUpdateTotalItemPrice = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE order_table SET totalItemPrice = ? WHERE foodId = ?";
                return _query;
            }
        };
        // Same shape as the price update: argument 1 is the quantity, argument 2 the foodId.
        this.__preparedStmtOfUpdateQty = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE order_table SET qty = ? WHERE foodId = ?";
                return _query;
            }
        };
        // Clears every row of kitchen_order.
        this.__preparedStmtOfDeleteAllOrders = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM kitchen_order";
                return _query;
            }
        };
        // Changes only the status column of the kitchen_order row with the given id; the other
        // columns are left as they are.
        this.__preparedStmtOfUpdateOrderStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE kitchen_order SET status = ? WHERE id = ?";
                return _query;
            }
        };
        // Clears every row of vendor_order_table.
        this.__preparedStmtOfDeleteAllVendorPreparedOrder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM vendor_order_table";
                return _query;
            }
        };
        // The online counterparts below mirror the order_table statements above but act only on
        // online_order_table.
        this.__preparedStmtOfDeleteMenuItemById_online = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM online_order_table WHERE foodId=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTotalItemPrice_Online = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE online_order_table SET totalItemPrice = ? WHERE foodId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateQty_online = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE online_order_table SET qty = ? WHERE foodId = ?";
                return _query;
            }
        };
        // Clears every row of online_order_table.
        this.__preparedStmtOfDeleteAllData_online = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM online_order_table";
                return _query;
            }
        };
    }

    /**
     * Runs the insert inside a transaction: if the adapter throws, for example on an OR ABORT
     * conflict, setTransactionSuccessful is skipped, endTransaction rolls back and the exception
     * reaches the caller.
     */
    @Override
    public void insert(MenuItem menuItem) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfMenuItem.insert(menuItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Because the kitchen_order query uses OR IGNORE, a conflicting order is skipped and this
     * method still commits and returns normally, so callers cannot tell from here whether a row
     * was added.
     */
    @Override
    public void insertOrders(KitchenOrder kitchenOrder) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfKitchenOrder.insert(kitchenOrder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insert; a conflicting vendor order is ignored rather than
     * reported.
     */
    @Override
    public void insertVendorPreparedOrder(VendorOrder vendorOrder) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfVendorOrder.insert(vendorOrder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern; a conflicting online item is ignored rather than reported.
     */
    @Override
    public void insertOnlineMenu(OnlineMenuItem onlineMenuItem) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfOnlineMenuItem.insert(onlineMenuItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The statement is acquired before the transaction opens and released in finally after it
     * ends, so it goes back for reuse even when the delete throws. The number of deleted rows is
     * discarded, so an unknown foodId is a silent no-op.
     */
    @Override
    public void deleteMenuItemById(int foodId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenuItemById.acquire();
        __db.beginTransaction();
        try {
            // SQLite bind indexes start at 1, not 0, so the first placeholder is index 1.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, foodId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMenuItemById.release(_stmt);
        }
    }

    /**
     * No arguments are bound; the whole table is cleared in one statement and the row count is
     * discarded.
     */
    @Override
    public void deleteAllData() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllData.release(_stmt);
        }
    }

    /**
     * Returns the number of rows changed: if one row has foodId 7, passing 7 returns 1, and an
     * unknown id returns 0. A null price stores SQL NULL.
     */
    @Override
    public int updateTotalItemPrice(long foodId, String totalItemPrice) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTotalItemPrice.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (totalItemPrice == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, totalItemPrice);
            }
            // The second placeholder is the WHERE foodId, so the id is bound after the price to
            // match the query text.
            _argIndex = 2;
            _stmt.bindLong(_argIndex, foodId);
            // The count is captured before commit; the return happens only after finally has ended
            // the transaction and released the statement.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTotalItemPrice.release(_stmt);
        }
    }

    /**
     * Returns the count of updated rows, 0 when no row has that foodId; qty is widened from int
     * and bound as a long.
     */
    @Override
    public int updateQty(long foodId, int qty) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQty.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, qty);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, foodId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateQty.release(_stmt);
        }
    }

    /**
     * Clears kitchen_order inside a transaction; the deleted count is not returned.
     */
    @Override
    public void deleteAllOrders() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOrders.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllOrders.release(_stmt);
        }
    }

    /**
     * Returns how many rows got the new status: 1 when a row with that id exists, 0 otherwise. A
     * null status stores SQL NULL in the column.
     */
    @Override
    public int updateOrderStatus(int id, String status) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (status == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, status);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateOrderStatus.release(_stmt);
        }
    }

    /**
     * Clears vendor_order_table inside a transaction; the deleted count is not returned.
     */
    @Override
    public void deleteAllVendorPreparedOrder() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVendorPreparedOrder.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllVendorPreparedOrder.release(_stmt);
        }
    }

    /**
     * Same pattern as deleteMenuItemById but against online_order_table; an unknown foodId deletes
     * nothing and raises no error.
     */
    @Override
    public void deleteMenuItemById_online(int foodId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenuItemById_online.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, foodId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMenuItemById_online.release(_stmt);
        }
    }

    /**
     * Returns the count of updated online rows, 0 when the foodId is absent; a null price stores
     * SQL NULL.
     */
    @Override
    public int updateTotalItemPrice_Online(long foodId, String totalItemPrice) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTotalItemPrice_Online.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (totalItemPrice == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, totalItemPrice);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, foodId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTotalItemPrice_Online.release(_stmt);
        }
    }

    /**
     * qty arrives as a double and is bound with bindDouble, so a value such as 2.0 reaches SQLite
     * as a REAL rather than an integer. Returns the updated row count.
     */
    @Override
    public int updateQty_online(long foodId, double qty) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQty_online.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindDouble(_argIndex, qty);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, foodId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateQty_online.release(_stmt);
        }
    }

    /**
     * Clears online_order_table inside a transaction; the deleted count is not returned.
     */
    @Override
    public void deleteAllData_online() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData_online.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllData_online.release(_stmt);
        }
    }

    /**
     * Returns every order_table row whose ic_id equals the argument. A null argument is bound as
     * NULL, and because "ic_id = NULL" is never true in SQL, it yields an empty list rather than
     * the rows whose ic_id is NULL.
     */
    @Override
    public List<MenuItem> getAllMenuItemById(String ic_id) {
        final String _sql = "SELECT * FROM order_table WHERE ic_id = ?";
        // The pooled query is acquired with an argument count of 1, matching the single
        // placeholder in the SQL; the two must agree.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ic_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ic_id);
        }
        // Reads run outside any transaction; the cursor must be closed in the finally block below
        // to free its resources.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the table lacks a named column, so a schema that drops
            // one fails here rather than returning partial data.
            final int _cursorIndexOfFoodId = _cursor.getColumnIndexOrThrow("foodId");
            final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("m_id");
            final int _cursorIndexOfIcId = _cursor.getColumnIndexOrThrow("ic_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfIsVeg = _cursor.getColumnIndexOrThrow("is_veg");
            final int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("cat_id");
            final int _cursorIndexOfVendorId = _cursor.getColumnIndexOrThrow("vendor_id");
            final int _cursorIndexOfStallId = _cursor.getColumnIndexOrThrow("stall_id");
            final int _cursorIndexOfCgst = _cursor.getColumnIndexOrThrow("cgst");
            final int _cursorIndexOfSgst = _cursor.getColumnIndexOrThrow("sgst");
            final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfTotalItemPrice = _cursor.getColumnIndexOrThrow("totalItemPrice");
            final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("u_id");
            // The list is presized to the cursor's row count; an empty cursor gives an empty list,
            // not null.
            final List<MenuItem> _result = new ArrayList<MenuItem>(_cursor.getCount());
            // moveToNext starts from before the first row, so each row is visited exactly once and
            // the loop ends when it returns false.
            while(_cursor.moveToNext()) {
                final MenuItem _item;
                _item = new MenuItem();
                final int _tmpFoodId;
                // foodId and qty are read with getInt, which yields 0 for a NULL column; the
                // String columns come back as null for NULL.
                _tmpFoodId = _cursor.getInt(_cursorIndexOfFoodId);
                _item.setFoodId(_tmpFoodId);
                final String _tmpM_id;
                _tmpM_id = _cursor.getString(_cursorIndexOfMId);
                _item.setM_id(_tmpM_id);
                final String _tmpIc_id;
                _tmpIc_id = _cursor.getString(_cursorIndexOfIcId);
                _item.setIc_id(_tmpIc_id);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDesc;
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                _item.setDesc(_tmpDesc);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final String _tmpIs_veg;
                _tmpIs_veg = _cursor.getString(_cursorIndexOfIsVeg);
                _item.setIs_veg(_tmpIs_veg);
                final String _tmpCat_id;
                _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
                _item.setCat_id(_tmpCat_id);
                final String _tmpVendor_id;
                _tmpVendor_id = _cursor.getString(_cursorIndexOfVendorId);
                _item.setVendor_id(_tmpVendor_id);
                final String _tmpStall_id;
                _tmpStall_id = _cursor.getString(_cursorIndexOfStallId);
                _item.setStall_id(_tmpStall_id);
                final String _tmpCgst;
                _tmpCgst = _cursor.getString(_cursorIndexOfCgst);
                _item.setCgst(_tmpCgst);
                final String _tmpSgst;
                _tmpSgst = _cursor.getString(_cursorIndexOfSgst);
                _item.setSgst(_tmpSgst);
                final int _tmpQty;
                _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                _item.setQty(_tmpQty);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpTotalItemPrice;
                _tmpTotalItemPrice = _cursor.getString(_cursorIndexOfTotalItemPrice);
                _item.setTotalItemPrice(_tmpTotalItemPrice);
                final String _tmpU_id;
                _tmpU_id = _cursor.getString(_cursorIndexOfUId);
                _item.setU_id(_tmpU_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping as getAllMenuItemById, but with no WHERE clause it returns every order_table
     * row, and the query is acquired with zero arguments.
     */
    @Override
    public List<MenuItem> getAllMenuItem() {
        final String _sql = "SELECT * FROM order_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFoodId = _cursor.getColumnIndexOrThrow("foodId");
            final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("m_id");
            final int _cursorIndexOfIcId = _cursor.getColumnIndexOrThrow("ic_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfIsVeg = _cursor.getColumnIndexOrThrow("is_veg");
            final int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("cat_id");
            final int _cursorIndexOfVendorId = _cursor.getColumnIndexOrThrow("vendor_id");
            final int _cursorIndexOfStallId = _cursor.getColumnIndexOrThrow("stall_id");
            final int _cursorIndexOfCgst = _cursor.getColumnIndexOrThrow("cgst");
            final int _cursorIndexOfSgst = _cursor.getColumnIndexOrThrow("sgst");
            final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfTotalItemPrice = _cursor.getColumnIndexOrThrow("totalItemPrice");
            final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("u_id");
            final List<MenuItem> _result = new ArrayList<MenuItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MenuItem _item;
                _item = new MenuItem();
                final int _tmpFoodId;
                _tmpFoodId = _cursor.getInt(_cursorIndexOfFoodId);
                _item.setFoodId(_tmpFoodId);
                final String _tmpM_id;
                _tmpM_id = _cursor.getString(_cursorIndexOfMId);
                _item.setM_id(_tmpM_id);
                final String _tmpIc_id;
                _tmpIc_id = _cursor.getString(_cursorIndexOfIcId);
                _item.setIc_id(_tmpIc_id);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDesc;
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                _item.setDesc(_tmpDesc);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final String _tmpIs_veg;
                _tmpIs_veg = _cursor.getString(_cursorIndexOfIsVeg);
                _item.setIs_veg(_tmpIs_veg);
                final String _tmpCat_id;
                _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
                _item.setCat_id(_tmpCat_id);
                final String _tmpVendor_id;
                _tmpVendor_id = _cursor.getString(_cursorIndexOfVendorId);
                _item.setVendor_id(_tmpVendor_id);
                final String _tmpStall_id;
                _tmpStall_id = _cursor.getString(_cursorIndexOfStallId);
                _item.setStall_id(_tmpStall_id);
                final String _tmpCgst;
                _tmpCgst = _cursor.getString(_cursorIndexOfCgst);
                _item.setCgst(_tmpCgst);
                final String _tmpSgst;
                _tmpSgst = _cursor.getString(_cursorIndexOfSgst);
                _item.setSgst(_tmpSgst);
                final int _tmpQty;
                _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                _item.setQty(_tmpQty);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpTotalItemPrice;
                _tmpTotalItemPrice = _cursor.getString(_cursorIndexOfTotalItemPrice);
                _item.setTotalItemPrice(_tmpTotalItemPrice);
                final String _tmpU_id;
                _tmpU_id = _cursor.getString(_cursorIndexOfUId);
                _item.setU_id(_tmpU_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * COUNT(*) without GROUP BY returns one row even when nothing matches, so the result is the
     * match count: two rows with m_id "A" give 2, and a null m_id gives 0 because "m_id = NULL"
     * matches nothing.
     */
    @Override
    public int existCount(String m_id) {
        final String _sql = "SELECT COUNT(*) FROM order_table WHERE m_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (m_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, m_id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // Column 0 is the only column, the COUNT(*) value.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the count as a String: getString converts the integer, so three matching rows give
     * "3" and no matches give "0". A null ic_id matches nothing and so gives "0".
     */
    @Override
    public String countOrder(String ic_id) {
        final String _sql = "SELECT COUNT(*) FROM order_table WHERE ic_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ic_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ic_id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sums totalItemPrice over rows with the given ic_id and returns it as a String. SQLite
     * converts numeric-looking text for the sum, so rows holding "120" and "80" total 200. With no
     * matching rows, or a null ic_id, SUM yields NULL and this returns null.
     */
    @Override
    public String getSumOfTotal(String ic_id) {
        final String _sql = "SELECT SUM(totalItemPrice) FROM order_table WHERE ic_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ic_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ic_id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads every kitchen_order row in table order with no filter; an empty table gives an empty
     * list.
     */
    @Override
    public List<KitchenOrder> getAllKitchenOrders() {
        final String _sql = "SELECT * FROM kitchen_order";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfO_id = _cursor.getColumnIndexOrThrow("o_id");
            final int _cursorIndexOfOrderNo = _cursor.getColumnIndexOrThrow("order_no");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final List<KitchenOrder> _result = new ArrayList<KitchenOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final KitchenOrder _item;
                final String _tmpO_id;
                _tmpO_id = _cursor.getString(_cursorIndexOfO_id);
                final String _tmpOrder_no;
                _tmpOrder_no = _cursor.getString(_cursorIndexOfOrderNo);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTotal;
                _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                // KitchenOrder's constructor takes the six text columns from o_id to mobile; id
                // and status are not constructor arguments, so they are set after construction.
                _item = new KitchenOrder(_tmpO_id,_tmpOrder_no,_tmpName,_tmpTotal,_tmpTime,_tmpMobile);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The row id is written straight into the public field, the same field the
                // insertion adapter reads.
                _item.id=_tmpId;
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads every vendor_order_table row; here status is a constructor argument, so only id is
     * assigned afterwards.
     */
    @Override
    public List<VendorOrder> getAllVendorPreparedOrders() {
        final String _sql = "SELECT * FROM vendor_order_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfO_id = _cursor.getColumnIndexOrThrow("o_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final List<VendorOrder> _result = new ArrayList<VendorOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VendorOrder _item;
                final String _tmpO_id;
                _tmpO_id = _cursor.getString(_cursorIndexOfO_id);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTotal;
                _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item = new VendorOrder(_tmpO_id,_tmpName,_tmpTotal,_tmpTime,_tmpStatus);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id=_tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Mirrors getAllMenuItem for online_order_table, minus the ic_id column; the mapping must stay
     * in step with the online adapter's column list.
     */
    @Override
    public List<OnlineMenuItem> getAllOnlineMenu() {
        final String _sql = "SELECT * FROM online_order_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFoodId = _cursor.getColumnIndexOrThrow("foodId");
            final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("m_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfIsVeg = _cursor.getColumnIndexOrThrow("is_veg");
            final int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("cat_id");
            final int _cursorIndexOfVendorId = _cursor.getColumnIndexOrThrow("vendor_id");
            final int _cursorIndexOfStallId = _cursor.getColumnIndexOrThrow("stall_id");
            final int _cursorIndexOfCgst = _cursor.getColumnIndexOrThrow("cgst");
            final int _cursorIndexOfSgst = _cursor.getColumnIndexOrThrow("sgst");
            final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfTotalItemPrice = _cursor.getColumnIndexOrThrow("totalItemPrice");
            final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("u_id");
            final List<OnlineMenuItem> _result = new ArrayList<OnlineMenuItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OnlineMenuItem _item;
                _item = new OnlineMenuItem();
                final int _tmpFoodId;
                _tmpFoodId = _cursor.getInt(_cursorIndexOfFoodId);
                _item.setFoodId(_tmpFoodId);
                final String _tmpM_id;
                _tmpM_id = _cursor.getString(_cursorIndexOfMId);
                _item.setM_id(_tmpM_id);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDesc;
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                _item.setDesc(_tmpDesc);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final String _tmpIs_veg;
                _tmpIs_veg = _cursor.getString(_cursorIndexOfIsVeg);
                _item.setIs_veg(_tmpIs_veg);
                final String _tmpCat_id;
                _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
                _item.setCat_id(_tmpCat_id);
                final String _tmpVendor_id;
                _tmpVendor_id = _cursor.getString(_cursorIndexOfVendorId);
                _item.setVendor_id(_tmpVendor_id);
                final String _tmpStall_id;
                _tmpStall_id = _cursor.getString(_cursorIndexOfStallId);
                _item.setStall_id(_tmpStall_id);
                final String _tmpCgst;
                _tmpCgst = _cursor.getString(_cursorIndexOfCgst);
                _item.setCgst(_tmpCgst);
                final String _tmpSgst;
                _tmpSgst = _cursor.getString(_cursorIndexOfSgst);
                _item.setSgst(_tmpSgst);
                final int _tmpQty;
                _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                // qty is read with getInt, so a REAL stored by updateQty_online comes back as a
                // whole number.
                _item.setQty(_tmpQty);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpTotalItemPrice;
                _tmpTotalItemPrice = _cursor.getString(_cursorIndexOfTotalItemPrice);
                _item.setTotalItemPrice(_tmpTotalItemPrice);
                final String _tmpU_id;
                _tmpU_id = _cursor.getString(_cursorIndexOfUId);
                _item.setU_id(_tmpU_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as existCount but over online_order_table: the number of rows whose m_id equals the
     * argument, 0 for null or no match.
     */
    @Override
    public int existCountOnline(String m_id) {
        final String _sql = "SELECT COUNT(*) FROM online_order_table WHERE m_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (m_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, m_id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Totals totalItemPrice over the whole online table, not per ic_id; an empty table makes SUM
     * NULL, so the result is null.
     */
    @Override
    public String getSumOfTotalOnline() {
        final String _sql = "SELECT SUM(totalItemPrice) FROM online_order_table ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts every row of online_order_table and returns it as text, "0" for an empty table, since
     * COUNT(*) always yields one row.
     */
    @Override
    public String countOrder_Online() {
        final String _sql = "SELECT COUNT(*) FROM online_order_table ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
