/*
 * Room entity for table "rubbish_table" describing one junk file: app name, package, group type
 * taken from the TYPE_ constants, file path and root path, each stored and serialized under a
 * short name. The size field is marked @Ignore, so Room does not store it and it exists only in
 * memory. copy and toRubbishDbEntity both carry over the five descriptive fields and leave out id
 * and size, so a copy starts with id 0, which Room's autoGenerate treats as unset on insert, and
 * with size 0.
 */
package com.aldenex.wifimaster.junk.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.aldenex.wifimaster.db.test.RubbishInfo;

/**
 * @Description: 垃圾数据库实体类
 */
@Entity(tableName = "rubbish_table")
public class RubbishEntity {
    /**
     * 普通缓存文件分类
     */
    public final static String CACHE_TYPE = "TYPE_CACHE";
    /**
     * 缓存图片文件分类
     */
    public final static String CACHE_PIC_TYPE = "TYPE_CACHE_PIC";
    /**
     * 垃圾图片文件分类
     */
    public final static String RUBBISH_PIC_TYPE = "TYPE_RUBBISH_PIC";
    /**
     * 无用apk安装包文件分类
     */
    public final static String APK_TYPE = "TYPE_APK";
    /**
     * 残留文件分类
     */
    public final static String RESIDUE_TYPE = "TYPE_RESIDUE";
    /**
     * 广告残留文件分类
     */
    public final static String AD_TYPE = "TYPE_AD";
    /**
     * 无用视频文件分类
     */
    public final static String VIDEO_TYPE = "TYPE_VIDEO";

    // 表唯一id 自动生成
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * app名称
     */
    @ColumnInfo(name = "an")
    @SerializedName("an")
    public String appName;

    /**
     * 包名
     */
    @ColumnInfo(name = "pn")
    @SerializedName("pn")
    public String packageName;

    /**
     * 分组类型
     */
    @ColumnInfo(name = "gt")
    @SerializedName("gt")
    public String groupType;

    /**
     * 文件路径
     */
    @ColumnInfo(name = "fp")
    @SerializedName("fp")
    public String filePath;

    /**
     * 该垃圾文件的根路径
     */
    @ColumnInfo(name = "rp")
    @SerializedName("rp")
    public String resourcePath;

    /**
     * Filled in memory only; a row read back from the table has size 0 until it is set again.
     */
    @Ignore
    public long size;

    /**
     * The copy shares the same String references, which is harmless since String is immutable.
     */
    public RubbishEntity copy() {
        RubbishEntity copyItem = new RubbishEntity();
        copyItem.appName = this.appName;
        copyItem.packageName = this.packageName;
        copyItem.groupType = this.groupType;
        copyItem.filePath = this.filePath;
        copyItem.resourcePath = this.resourcePath;
        return copyItem;
    }

    public RubbishInfo toRubbishDbEntity() {
        RubbishInfo rubbishInfoDb = new RubbishInfo();
        rubbishInfoDb.appName = this.appName;
        rubbishInfoDb.packageName = this.packageName;
        rubbishInfoDb.groupType = this.groupType;
        rubbishInfoDb.filePath = this.filePath;
        // resourcePath becomes rootPath in the RubbishInfo form; the field names match for every
        // other column.
        rubbishInfoDb.rootPath = this.resourcePath;
        return rubbishInfoDb;
    }
}
