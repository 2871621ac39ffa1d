/*
 * Keeps a single SQLite table of download records (url, app name, package, state, extra url data,
 * install time, apk path) behind one process-wide helper instance. Every public data method is
 * synchronized on that instance and first calls checkInitDB, which opens the writable database
 * into a shared field and turns the call into a no-op or an empty result when opening fails.
 * insert acts as an upsert keyed by package name: it looks the package up, then either inserts a
 * row or updates the rows that match. Lookups return a fresh DBEntity whose fields stay unset when
 * no row matches, so callers check a field such as the package name instead of testing for null.
 */
package com.draralio.sdk.ui.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadSQLiteHelper extends SQLiteOpenHelper {
    /**
     * Created on first use inside getInstance, under the class lock, and reused for the rest of
     * the process.
     */
    private static volatile DownloadSQLiteHelper instance;
    private final String table = "downad";
    private static final String DB_NAME = "downloadDB";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade with the stored
     * and the new number.
     */
    private static int version = 1;
    /**
     * Shared handle opened by checkInitDB and used by every statement below. After close(), isOpen
     * reports false, so the next data call opens it again.
     */
    private volatile SQLiteDatabase database;
    //升级语句，键为 "旧版本|新版本"
    private HashMap<String, String> upgrades;

    /**
     * Callers reach this only through getInstance. The upgrades map starts empty, so onUpgrade
     * runs nothing until entries are added.
     */
    private DownloadSQLiteHelper(@Nullable Context context) {
        super(context, DB_NAME, null, version);
        upgrades = new HashMap<>();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The id column is INTEGER PRIMARY KEY and no insert below supplies it, so SQLite assigns
        // it. The package column has no UNIQUE constraint; one row per package holds only because
        // insert checks first.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + " (" +
                DownloadDBTable.TABLE_ID.value + " INTEGER PRIMARY KEY," + DownloadDBTable.TABLE_URL.value + " TEXT," +
                DownloadDBTable.TABLE_APP_NAME.value + " TEXT," +
                DownloadDBTable.TABLE_PACKAGE.value + " TEXT," +
                DownloadDBTable.TABLE_STATE.value + " INTEGER," +
                DownloadDBTable.TABLE_URL_DATA.value + " TEXT," +
                DownloadDBTable.TABLE_INSTALL_TIME.value + " INTEGER," +
                DownloadDBTable.TABLE_PATH.value + " TEXT)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The key joins both versions, e.g. "1|2". Steps are not chained, so a jump from 1 to 3
        // needs its own "1|3" entry. A missing key gives null, which isEmpty treats as empty, so
        // the upgrade is skipped.
        String sql = upgrades.get(oldVersion + "|" + newVersion);
        if (!TextUtils.isEmpty(sql)) {
            sqLiteDatabase.execSQL(sql);
        }
    }

    /**
     * The lock covers the null check and the creation together, so two threads cannot build two
     * helpers. Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized DownloadSQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadSQLiteHelper(context);
        }
        return instance;
    }


    @Override
    public synchronized void close() {
        // Only the cached handle is closed, and only when it is still open, so calling this twice
        // is harmless.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    //校验数据库初始化
    public synchronized boolean checkInitDB() {
        try {
            // getWritableDatabase runs onCreate or onUpgrade the first time it opens the file. Any
            // exception from it is printed and reported as false, and every caller then returns
            // without touching the database.
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void insert(DBEntity entity) {
        if (!checkInitDB()) {
            return;
        }
        // This nested call takes the same monitor again, which Java allows because the lock is
        // reentrant. A match-less result has no package name, and that is what selects the insert
        // branch below.
        DBEntity queryEntity = selectByPackage(entity.getPackageName());
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadDBTable.TABLE_APP_NAME.value, entity.getAppName());
        contentValues.put(DownloadDBTable.TABLE_URL.value, entity.getUrl());
        // The install time is reset to now on both the insert and the update path, and it drives
        // the one-day window in selectAll. update() leaves this column alone.
        contentValues.put(DownloadDBTable.TABLE_INSTALL_TIME.value, System.currentTimeMillis());
        contentValues.put(DownloadDBTable.TABLE_PACKAGE.value, entity.getPackageName());
        contentValues.put(DownloadDBTable.TABLE_STATE.value, entity.getState());
        contentValues.put(DownloadDBTable.TABLE_URL_DATA.value, entity.getUrlData());
        contentValues.put(DownloadDBTable.TABLE_PATH.value, entity.getApkPath());
        // On the update branch, every row with this package is overwritten with all seven values,
        // including the url and the fresh install time.
        if (TextUtils.isEmpty(queryEntity.getPackageName()))
            database.insert(table, null, contentValues);
        else
            updateValues(contentValues, DownloadDBTable.TABLE_PACKAGE.value);
    }

    //根据URL进行查找
    public synchronized DBEntity selectByUrl(String url) {
        if (!checkInitDB()) {
            return new DBEntity();
        }
        Cursor cursor = null;
        DBEntity entity = new DBEntity();
        try {
            // The url goes in as a bound selection argument, so quotes or other SQL characters in
            // it match literally.
            cursor = database.query(table, new String[]{DownloadDBTable.TABLE_URL.value,
                            DownloadDBTable.TABLE_APP_NAME.value, DownloadDBTable.TABLE_INSTALL_TIME.value,
                            DownloadDBTable.TABLE_PACKAGE.value,
                            DownloadDBTable.TABLE_STATE.value, DownloadDBTable.TABLE_PATH.value, DownloadDBTable.TABLE_URL_DATA.value
                    }, DownloadDBTable.TABLE_URL.value + "=?", new String[]{url},
                    null, null, null);
            int urlDataIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_URL_DATA.value);
            int installTimeIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_INSTALL_TIME.value);
            int urlIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_URL.value);
            int appNameIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_APP_NAME.value);
            int packageIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PACKAGE.value);
            int stateIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_STATE.value);
            int pathIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PATH.value);
            // Only the first row the cursor yields is read; with no ORDER BY, the choice among
            // several rows with the same url is left to SQLite.
            if (cursor.moveToNext()) {
                // The url is copied from the argument, which equals the stored value for a
                // matching row.
                entity.setUrl(url);
                entity.setUrlData(cursor.getString(urlDataIndex));
                entity.setInstallTime(cursor.getLong(installTimeIndex));
                entity.setAppName(cursor.getString(appNameIndex));
                entity.setPackageName(cursor.getString(packageIndex));
                entity.setState(cursor.getInt(stateIndex));
                entity.setApkPath(cursor.getString(pathIndex));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entity;
    }

    //根据包名进行查找
    public synchronized DBEntity selectByPackage(String packageName) {
        if (!checkInitDB()) {
            return new DBEntity();
        }
        DBEntity entity = new DBEntity();
        Cursor cursor = null;
        try {
            cursor = database.query(table, new String[]{DownloadDBTable.TABLE_URL.value,
                            DownloadDBTable.TABLE_APP_NAME.value, DownloadDBTable.TABLE_INSTALL_TIME.value,
                            DownloadDBTable.TABLE_PACKAGE.value,
                            DownloadDBTable.TABLE_STATE.value, DownloadDBTable.TABLE_PATH.value, DownloadDBTable.TABLE_URL_DATA.value
                    }, DownloadDBTable.TABLE_PACKAGE.value + "=?", new String[]{packageName},
                    null, null, null);
            int urlDataIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_URL_DATA.value);
            int installTimeIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_INSTALL_TIME.value);
            int urlIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_URL.value);
            int appNameIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_APP_NAME.value);
            int packageIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PACKAGE.value);
            int stateIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_STATE.value);
            int pathIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PATH.value);
            // As in selectByUrl, at most one row is turned into the result, even if several rows
            // share the package.
            if (cursor.moveToNext()) {
                entity.setUrl(cursor.getString(urlIndex));
                entity.setUrlData(cursor.getString(urlDataIndex));
                entity.setInstallTime(cursor.getLong(installTimeIndex));
                entity.setAppName(cursor.getString(appNameIndex));
                entity.setPackageName(cursor.getString(packageIndex));
                entity.setState(cursor.getInt(stateIndex));
                entity.setApkPath(cursor.getString(pathIndex));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entity;
    }

    //查询最近一天内写入的记录
    public synchronized ArrayList<DBEntity> selectAll() {
        ArrayList<DBEntity> list = new ArrayList<>();
        if (!checkInitDB())
            return list;
        Cursor cursor = null;
        try {
            // The projection leaves out the install time, so entities from this query keep
            // DBEntity's default for it.
            cursor = database.query(table, new String[]{DownloadDBTable.TABLE_URL.value,
                            DownloadDBTable.TABLE_APP_NAME.value,
                            DownloadDBTable.TABLE_PACKAGE.value,
                            DownloadDBTable.TABLE_STATE.value, DownloadDBTable.TABLE_PATH.value, DownloadDBTable.TABLE_URL_DATA.value
                    }, DownloadDBTable.TABLE_INSTALL_TIME.value + ">?", new String[]{(System.currentTimeMillis() - 86400000) + ""},
                    null, null, null);
            int urlDataIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_URL_DATA.value);
            int urlIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_URL.value);
            int appNameIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_APP_NAME.value);
            int packageIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PACKAGE.value);
            int stateIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_STATE.value);
            int pathIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PATH.value);
            // Each row becomes a new entity. No rows, or a failure, leaves the list empty rather
            // than null.
            while (cursor.moveToNext()) {
                DBEntity entity = new DBEntity();
                entity.setUrlData(cursor.getString(urlDataIndex));
                entity.setUrl(cursor.getString(urlIndex));
                entity.setAppName(cursor.getString(appNameIndex));
                entity.setPackageName(cursor.getString(packageIndex));
                entity.setState(cursor.getInt(stateIndex));
                entity.setApkPath(cursor.getString(pathIndex));
                list.add(entity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The key only chooses which entry of values supplies the match argument. The match column is
     * always the package column, and the key must be present in values.
     */
    public synchronized void updateValues(ContentValues values, String key) {
        if (!checkInitDB()) {
            return;
        }
        database.update(table, values, DownloadDBTable.TABLE_PACKAGE.value + "=?", new String[]{values.get(key).toString()});
    }

    public synchronized void update(DBEntity entity) {
        if (!checkInitDB()) {
            return;
        }
        // The url and install time are not put here, so this update keeps their stored values.
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadDBTable.TABLE_APP_NAME.value, entity.getAppName());
        contentValues.put(DownloadDBTable.TABLE_PACKAGE.value, entity.getPackageName());
        contentValues.put(DownloadDBTable.TABLE_STATE.value, entity.getState());
        contentValues.put(DownloadDBTable.TABLE_PATH.value, entity.getApkPath());
        contentValues.put(DownloadDBTable.TABLE_URL_DATA.value, entity.getUrlData());
        // Rows are matched on the entity's package name. When none match, nothing changes and no
        // row is inserted.
        database.update(table, contentValues, DownloadDBTable.TABLE_PACKAGE.value + "=?", new String[]{entity.getPackageName()});
    }

    public synchronized void updateStateByName(int state, String appName) {
        if (!checkInitDB()) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadDBTable.TABLE_STATE.value, state);
        // Only the state column is changed, on rows whose app name equals the given string.
        database.update(table, contentValues, DownloadDBTable.TABLE_APP_NAME.value + "=?", new String[]{appName});
    }

    public synchronized void deleteByPackage(String packageName) {
        if (!checkInitDB())
            return;
        ContentValues values = new ContentValues();
        values.put(DownloadDBTable.TABLE_PACKAGE.value, packageName);
        // Removes every row with this package name; a name with no rows leaves the table
        // unchanged.
        database.delete(table, DownloadDBTable.TABLE_PACKAGE.value + "=?", new String[]{packageName});
    }
}
