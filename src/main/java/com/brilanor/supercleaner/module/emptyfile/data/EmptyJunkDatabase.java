/*
 * Room database holding EmptyJunk rows, shared as one process-wide instance. The companion's
 * getDatabase builds the database file empty.db on first use and stores it in the volatile static
 * field. Until then, getInstance on its own returns null.
 */
package com.brilanor.supercleaner.module.emptyfile.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class EmptyJunkDatabase extends RoomDatabase {
    public static final Companion companion = new Companion();

    private static volatile EmptyJunkDatabase instance;

    public EmptyJunkDatabase() {
    }

    public static void setInstance(EmptyJunkDatabase emptyJunkDatabase) {
        instance = emptyJunkDatabase;
    }

    public abstract EmptyJunkDao emptyJunkDao();

    public static EmptyJunkDatabase getInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        private EmptyJunkDatabase buildDatabase(Context context) {
            RoomDatabase.Builder<EmptyJunkDatabase> builder = Room.databaseBuilder(context, EmptyJunkDatabase.class, "empty.db");
            final EmptyJunkDatabase database = builder.build();

            return database;
        }

        /**
         * Double-checked locking: the unsynchronized read serves the common case. The second read
         * inside the lock stops two threads that both saw null from building two databases.
         */
        public final EmptyJunkDatabase getDatabase(Context context) {
            EmptyJunkDatabase database = EmptyJunkDatabase.getInstance();

            if (database == null) {
                synchronized (this) {
                    database = EmptyJunkDatabase.getInstance();
                    if (database == null) {
                        database = buildDatabase(context);
                        setInstance(database);
                    }
                }
            }

            return database;
        }
    }
}
