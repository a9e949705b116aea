/*
 * Concrete Room database with a single EmptyJunk table at schema version 1. It supplies the open
 * helper that creates, opens and validates the table, the invalidation tracker that drives the
 * LiveData queries, and a lazily built DAO. Room calls createOpenHelper and
 * createInvalidationTracker while it initializes the database. The delegate's callbacks then run
 * when SQLite creates, opens or migrates the file.
 */
package com.brilanor.supercleaner.module.emptyfile.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EmptyJunkDatabase_Impl extends EmptyJunkDatabase {
    private volatile EmptyJunkDao _emptyJunkDao;

    public EmptyJunkDatabase_Impl() {
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The hash strings passed after the delegate are checked against the one stored in
        // room_master_table on open. This lets Room detect a stored schema that no longer matches
        // this code.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `EmptyJunk`");
            }

            public void createAllTables(SupportSQLiteDatabase db) {
                // id is an auto-increment primary key, and path and type are NOT NULL. These
                // columns must stay in step with validateMigration and with the DAO's insert
                // statement.
                db.execSQL("CREATE TABLE IF NOT EXISTS `EmptyJunk` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `type` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"085db6f332315d9cc5c4e1dad74dfc78\")");
            }

            public void onOpen(SupportSQLiteDatabase db) {
                // The database field and the invalidation tracker are set before any registered
                // callback runs, so a callback that reads or writes already has its changes
                // tracked.
                EmptyJunkDatabase_Impl.this.mDatabase = db;
                EmptyJunkDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (EmptyJunkDatabase_Impl.this.mCallbacks != null) {
                    int size = EmptyJunkDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        EmptyJunkDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            protected void onCreate(SupportSQLiteDatabase db) {
                if (EmptyJunkDatabase_Impl.this.mCallbacks != null) {
                    int size = EmptyJunkDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        EmptyJunkDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            protected void validateMigration(SupportSQLiteDatabase db) {
                // Builds the expected shape of EmptyJunk: id as primary key position 1, path TEXT
                // and type INTEGER, all not null, with no foreign keys or indices. It throws if
                // the table actually in the file differs after a migration.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                columns.put("path", new TableInfo.Column("path", "TEXT", true, 0));
                columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("EmptyJunk", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(db, "EmptyJunk");
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle EmptyJunk(com.brilanor.supercleaner.module.emptyfile.data.EmptyJunk).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before migrating, and this schema registers no FTS
                // shadow tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "085db6f332315d9cc5c4e1dad74dfc78", "1d6b81cfc1c32d10a62de0c70652ba13");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // Reuses the database name from the configuration and routes SQLite lifecycle events to
        // the RoomOpenHelper built above.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = builder.name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only EmptyJunk is tracked, so every write to it invalidates the LiveData returned by
        // loadEmptyFiles and loadEmptyFolders.
        return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"EmptyJunk"});
    }

    @Override
    public EmptyJunkDao emptyJunkDao() {
        // Lazily creates one EmptyJunkDaoImpl with double-checked locking on this database. The
        // volatile field makes the instance visible to other threads once it is set.
        if (this._emptyJunkDao != null) {
            return this._emptyJunkDao;
        } else {
            synchronized(this) {
                if (this._emptyJunkDao == null) {
                    this._emptyJunkDao = new EmptyJunkDaoImpl(this);
                }

                return this._emptyJunkDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread. All rows are deleted in one transaction, so a
        // failure leaves the table unchanged.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `EmptyJunk`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
