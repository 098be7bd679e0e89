/*
 * Writes rubbish records into the TestDataBase store and reads them back for logging. The three
 * import paths take either legacy AppRubbishDataBase rows or a Gson-parsed JSON asset and convert
 * each record to RubbishInfo. Along the way they encrypt filePath with CleanerCipher, pass
 * appName, packageName and a non-empty path field through StringCodec.encode, and batch-insert the
 * result through RubbishDao.insertAll. logRubbishData undoes these steps with CryptoUtils.decrypt
 * and StringCodec.decode, using a key built from the package name. The two JSON imports close the
 * shared database instance after inserting.
 */
package com.aldenex.wifimaster.db.test;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.CryptoUtils;
import com.lib.common.utils.Logger;
import com.lib.common.utils.StringCodec;
import com.aldenex.wifimaster.db.AppRubbishDataBase;
import com.aldenex.wifimaster.junk.model.RubbishEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishDataImporter {
    public static void logRubbishData() {
        // Runs on the calling thread; because TestDataBase allows main-thread queries, this call
        // blocks until every row is read.
        List<RubbishInfo> info = TestDataBase.getInstance().rubbishDao().getAll();
        for (RubbishInfo entity : info) {
            try {
                // The decryption key comes from the application's package-name bytes through
                // StringCodec.encode and is rebuilt for each row.
                String key = StringCodec.encode(BaseApplication.getInstance()
                        .getPackageName().getBytes());
                // If decrypt throws GeneralSecurityException, the remaining decodes for this row
                // are skipped, so the row is logged with its fields still in stored form.
                String filePath = CryptoUtils.decrypt(key, entity.filePath);
                entity.filePath = filePath;
                if (!TextUtils.isEmpty(entity.rootPath)) {
                    entity.rootPath = StringCodec.decode(entity.rootPath);
                }
                entity.appName = StringCodec.decode(entity.appName);
                entity.packageName = StringCodec.decode(entity.packageName);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            Logger.info("lml", entity.appName, entity.packageName, entity.groupType, entity.filePath, entity.rootPath);
        }
    }

    public static void migrateLegacyRecords() {
        List<RubbishEntity> data = AppRubbishDataBase.getInstance().rubbishDao().getAll();
        List<RubbishInfo> rubbishList = new ArrayList<>();
        for (RubbishEntity entity : data) {
            // CleanerCipher.encrypt returns null on a GeneralSecurityException, and in that case
            // null is stored as fp.
            String filePath = CleanerCipher.encrypt(entity.filePath);
            entity.filePath = filePath;
            // A null appName or packageName throws NullPointerException here, which aborts the
            // whole migration before anything is inserted.
            entity.appName = StringCodec.encode(entity.appName.getBytes());
            entity.packageName = StringCodec.encode(entity.packageName.getBytes());
            if (!TextUtils.isEmpty(entity.resourcePath)) {
                entity.resourcePath = StringCodec.encode(entity.resourcePath.getBytes());
            }
            // Conversion happens after the fields are rewritten, so toRubbishDbEntity sees the
            // encoded values.
            rubbishList.add(entity.toRubbishDbEntity());
        }
        // A single insertAll call writes the whole batch in one transaction.
        TestDataBase.getInstance().rubbishDao().insertAll(rubbishList);
    }

    public static void importResidueJson() {
        // try-with-resources closes the asset stream and the reader; InputStreamReader decodes
        // with the default charset.
        try (InputStream is = BaseApplication.getInstance().getAssets().open("new_residue.json");
             InputStreamReader isr = new InputStreamReader(is)) {
            Gson gson = new Gson();
            TypeToken<List<RubbishInfo>> typeToken = new TypeToken<List<RubbishInfo>>() {};
            // Gson fills the fields through the @SerializedName keys an, pn, gt, fp and rp. rowId
            // stays 0 unless the JSON has a rowId key, and a 0 lets SQLite assign a new id.
            List<RubbishInfo> entities = gson.fromJson(isr, typeToken.getType());
            for (RubbishInfo entity : entities) {
                // Any gt value from the JSON is overwritten, so every imported row is filed as
                // TYPE_RESIDUE.
                entity.groupType = RubbishInfo.TYPE_RESIDUE;
                String filePath = CleanerCipher.encrypt(entity.filePath);
                entity.filePath = filePath;
                entity.appName = StringCodec.encode(entity.appName.getBytes());
                entity.packageName = StringCodec.encode(entity.packageName.getBytes());
                if (!TextUtils.isEmpty(entity.rootPath)) {
                    entity.rootPath = StringCodec.encode(entity.rootPath.getBytes());
                }
            }
            TestDataBase.getInstance().rubbishDao().insertAll(entities);
            // Closes the shared singleton after the insert, which affects every other user of
            // TestDataBase.getInstance.
            TestDataBase.getInstance().close();
            Logger.debug("lml", "finish insert data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void importVideoJson() {
        try (InputStream is = BaseApplication.getInstance().getAssets().open("new1.json");
             InputStreamReader isr = new InputStreamReader(is)) {
            Gson gson = new Gson();
            TypeToken<List<RubbishEntity>> typeToken = new TypeToken<List<RubbishEntity>>() {};
            // This asset is parsed into legacy RubbishEntity objects and converted one by one,
            // unlike importResidueJson, which parses RubbishInfo directly.
            List<RubbishEntity> entities = gson.fromJson(isr, typeToken.getType());
            List<RubbishInfo> rubbishList = new ArrayList<>();
            for (RubbishEntity entity : entities) {
                RubbishInfo rubbishEntity = entity.toRubbishDbEntity();
                // The group type is forced to TYPE_VIDEO after conversion, whatever the source
                // value was.
                rubbishEntity.groupType = RubbishInfo.TYPE_VIDEO;
                String filePath = CleanerCipher.encrypt(rubbishEntity.filePath);
                rubbishEntity.filePath = filePath;
                rubbishEntity.appName = StringCodec.encode(rubbishEntity.appName.getBytes());
                rubbishEntity.packageName = StringCodec.encode(rubbishEntity.packageName.getBytes());
                if (!TextUtils.isEmpty(rubbishEntity.rootPath)) {
                    rubbishEntity.rootPath = StringCodec.encode(rubbishEntity.rootPath.getBytes());
                }
                rubbishList.add(rubbishEntity);
            }
            // Uses the same single-transaction insert and singleton close as importResidueJson,
            // but logs no completion message.
            TestDataBase.getInstance().rubbishDao().insertAll(rubbishList);
            TestDataBase.getInstance().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
