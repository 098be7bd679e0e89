/*
 * Room's concrete database for TestDataBase. It builds the open helper that creates, validates and
 * drops rubbish_table, registers the table with an InvalidationTracker, clears data, and creates
 * the RubbishDaoImpl on first request. RoomOpenHelper calls createAllTables for a new file and
 * onValidateSchema when opening an existing one, then onOpen, which stores the connection in
 * mDatabase for DAO calls. The identity hash written into room_master_table is compared on later
 * opens to detect a schema that differs from this version 1 definition.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestDataBase_Impl extends TestDataBase {
  // volatile so that the double-checked locking in rubbishDao publishes a fully constructed
  // RubbishDaoImpl to other threads.
  private volatile RubbishDao rubbishDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is schema version 1, matching the @Database annotation; the two trailing strings
    // are the identity hash and the legacy hash that RoomOpenHelper checks against
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns and types must agree with onValidateSchema and with the DAO's column names;
        // id is the AUTOINCREMENT key that nullif(?, 0) relies on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rubbish_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `an` TEXT, `pn` TEXT, `gt` TEXT, `fp` TEXT, `rp` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6cc5e8190e4e816d3084744e33fe0c5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: the table is dropped and each registered callback is
        // notified through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `rubbish_table`");
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for later DAO calls, then sets up the invalidation tracker on
        // the same connection before the registered callbacks run.
        TestDataBase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRubbishTable = new HashMap<String, TableInfo.Column>(6);
        // Each Column takes the name, SQL type, not-null flag, primary-key position (1 for id, 0
        // otherwise), default value and origin; the map must match createAllTables exactly.
        _columnsRubbishTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("pn", new TableInfo.Column("pn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("gt", new TableInfo.Column("gt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("fp", new TableInfo.Column("fp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("rp", new TableInfo.Column("rp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubbishTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubbishTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubbishTable = new TableInfo("rubbish_table", _columnsRubbishTable, _foreignKeysRubbishTable, _indicesRubbishTable);
        // TableInfo.read inspects the real table; any difference in columns, foreign keys or
        // indices fails validation with the Expected/Found message below.
        final TableInfo _existingRubbishTable = TableInfo.read(_db, "rubbish_table");
        if (! _infoRubbishTable.equals(_existingRubbishTable)) {
          return new RoomOpenHelper.ValidationResult(false, "rubbish_table(com.aldenex.wifimaster.db.test.TestRubbishInfo).\n"
                  + " Expected:\n" + _infoRubbishTable + "\n"
                  + " Found:\n" + _existingRubbishTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e6cc5e8190e4e816d3084744e33fe0c5", "37a6ab4e3cfd1a48872c03e6564f4929");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rubbish_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread even though the builder allows main-thread DAO queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rubbish_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint runs, followed by VACUUM unless a transaction is
      // still open, so the freed pages are given back to the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RubbishDao rubbishDao() {
    // Returns without locking once the DAO exists; the synchronized re-check makes concurrent
    // first calls share one RubbishDaoImpl.
    if (rubbishDao != null) {
      return rubbishDao;
    } else {
      synchronized(this) {
        if(rubbishDao == null) {
          rubbishDao = new RubbishDaoImpl(this);
        }
        return rubbishDao;
      }
    }
  }
}
