/*
 * Provides one Room database over rubbish_table, built once when the class loads from a prebuilt
 * asset of the same name and shared through getInstance; rubbishDao hands out the queries.
 */
package com.aldenex.wifimaster.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.junk.model.RubbishEntity;

@Database(entities = {RubbishEntity.class}, version = 1, exportSchema = false)
public abstract class AppRubbishDataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "cleaner.db";
    // Created during class initialization, so BaseApplication.getInstance() must already return
    // the application context before anything touches this class.
    private static final AppRubbishDataBase INSTANCE = createDatabase();

    private static AppRubbishDataBase createDatabase() {
        return Room
                .databaseBuilder(BaseApplication.getInstance(),
                        AppRubbishDataBase.class, DATABASE_NAME)
                .createFromAsset(DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public static AppRubbishDataBase getInstance() {
        return INSTANCE;
    }

    public abstract RubbishDao rubbishDao();


}
