/*
 * Creates the single SQLite helper for the app database, whose one table has the same name as the
 * database and holds one row per unique package name.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtils;

import java.util.concurrent.locks.ReentrantLock;

public class AppDataDbOpenHelper extends SQLiteOpenHelper {
    public static final String APPDATABASE_NAME = "hn_auto_app_db";

    private static final int DB_VERSION = 1;

    /**
     * AppDataBaseManager holds this around each of its database operations so they run one at a
     * time across threads.
     */
    public static final ReentrantLock dbLock = new ReentrantLock();

    public static AppDataDbOpenHelper instance;

    private static final String CREATE_TABLE_FIRST =
            "create table if not exists ";

    /**
     * Column names must match the constants in AppDataBaseManager; UNIQUE on package_name makes a
     * second insert of the same package fail.
     */
    private static final String HICAR_FORCEUPDATE_DATA_INDEX_9 =
            "( _id integer primary key autoincrement, package_name TEXT UNIQUE,display_name TEXT,"
                    + "activity_name TEXT,is_fixed TEXT,order_numer INTEGER);";

    public AppDataDbOpenHelper(@Nullable Context context, @Nullable String name,
                               @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds the helper on the first call only; later calls ignore their context and return that
     * instance.
     */
    public static synchronized AppDataDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            LogUtils.logError("AppDataDbOpenHelper", "version =1");
            instance = new AppDataDbOpenHelper(context, APPDATABASE_NAME, null, DB_VERSION);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_FIRST + APPDATABASE_NAME + HICAR_FORCEUPDATE_DATA_INDEX_9);
        } catch (SQLException e) {
            LogUtils.logError(
                    "AppDataDbOpenHelper", "exec subscription SQL has exception." + e.getMessage());
        }
    }

    /**
     * Version 1 with an empty body: raising DB_VERSION would run no schema change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
