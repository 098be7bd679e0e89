/*
 * Gives each DAO synchronized access to the readable and writable databases of one CacheDatabase,
 * and declares the save, exists and delete operations each subclass implements.
 */
package app.cache.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao<T> {
	private CacheDatabase helper;

	BaseDao(CacheDatabase paramCacheDatabase) {
		this.helper = paramCacheDatabase;
	}

	protected final synchronized SQLiteDatabase getReadableDb() {
		return this.helper.getReadableDatabase();
	}

	protected final synchronized SQLiteDatabase getWritableDb() {
		return this.helper.getWritableDatabase();
	}


	public abstract long save(T t);

	protected abstract boolean exists(String str);

	public abstract long delete(T t);
}
