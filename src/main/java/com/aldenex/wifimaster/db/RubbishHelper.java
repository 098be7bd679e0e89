/*
 * Wraps the DAO with field encoding: each read decodes the stored package name, app name and
 * resource path with StringCodec and decrypts the file path, changing the returned entities in
 * place, and several reads then keep or drop rows by whether their decoded package is in the
 * caller's installed-app list. encryptAndSave is the write side, tagging every entity TYPE_VIDEO
 * and encoding its fields before one batch insert. All calls use the shared database instance on
 * the calling thread.
 */
package com.aldenex.wifimaster.db;

import android.text.TextUtils;

import com.lib.common.utils.CryptoUtils;
import com.lib.common.utils.StringCodec;
import com.aldenex.wifimaster.db.test.CleanerCipher;
import com.aldenex.wifimaster.junk.model.RubbishEntity;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishHelper {
    /**
     * Returns TYPE_RESIDUE rows whose package is not in installApps; for example with installApps
     * [a, b], rows for a and c yield only the row for c.
     */
    public static List<RubbishEntity> getResidueExcluding(List<String> installApps) {
        List<RubbishEntity> result = new ArrayList<>();
        List<RubbishEntity> residues = AppRubbishDataBase.getInstance().rubbishDao().getByType("TYPE_RESIDUE");

        for (RubbishEntity info : residues) {
            decodeFields(info);
            // The comparison uses the decoded name, so decodeFields must run first.
            if (installApps.contains(info.packageName)) {
                // package is installed, ignore
            } else {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * 删除apk类型文件
     */
    public static void deleteApkRecords() {
        AppRubbishDataBase.getInstance().rubbishDao().deleteApkRecords();
    }

    /**
     * Opposite filter to getResidueExcluding: TYPE_AD rows are kept only when their package is in
     * installApps.
     */
    public static List<RubbishEntity> getAdsMatching(List<String> installApps) {
        List<RubbishEntity> result = new ArrayList<>();
        List<RubbishEntity> ads = AppRubbishDataBase.getInstance().rubbishDao().getByType("TYPE_AD");

        for (RubbishEntity info : ads) {
            decodeFields(info);
            if (installApps.contains(info.packageName)) {
                result.add(info);
            } else {
                // package is not installed, ignore
            }
        }
        return result;
    }

    public static List<RubbishEntity> getCacheItemsIn(List<String> installApps) {
        List<RubbishEntity> result = new ArrayList<>();
        List<RubbishEntity> items = AppRubbishDataBase.getInstance().rubbishDao().getCacheItems();

        for (RubbishEntity info : items) {
            decodeFields(info);
            if (installApps.contains(info.packageName)) {
                result.add(info);
            } else {
                // package is not installed, ignore
            }
        }
        return result;
    }

    /**
     * 加密路径存到数据库
     */
    public static void encryptAndSave(List<RubbishEntity> list) {
        // Entities from list are changed in place before insertion; a null appName or packageName
        // throws NullPointerException before anything is written.
        List<RubbishEntity> insertItems = new ArrayList<>();
        for(RubbishEntity info : list){
            // Every entity is stored as TYPE_VIDEO whatever group it had, so getVideos returns
            // them.
            info.groupType = "TYPE_VIDEO";
            info.filePath = CleanerCipher.encrypt(info.filePath);
            info.appName = StringCodec.encode(info.appName.getBytes());
            info.packageName = StringCodec.encode(info.packageName.getBytes());
            // Empty or null resource paths are stored unchanged, matching the same check in
            // decodeFields.
            if(!TextUtils.isEmpty(info.resourcePath)){
                info.resourcePath = StringCodec.encode(info.resourcePath.getBytes());
            }
            insertItems.add(info);
        }
        AppRubbishDataBase.getInstance().rubbishDao().insertAll(insertItems);
    }

    public static List<RubbishEntity> getVideos() {
        List<RubbishEntity> result = new ArrayList<>();
        List<RubbishEntity> videos = AppRubbishDataBase.getInstance().rubbishDao().getByType("TYPE_VIDEO");

        for (RubbishEntity info : videos) {
            decodeFields(info);
            result.add(info);
        }
        return result;
    }
    public static List<RubbishEntity> getByPackage(String packageName){
        List<RubbishEntity> result = new ArrayList<>();
        List<RubbishEntity> packages = AppRubbishDataBase.getInstance().rubbishDao().getByPackage(packageName);
        for(RubbishEntity info : packages){
            decodeFields(info);
            result.add(info);
        }
        return result;

    }

    private static void decodeFields(RubbishEntity info) {
        info.packageName = StringCodec.decode(info.packageName);
        // Package and app names are decoded with no null check, while an empty resource path is
        // left as is.
        if (!TextUtils.isEmpty(info.resourcePath)) {
            info.resourcePath = StringCodec.decode(info.resourcePath);
        }
        info.appName = StringCodec.decode(info.appName);
        // decrypt the file path
        try {
            info.filePath = CryptoUtils.decrypt(StringCodec.encode("com.all.cleaner".getBytes()), info.filePath);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
