/*
 * Opens an SQLite database whose file name the caller supplies, at schema version 1, and on first
 * creation builds a single connectionInfo table keyed by an integer carDevice column that also
 * holds a connect status and a protocol type.
 */
package app.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;

/**
 * database helper
 */
public class ConnectionDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "DataBaseHelper";

    /**
     * The second argument becomes the database name given to SQLiteOpenHelper, and the fixed
     * version 1 means onUpgrade is only invoked once that constant is raised.
     */
    public ConnectionDbHelper(@Nullable Context context, @Nullable String mLastConnectedDevice) {
        super(context, mLastConnectedDevice,
                null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) {
            LogUtil.logWarn(TAG, "onCreate sqLiteDatabase is null");
            return;
        }
        // IF NOT EXISTS makes the statement harmless when the table is already present, and the
        // INTEGER PRIMARY KEY on carDevice allows at most one row per device value.
        String sql = "CREATE TABLE IF NOT EXISTS connectionInfo (carDevice INTEGER PRIMARY KEY, connectStatus BOOLEAN,protocolType INTEGER)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (sqLiteDatabase == null) {
            LogUtil.logWarn(TAG, "onUpgrade sqLiteDatabase is null");
        }
    }
}
