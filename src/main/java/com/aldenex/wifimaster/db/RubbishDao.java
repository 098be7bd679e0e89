/*
 * Declares the queries on rubbish_table: read all rows, filter by pn or gt, delete rows whose gt
 * is TYPE_APK, fetch rows in four fixed cache groups, and insert a batch that replaces rows on key
 * conflict.
 */
package com.aldenex.wifimaster.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.aldenex.wifimaster.junk.model.RubbishEntity;

import java.util.List;

@Dao
public interface RubbishDao {
    @Query("select * from rubbish_table")
    List<RubbishEntity> getAll();

    @Query("select * from rubbish_table where pn = :pkg")
    List<RubbishEntity> getByPackage(String pkg);

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishEntity> getByType(String type);

    @Query("delete from rubbish_table where gt = 'TYPE_APK'")
    void deleteApkRecords();

    @Query("select * from rubbish_table where gt = '垃圾图片' "
            + "or gt = '缓存图片' "
            + "or gt = 'TYPE_CACHE' "
            + "or gt = '软件数据'")
    List<RubbishEntity> getCacheItems();

    /**
     * REPLACE means an entity carrying an existing id overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishEntity> rubbishInfos);
}
