/*
 * Implements MenuItemRoomDatabase on top of Room's open-helper machinery. createOpenHelper wires a
 * delegate that creates, drops and checks the four tables, createInvalidationTracker names those
 * same tables, clearAllTables empties them, and menuItemDao hands out one MenuItemDao_Impl per
 * database instance. When the file is opened, RoomOpenHelper uses the stored version and identity
 * hash to decide whether to call createAllTables, or to run migrations followed by
 * validateMigration. onOpen then records the live database before user callbacks run. Table names
 * and column lists must stay in step across createAllTables, validateMigration, dropAllTables, the
 * invalidation tracker and clearAllTables.
 */
package com.dornenix.dolphin.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuItemRoomDatabase_Impl extends MenuItemRoomDatabase {
  // Cached DAO; volatile so that a thread reading it outside the lock in menuItemDao sees a fully
  // built instance once another thread has set it.
  private volatile MenuItemDao _menuItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version, and RoomOpenHelper compares it with the
    // file's stored version. The first of the two strings after the delegate is the same value
    // createAllTables writes into room_master_table, so any schema change must keep both in step.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // qty is the only NOT NULL column besides the key; prices, taxes and totals are all stored
        // as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_table` (`foodId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `m_id` TEXT, `ic_id` TEXT, `title` TEXT, `desc` TEXT, `price` TEXT, `is_veg` TEXT, `cat_id` TEXT, `vendor_id` TEXT, `stall_id` TEXT, `cgst` TEXT, `sgst` TEXT, `qty` INTEGER NOT NULL, `image` TEXT, `totalItemPrice` TEXT, `u_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kitchen_order` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `o_id` TEXT, `order_no` TEXT, `name` TEXT, `total` TEXT, `time` TEXT, `mobile` TEXT, `status` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_order_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `o_id` TEXT, `name` TEXT, `total` TEXT, `time` TEXT, `status` TEXT)");
        // Same columns as order_table minus ic_id, so rows of the two cart tables do not share one
        // shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `online_order_table` (`foodId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `m_id` TEXT, `title` TEXT, `desc` TEXT, `price` TEXT, `is_veg` TEXT, `cat_id` TEXT, `vendor_id` TEXT, `stall_id` TEXT, `cgst` TEXT, `sgst` TEXT, `qty` INTEGER NOT NULL, `image` TEXT, `totalItemPrice` TEXT, `u_id` TEXT)");
        // room_master_table keeps a single row that INSERT OR REPLACE overwrites, storing the hash
        // Room reads on later opens to confirm the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"99cc786638d8cbcc5c9b4f7f1c4e9d92\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the four entity tables but leaves room_master_table, whose row createAllTables
        // replaces anyway.
        _db.execSQL("DROP TABLE IF EXISTS `order_table`");
        _db.execSQL("DROP TABLE IF EXISTS `kitchen_order`");
        _db.execSQL("DROP TABLE IF EXISTS `vendor_order_table`");
        _db.execSQL("DROP TABLE IF EXISTS `online_order_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and may be null when none were
        // added; each one hears about creation after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before user
        // callbacks run, since both may query through it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. The first mismatch throws and names the entity class, so a migration that
        // leaves any table different aborts opening.
        final HashMap<String, TableInfo.Column> _columnsOrderTable = new HashMap<String, TableInfo.Column>(16);
        // Arguments are name, SQL type, not-null flag and primary-key position: foodId is not null
        // and is the first key column, while 0 marks a column outside the key.
        _columnsOrderTable.put("foodId", new TableInfo.Column("foodId", "INTEGER", true, 1));
        _columnsOrderTable.put("m_id", new TableInfo.Column("m_id", "TEXT", false, 0));
        _columnsOrderTable.put("ic_id", new TableInfo.Column("ic_id", "TEXT", false, 0));
        _columnsOrderTable.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsOrderTable.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsOrderTable.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsOrderTable.put("is_veg", new TableInfo.Column("is_veg", "TEXT", false, 0));
        _columnsOrderTable.put("cat_id", new TableInfo.Column("cat_id", "TEXT", false, 0));
        _columnsOrderTable.put("vendor_id", new TableInfo.Column("vendor_id", "TEXT", false, 0));
        _columnsOrderTable.put("stall_id", new TableInfo.Column("stall_id", "TEXT", false, 0));
        _columnsOrderTable.put("cgst", new TableInfo.Column("cgst", "TEXT", false, 0));
        _columnsOrderTable.put("sgst", new TableInfo.Column("sgst", "TEXT", false, 0));
        // qty is the only non-key column expected to be NOT NULL, matching the CREATE statement; a
        // migrated table with a nullable qty fails the check.
        _columnsOrderTable.put("qty", new TableInfo.Column("qty", "INTEGER", true, 0));
        _columnsOrderTable.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsOrderTable.put("totalItemPrice", new TableInfo.Column("totalItemPrice", "TEXT", false, 0));
        _columnsOrderTable.put("u_id", new TableInfo.Column("u_id", "TEXT", false, 0));
        // No foreign keys or indices are expected, so a migration that adds an index to this table
        // would also fail the equality check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderTable = new TableInfo("order_table", _columnsOrderTable, _foreignKeysOrderTable, _indicesOrderTable);
        final TableInfo _existingOrderTable = TableInfo.read(_db, "order_table");
        if (!_infoOrderTable.equals(_existingOrderTable)) {
          throw new IllegalStateException("Migration didn't properly handle order_table(com.dornenix.dolphin.db.MenuItem).\n"
                  + " Expected:\n" + _infoOrderTable + "\n"
                  + " Found:\n" + _existingOrderTable);
        }
        // Expects eight columns keyed by id, including mobile and order_no, which
        // vendor_order_table lacks.
        final HashMap<String, TableInfo.Column> _columnsKitchenOrder = new HashMap<String, TableInfo.Column>(8);
        _columnsKitchenOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsKitchenOrder.put("o_id", new TableInfo.Column("o_id", "TEXT", false, 0));
        _columnsKitchenOrder.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0));
        _columnsKitchenOrder.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsKitchenOrder.put("total", new TableInfo.Column("total", "TEXT", false, 0));
        _columnsKitchenOrder.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsKitchenOrder.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsKitchenOrder.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKitchenOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKitchenOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKitchenOrder = new TableInfo("kitchen_order", _columnsKitchenOrder, _foreignKeysKitchenOrder, _indicesKitchenOrder);
        final TableInfo _existingKitchenOrder = TableInfo.read(_db, "kitchen_order");
        if (!_infoKitchenOrder.equals(_existingKitchenOrder)) {
          throw new IllegalStateException("Migration didn't properly handle kitchen_order(com.dornenix.dolphin.db.KitchenOrder).\n"
                  + " Expected:\n" + _infoKitchenOrder + "\n"
                  + " Found:\n" + _existingKitchenOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsVendorOrderTable = new HashMap<String, TableInfo.Column>(6);
        _columnsVendorOrderTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVendorOrderTable.put("o_id", new TableInfo.Column("o_id", "TEXT", false, 0));
        _columnsVendorOrderTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVendorOrderTable.put("total", new TableInfo.Column("total", "TEXT", false, 0));
        _columnsVendorOrderTable.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsVendorOrderTable.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVendorOrderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVendorOrderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVendorOrderTable = new TableInfo("vendor_order_table", _columnsVendorOrderTable, _foreignKeysVendorOrderTable, _indicesVendorOrderTable);
        final TableInfo _existingVendorOrderTable = TableInfo.read(_db, "vendor_order_table");
        if (!_infoVendorOrderTable.equals(_existingVendorOrderTable)) {
          throw new IllegalStateException("Migration didn't properly handle vendor_order_table(com.dornenix.dolphin.db.VendorOrder).\n"
                  + " Expected:\n" + _infoVendorOrderTable + "\n"
                  + " Found:\n" + _existingVendorOrderTable);
        }
        // Expects 15 columns, one fewer than order_table because ic_id is absent.
        final HashMap<String, TableInfo.Column> _columnsOnlineOrderTable = new HashMap<String, TableInfo.Column>(15);
        _columnsOnlineOrderTable.put("foodId", new TableInfo.Column("foodId", "INTEGER", true, 1));
        _columnsOnlineOrderTable.put("m_id", new TableInfo.Column("m_id", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("is_veg", new TableInfo.Column("is_veg", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("cat_id", new TableInfo.Column("cat_id", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("vendor_id", new TableInfo.Column("vendor_id", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("stall_id", new TableInfo.Column("stall_id", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("cgst", new TableInfo.Column("cgst", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("sgst", new TableInfo.Column("sgst", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("qty", new TableInfo.Column("qty", "INTEGER", true, 0));
        _columnsOnlineOrderTable.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("totalItemPrice", new TableInfo.Column("totalItemPrice", "TEXT", false, 0));
        _columnsOnlineOrderTable.put("u_id", new TableInfo.Column("u_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnlineOrderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnlineOrderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnlineOrderTable = new TableInfo("online_order_table", _columnsOnlineOrderTable, _foreignKeysOnlineOrderTable, _indicesOnlineOrderTable);
        final TableInfo _existingOnlineOrderTable = TableInfo.read(_db, "online_order_table");
        if (!_infoOnlineOrderTable.equals(_existingOnlineOrderTable)) {
          throw new IllegalStateException("Migration didn't properly handle online_order_table(com.dornenix.dolphin.db.OnlineMenuItem).\n"
                  + " Expected:\n" + _infoOnlineOrderTable + "\n"
                  + " Found:\n" + _existingOnlineOrderTable);
        }
      }
    }, "99cc786638d8cbcc5c9b4f7f1c4e9d92", "04bdfdafd7e8761a226bc08a679319b1");
    // The open helper comes from the factory held in the configuration, so the file name and
    // SQLite implementation come from the builder, while the callback above drives creation and
    // checks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose changes the invalidation tracker watches; the names must match the
    // tables created above.
    return new InvalidationTracker(this, "order_table","kitchen_order","vendor_order_table","online_order_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, so callers must run it on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs run in one transaction, so either every table is emptied or, if one
      // fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `order_table`");
      _db.execSQL("DELETE FROM `kitchen_order`");
      _db.execSQL("DELETE FROM `vendor_order_table`");
      _db.execSQL("DELETE FROM `online_order_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes back to the main file
      // and VACUUM then shrinks it; VACUUM is skipped while an outer transaction is still open,
      // since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MenuItemDao menuItemDao() {
    // Fast path without locking; the synchronized block with a second null check makes two first
    // callers share one DAO instead of each building their own.
    if (_menuItemDao != null) {
      return _menuItemDao;
    } else {
      synchronized(this) {
        if(_menuItemDao == null) {
          _menuItemDao = new MenuItemDao_Impl(this);
        }
        return _menuItemDao;
      }
    }
  }
}
