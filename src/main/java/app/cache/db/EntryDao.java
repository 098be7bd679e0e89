/*
 * Stores cache entries as id, value and time rows in the il table through one shared instance.
 * loadMap reads the whole table, save does an update-or-insert, and delete removes rows by id. The
 * public instance methods are synchronized on the instance. The writable database is fetched again
 * on each use and is null when it cannot be opened.
 */
package app.cache.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import app.cache.CacheEntry;

public class EntryDao extends BaseDao<CacheEntry> {

    private static final String TAG = "IlIi";


    private static EntryDao instance = null;


    EntryDao(CacheDatabase paramCacheDatabase) {
        super(paramCacheDatabase);
    }


    /**
     * Rows are keyed by id, so a later row with a repeated id replaces the earlier one. Returns
     * null for an empty table or on any error.
     */
    public final synchronized Map<String, CacheEntry> loadMap() {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query(EntryContract.tableName, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                Map<String, CacheEntry> map = new HashMap<>();
                while (cursor.moveToNext()) {
                    CacheEntry localCacheEntry = new CacheEntry();
                    localCacheEntry.id = cursor.getString(cursor.getColumnIndex(EntryContract.idColumn));
                    localCacheEntry.value = cursor.getString(cursor.getColumnIndex(EntryContract.valueColumn));
                    localCacheEntry.time = cursor.getLong(cursor.getColumnIndex(EntryContract.timeColumn));
                    map.put(localCacheEntry.id, localCacheEntry);
                }
                return map;
            }
        } catch (Throwable throwable) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Only the first call's database is used; every later call gets the same instance.
     */
    public static EntryDao getInstance(CacheDatabase db) {
        if (instance == null)
            instance = new EntryDao(db);
        return instance;
    }


    @Override
    public final synchronized long delete(CacheEntry entry) {
        if (getWritableDb() == null || entry == null) {
            return -1L;
        }
        return getWritableDb().delete(EntryContract.tableName, "id= ?", new String[]{entry.id});
    }


    @Override
    public synchronized long save(CacheEntry entry) {
        if (getWritableDb() == null || entry == null) {
            return -1L;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(EntryContract.idColumn, entry.id);
            values.put(EntryContract.valueColumn, entry.value);
            values.put(EntryContract.timeColumn, entry.time);
            // Without this check a second save of one id would add a duplicate row, since id has
            // no unique constraint. update returns the changed-row count; insert returns the new
            // row id or -1.
            if (exists(entry.id)) {
                return getWritableDb().update(EntryContract.tableName, values, "id = ? ", new String[]{entry.id});
            } else {
                return getWritableDb().insert(EntryContract.tableName, null, values);
            }
        } catch (Exception e) {
            return -1L;
        }
    }


    @Override
    protected final boolean exists(String id) {
        Cursor cursor = getReadableDb().query(
                EntryContract.tableName,
                new String[]{EntryContract.idColumn},
                "id = ? ",
                new String[]{id},
                null,
                null,
                null
        );
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    public static final class EntryContract {
        /**
         * Using tableName and the column names before their declarations works because they are
         * compile-time constants. This yields CREATE TABLE IF NOT EXISTS il(id TEXT ,value TEXT
         * ,time INTEGER).
         */
        static final String createSql = "CREATE TABLE IF NOT EXISTS " +
                EntryContract.tableName +
                "(" +
                EntryContract.idColumn + " TEXT " +
                "," +
                EntryContract.valueColumn + " TEXT " +
                "," +
                EntryContract.timeColumn + " INTEGER" +
                ")";
        static final String tableName = "il";
        static final String idColumn = "id";
        static final String valueColumn = "value";
        static final String timeColumn = "time";
    }


}
