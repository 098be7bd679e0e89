/*
 * Stores CacheEntry records in the il table as id, value and time columns, using the databases
 * that BaseDao gets from DbHelper. save first checks whether the id exists, then updates or
 * inserts, so each id normally keeps a single row. getAll loads every row into a map keyed by id.
 * The public methods synchronize on the one instance handed out by getInstance.
 */
package app.cache.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import app.cache.CacheData.CacheEntry;

/**
 * 缓存条目表（il）的读写，使用DbHelper的数据库
 */

public class SqlEntryCache extends BaseDao<CacheEntry> {

    private static final String TAG = "L11lll1";

    /**
     * Shared instance, created once from the first DbHelper passed to getInstance.
     */
    private static SqlEntryCache instance;

    SqlEntryCache(DbHelper dbHelper) {
        super(dbHelper);
    }

    public static final class TableSchema {
        static final String TABLE_NAME = "il";
        /**
         * The table has no primary key or unique constraint, so keeping one row per id depends
         * only on the exists check in save.
         */
        static final String CREATE_TABLE_SQL = ("CREATE TABLE IF NOT EXISTS il(id TEXT ,value TEXT ,time INTEGER)");
        static final String COLUMN_ID = "id";
        static final String COLUMN_VALUE = "value";
        static final String COLUMN_TIME = "time";

    }

    /**
     * Returns null rather than an empty map when the table is empty or the query throws, so
     * callers must check for null.
     */
    public final synchronized Map<String, CacheEntry> getAll() {
        Cursor query = null;
        try {
            query = getReadableDb().query(TableSchema.TABLE_NAME, null, null, null, null, null,
                    null);
            if (null == query || query.getCount() <= 0) {
                return null;
            }
            Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();
            while (query.moveToNext()) {
                CacheEntry entry = new CacheEntry();
                entry.id = query.getString(query.getColumnIndex(TableSchema.COLUMN_ID));
                entry.value = query.getString(query.getColumnIndex(TableSchema.COLUMN_VALUE));
                entry.time = query.getLong(query.getColumnIndex(TableSchema.COLUMN_TIME));
                // If several rows share an id, the row read later replaces the earlier one in the
                // map.
                entries.put(entry.id, entry);
            }
            return entries;
        } catch (Throwable e) {
            // 查询失败时返回null
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return null;
    }

    /**
     * Later calls return the existing instance and ignore their DbHelper argument.
     */
    public static SqlEntryCache getInstance(DbHelper dbHelper) {
        if (instance == null) {
            instance = new SqlEntryCache(dbHelper);
        }
        return instance;
    }


    @Override
    public final synchronized long delete(CacheEntry object) {
        if (null == getWritableDb() || null == object) {
            return -1;
        }
        // Removes every row with the entry's id and returns how many were deleted. It returns -1
        // when there is no writable database or the entry is null.
        return getWritableDb().delete(TableSchema.TABLE_NAME, TableSchema.COLUMN_ID + "= ?",
                new String[]{object.id});
    }

    @Override
    public synchronized long save(CacheEntry object) {
        if (null == getWritableDb() || null == object) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(TableSchema.COLUMN_ID, object.id);
            values.put(TableSchema.COLUMN_VALUE, object.value);
            values.put(TableSchema.COLUMN_TIME, Long.valueOf(object.time));
            // Update returns the number of rows changed, while insert returns the new row id or
            // -1, so the meaning of the result depends on which branch ran.
            if (exists(object.id)) {
                return getWritableDb().update(TableSchema.TABLE_NAME, values,
                        TableSchema.COLUMN_ID + " = ? ",
                        new String[]{object.id});
            } else {
                return getWritableDb().insert(TableSchema.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Not synchronized itself; from save it runs under that method's lock. The cursor is closed on
     * both the found and not-found paths.
     */
    @Override
    protected final boolean exists(String key) {
        Cursor query = getReadableDb().query(TableSchema.TABLE_NAME, new String[]{TableSchema
                .COLUMN_ID}, TableSchema.COLUMN_ID + " = ? ", new String[]{key}, null, null,
                null);
        if (query != null && query.getCount() > 0) {
            query.close();
            return true;
        } else {
            if (query != null) {
                query.close();
            }
        }
        return false;
    }
}
