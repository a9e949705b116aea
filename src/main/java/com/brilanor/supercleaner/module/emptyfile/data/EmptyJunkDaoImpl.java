/*
 * Room data access for the EmptyJunk table. The constructor builds one insertion adapter and three
 * reusable delete statements, and every later call shares them. Each write runs in its own
 * transaction on the given database. The two load methods return LiveData bound to the database's
 * invalidation tracker. After any write to EmptyJunk, the matching query reruns and observers get
 * a fresh list of type 0 or type 1 rows ordered by path.
 */
package com.brilanor.supercleaner.module.emptyfile.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EmptyJunkDaoImpl implements EmptyJunkDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<EmptyJunk> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteEmptyFilesStatement;

    private final SharedSQLiteStatement deleteEmptyFoldersStatement;

    public EmptyJunkDaoImpl(RoomDatabase db) {
        this.db = db;
        // INSERT OR REPLACE means a non-zero id that matches an existing row overwrites that row.
        // nullif turns an id of 0 into NULL, so AUTOINCREMENT picks the next id; for example, new
        // EmptyJunk("/x", 0) always adds a new row.
        this.insertionAdapter = new EntityInsertionAdapter<EmptyJunk>(db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `EmptyJunk`(`id`,`path`,`type`) VALUES (nullif(?, 0),?,?)";
            }

            // Parameters are 1-based and follow the column order of the query: id, then path, then
            // type.
            public void bind(SupportSQLiteStatement statement, EmptyJunk entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }

                statement.bindLong(3, entity.getType());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            public String createQuery() {
                return "DELETE FROM EmptyJunk";
            }
        };
        this.deleteEmptyFilesStatement = new SharedSQLiteStatement(db) {
            public String createQuery() {
                return "DELETE FROM EmptyJunk WHERE type = 0";
            }
        };
        this.deleteEmptyFoldersStatement = new SharedSQLiteStatement(db) {
            public String createQuery() {
                return "DELETE FROM EmptyJunk WHERE type = 1 ";
            }
        };
    }

    public LiveData<List<EmptyJunk>> loadEmptyFiles() {
        // The query takes no arguments, hence 0 bind slots. The same acquired query is reused each
        // time the LiveData recomputes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM EmptyJunk WHERE type = 0 ORDER BY path", 0);
        // The table name list tells the tracker whose writes invalidate this LiveData. The
        // callable then reruns off the main thread to rebuild the list.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"EmptyJunk"}, new Callable<List<EmptyJunk>>() {
            protected void finalize() {
                query.release();
            }

            public List<EmptyJunk> queryEntities() {
                // false means no cancellation signal is passed. The finally block closes the
                // cursor even when a column lookup throws.
                Cursor cursor = DBUtil.query(EmptyJunkDaoImpl.this.db, query, false);

                List<EmptyJunk> list;
                try {
                    // Column indices are looked up once by name before the loop, so the column
                    // order of SELECT * does not matter. A missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    // The list is presized from the row count, and an empty result gives an empty
                    // list rather than null.
                    list = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String path = cursor.getString(pathIndex);
                        int type = cursor.getInt(typeIndex);
                        list.add(new EmptyJunk(id, path, type));
                    }
                } finally {
                    cursor.close();
                }

                return list;
            }

            public List<EmptyJunk> call() {
                return this.queryEntities();
            }
        });
    }

    /**
     * Wraps the single insert in a transaction. If the adapter throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the insert back.
     */
    public void insert(EmptyJunk junk) {
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(junk);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * Same mapping as loadEmptyFiles, filtered to type 1.
     */
    public LiveData<List<EmptyJunk>> loadEmptyFolders() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM EmptyJunk WHERE type = 1 ORDER BY path", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"EmptyJunk"}, new Callable<List<EmptyJunk>>() {
            protected void finalize() {
                query.release();
            }

            public List<EmptyJunk> queryEntities() {
                Cursor cursor = DBUtil.query(EmptyJunkDaoImpl.this.db, query, false);

                List<EmptyJunk> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    list = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String path = cursor.getString(pathIndex);
                        int type = cursor.getInt(typeIndex);
                        list.add(new EmptyJunk(id, path, type));
                    }
                } finally {
                    cursor.close();
                }

                return list;
            }

            public List<EmptyJunk> call() {
                return this.queryEntities();
            }
        });
    }

    public void deleteAll() {
        // The shared statement is acquired before the transaction and released only after
        // endTransaction, so later calls can reuse it.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(statement);
        }

    }

    public void deleteEmptyFiles() {
        // Removes only type 0 rows. Type 1 rows stay, though both LiveData lists recompute because
        // invalidation is tracked per table.
        SupportSQLiteStatement statement = this.deleteEmptyFilesStatement.acquire();
        this.db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteEmptyFilesStatement.release(statement);
        }

    }

    public void deleteEmptyFolders() {
        // Removes only type 1 rows and leaves type 0 rows in place.
        SupportSQLiteStatement statement = this.deleteEmptyFoldersStatement.acquire();
        this.db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteEmptyFoldersStatement.release(statement);
        }

    }
}
