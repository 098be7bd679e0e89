/*
 * Keeps cache entries in a second table, il_all, beside the one EntryDao uses, through one shared
 * instance. save does an update-or-insert, loadAll reads every row back, and clearAll empties the
 * table. It checks for existing rows with its own query because the inherited exists is final and
 * reads the other table.
 */
package app.cache.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import app.cache.CacheEntry;

public class AllEntryDao extends EntryDao {
    private static final String TAG = "ll";
    private static AllEntryDao allInstance = null;

    private AllEntryDao(CacheDatabase db) {
        super(db);
    }

    /**
     * The first call fixes the database; later calls return that same instance and ignore their
     * argument.
     */
    public static AllEntryDao getAllInstance(CacheDatabase db) {
        if (allInstance == null)
            allInstance = new AllEntryDao(db);
        return allInstance;
    }


    /**
     * Returns the number of rows removed, or -1 when no writable database opens; the null where
     * clause deletes every row.
     */
    public final synchronized long clearAll() {
        if (getWritableDb() == null)
            return -1L;
        return getWritableDb().delete(AllEntryContract.tableName, null, null);
    }


    /**
     * Returns null, not an empty set, both for an empty table and when anything is thrown, so
     * callers must check for null.
     */
    public final synchronized Set<CacheEntry> loadAll() {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query(AllEntryContract.tableName, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                Set<CacheEntry> set = new HashSet<>();
                while (cursor.moveToNext()) {
                    CacheEntry localCacheEntry = new CacheEntry();
                    localCacheEntry.id = cursor.getString(cursor.getColumnIndex(AllEntryContract.idColumn));
                    localCacheEntry.value = cursor.getString(cursor.getColumnIndex(AllEntryContract.valueColumn));
                    localCacheEntry.time = cursor.getLong(cursor.getColumnIndex(AllEntryContract.timeColumn));
                    set.add(localCacheEntry);
                }
                return set;
            }
        } catch (Throwable localCacheEntry) {
            return null;
        } finally {
            // Runs on every path, the early returns included, so the cursor is closed after its
            // rows are copied.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    @Override
    public final synchronized long save(CacheEntry entry) {
        if (getWritableDb() == null || entry == null) {
            return -1L;
        }
        try {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(AllEntryContract.idColumn, entry.id);
            localContentValues.put(AllEntryContract.valueColumn, entry.value);
            localContentValues.put(AllEntryContract.timeColumn, entry.time);
            // The two branches return different things. update gives the count of changed rows,
            // for example 1 for one stored row with that id. insert gives the new row id, or -1 on
            // failure. The table has no unique key, so this check is what stops save from adding a
            // second row with the same id.
            if (existsInAll(entry.id)) {
                return getWritableDb().update(AllEntryContract.tableName, localContentValues, "id = ? ", new String[]{entry.id});
            } else {
                return getWritableDb().insert(AllEntryContract.tableName, null, localContentValues);
            }
        } catch (Exception localNumberFormatException) {
            // Any failure becomes -1, including one thrown by the existence query.
            return -1L;
        }
    }

    // existence check against this DAO's own table
    private boolean existsInAll(String id) {
        Cursor cursor = getReadableDb().query(AllEntryContract.tableName, new String[]{AllEntryContract.idColumn}, "id = ? ", new String[]{id}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        cursor.close();
        return true;
    }

    public static final class AllEntryContract {
        static final String tableName = "il_all";
        static final String idColumn = "id";
        static final String valueColumn = "value";
        static final String timeColumn = "time";
        static final String createSql = "CREATE TABLE IF NOT EXISTS "
                + AllEntryContract.tableName +
                "(" +
                AllEntryContract.idColumn +
                " TEXT " +
                "," +
                AllEntryContract.valueColumn +
                " TEXT " +
                "," +
                AllEntryContract.timeColumn +
                " INTEGER" +
                ")";
    }
}
