/*
 * Declares the Room queries for rubbish_table: a batch insert that overwrites rows with an
 * existing key, a full read, and reads filtered on gt.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RubbishDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishInfo> entityList);

    @Query("select * from rubbish_table")
    List<RubbishInfo> getAll();

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishInfo> getByType(String type);

    /**
     * In SQL, gt != NULL is not true for any row, so a null type returns an empty list, and rows
     * whose gt is NULL are excluded for any type.
     */
    @Query("select * from rubbish_table where gt != :type")
    List<RubbishInfo> getNotOfType(String type);
}
