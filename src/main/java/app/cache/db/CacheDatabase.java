/*
 * Wraps an SQLiteOpenHelper whose name and schema version come from subclass hooks. The helper's
 * create and upgrade callbacks are routed to the subclass's createTables and upgradeTables.
 */
package app.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class CacheDatabase {
	private OpenHelper openHelper;


	/**
	 * getDatabaseName and getVersion are called here, before the subclass constructor body runs,
	 * so they must not rely on subclass fields.
	 */
	public CacheDatabase(Context context) {
		this.openHelper = new OpenHelper(context, getDatabaseName());
	}

	public final SQLiteDatabase getReadableDatabase() {
		return this.openHelper.getReadableDatabase();
	}

	// returns null when the database cannot be opened for writing
	public final synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase sQLiteDatabase = null;
		try {
			return this.openHelper.getWritableDatabase();
		} catch (Exception th) {
		}
		return sQLiteDatabase;
	}

	private final class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context paramContext, String paramString) {
			// The schema version passed here comes from getVersion(), so onUpgrade runs when
			// a stored database has a lower version.
			super(paramContext, paramString, null, CacheDatabase.this.getVersion());
		}


		@Override
		public final void onCreate(SQLiteDatabase sQLiteDatabase) {
			CacheDatabase.this.createTables(sQLiteDatabase);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
			// The old and new version numbers are not passed on, so upgradeTables must cope with
			// any earlier schema by itself.
			CacheDatabase.this.upgradeTables(sQLiteDatabase);
		}


		/**
		 * Left empty so that opening a file with a higher stored version does not throw, as
		 * SQLiteOpenHelper does by default.
		 */
		@Override
		public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
		}
	}

	protected abstract void onOpen();

	protected abstract int getVersion();

	protected abstract void createTables(SQLiteDatabase sQLiteDatabase);

	protected abstract void upgradeTables(SQLiteDatabase sQLiteDatabase);

	protected abstract String getDatabaseName();
}
