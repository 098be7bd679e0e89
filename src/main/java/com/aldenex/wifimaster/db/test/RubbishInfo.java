/*
 * Room entity and Gson model for one row of rubbish_table. The short column and JSON keys an, pn,
 * gt, fp and rp map to the descriptive fields, and the TYPE_ constants are the strings written
 * into groupType and matched by the DAO's gt filters.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishInfo {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long rowId;
    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;
    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;
    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupType;
    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;
    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String rootPath;


    /**
     * Each value is the same as its constant name; stored rows are compared against these exact
     * strings, so changing a value separates existing rows from their group.
     */
    public static final String TYPE_VIDEO = "TYPE_VIDEO";

    public static final String TYPE_AD = "TYPE_AD";

    public static final String TYPE_CACHE = "TYPE_CACHE";

    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";

    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";

    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
}
