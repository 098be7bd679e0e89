/*
 * Maps one row of the Room table rubbish_table; each string field's Gson serialized name equals
 * its column name, so the same two-letter names apply in stored rows and in JSON.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishEntity {
    // 垃圾文件类型
    public static final String AD_TYPE = "TYPE_AD";
    public static final String VIDEO_TYPE = "TYPE_VIDEO";
    public static final String CACHE_PIC_TYPE = "TYPE_CACHE_PIC";
    public static final String CACHE_TYPE = "TYPE_CACHE";
    public static final String RESIDUE_TYPE = "TYPE_RESIDUE";
    public static final String RUBBISH_PIC_TYPE = "TYPE_RUBBISH_PIC";
    /**
     * Room fills rowId on insert because autoGenerate is set; with a long key, 0 counts as unset.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long rowId;
    /**
     * 所属应用的包名
     */
    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;
    /**
     * 所属应用的名称
     */
    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;
    /**
     * 可回收资源的路径
     */
    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String resourcePath;
    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupTag;
    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String fingerprint;
}
