/*
 * Room database holding rubbish_table in cleaner_backup.db, exposed as one process-wide instance
 * built eagerly. allowMainThreadQueries lets the blocking DAO calls run on any thread, including
 * the UI thread.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;

@Database(entities = {RubbishInfo.class}, version = 1, exportSchema = false)
public abstract class TestDataBase extends RoomDatabase {

    public abstract RubbishDao rubbishDao();

    private static final String DB_FILE_NAME = "cleaner_backup.db";

    // Built during class initialisation, so BaseApplication.getInstance must already return the
    // application before TestDataBase is first used.
    private static final TestDataBase INSTANCE = buildDatabase();

    private static TestDataBase buildDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(),
                TestDataBase.class, DB_FILE_NAME).allowMainThreadQueries().build();
    }

    public static TestDataBase getInstance() {
        return INSTANCE;
    }
}
