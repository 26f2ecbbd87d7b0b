/*
 * Defines the Room database holding the cart, online cart, kitchen order and vendor order tables
 * at schema version 2, and hands out one shared instance through getDatabase.
 */
package com.dornenix.dolphin.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {MenuItem.class, KitchenOrder.class, VendorOrder.class, OnlineMenuItem.class}, version = 2, exportSchema = false)
public abstract class MenuItemRoomDatabase extends RoomDatabase {

    public abstract MenuItemDao menuItemDao();
    private static volatile MenuItemRoomDatabase INSTANCE;

    public MenuItemRoomDatabase() {
    }

    public static MenuItemRoomDatabase getDatabase(final Context context) {
        // making the database as a singleton to prevent
        // multiple instance of database opening at the
        // same time.
        if (INSTANCE == null) {
            // The volatile INSTANCE lets the unlocked check skip the lock once the database is
            // built, and the second check inside the lock stops two threads that both saw null
            // from building two databases.
            synchronized (MenuItemRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MenuItemRoomDatabase.class, "order_database").allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}
