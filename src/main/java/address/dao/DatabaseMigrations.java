/*
 * Defines the Room schema steps that carry a stored database from version 1 up to version 16, one
 * Migration for each pair of consecutive versions. Room chains them in version order, so an
 * upgrade from 9 to 16 runs each step from 9To10 through 15To16 in turn, and each step can rely on
 * the tables left by the steps before it. Steps that drop and recreate a table discard its rows,
 * while ALTER TABLE steps keep existing rows and fill the new column with its default.
 */
package address.dao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Database migrations.
 */
public class DatabaseMigrations {

    /**
     * 版本1迁移到版本2
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        // Rows in the dropped table are not copied, so device history starts empty; device_id is
        // the primary key.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `deviceentry`");
            // 创建新表
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `devices_history`" +
                            " (`device_id` TEXT NOT NULL," +
                            " `product_id` TEXT," +
                            " `device_name` TEXT," +
                            " `wifi_direct_name` TEXT," +
                            " `device_type` INTEGER NOT NULL," +
                            " `device_model` TEXT," +
                            " `device_manufacture` TEXT," +
                            " `protocol_type` INTEGER NOT NULL," +
                            " `connect_type` INTEGER NOT NULL," +
                            " `is_automatic_connect` INTEGER NOT NULL," +
                            " `device_capability_set` INTEGER NOT NULL," +
                            " PRIMARY KEY(`device_id`))");
        }
    };

    /**
     * 迁移数据库从版本2到版本3
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        // The new TEXT column is nullable and has no default, so bt_mac is NULL on every existing
        // row.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE devices_history ADD COLUMN bt_mac TEXT");
        }
    };

    /**
     * 版本3迁移到版本4
     */
    public static final Migration migration3To4 = new Migration(3, 4) {
        // The old table is dropped without copying its rows, so earlier saved addresses are lost,
        // and address_id becomes the primary key of the new table.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `addressentry`");
            // 创建新表
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `address_list`" +
                            " (`address_id` TEXT NOT NULL," +
                            " `modify_time` INTEGER NOT NULL," +
                            "`start_name` INTEGER NOT NULL," +
                            " `start_latitude` TEXT," +
                            " `start_longitude` TEXT," +
                            " `end_name` TEXT," +
                            "`end_latitude` TEXT," +
                            " `end_longtitude` TEXT," +
                            " `coord_type` TEXT," +
                            " `poi_name` TEXT," +
                            " `address_type` INTEGER NOT NULL," +
                            " `is_used` INTEGER NOT NULL," +
                            " `bussiness_type` INTEGER NOT NULL," +
                            " `poi_type` TEXT, PRIMARY KEY(`address_id`))");
        }
    };

    /**
     * 版本4迁移到版本5
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        // Dropping first lets this step run whether or not app_config_table exists, and it always
        // leaves the table empty with package_name as primary key.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `app_config_table`");
            // 创建新表
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `app_config_table` (`package_name` TEXT NOT NULL DEFAULT '', "
                            + "`is_enabled` INTEGER NOT NULL DEFAULT 1, `config_type` INTEGER NOT NULL, PRIMARY KEY(`package_name`))");
        }
    };

    /**
     * 版本5迁移到版本6
     */
    public static final Migration migration5To6 = new Migration(5, 6) {
        // Runs the same drop and create as migration4To5, so any config rows stored at version 5
        // are cleared again.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `app_config_table`");
            // 创建新表
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `app_config_table` (`package_name` TEXT NOT NULL DEFAULT '', "
                            + "`is_enabled` INTEGER NOT NULL DEFAULT 1, `config_type` INTEGER NOT NULL, PRIMARY KEY(`package_name`))");
        }
    };

    /**
     * 版本6迁移到版本7
     * 为表devices_history添加time_stamp列
     */
    public static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite requires a non-null default when it adds a NOT NULL column, so existing rows
            // get time_stamp 0.
            database.execSQL(
                "ALTER TABLE devices_history ADD COLUMN time_stamp INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * 版本7迁移到版本8
     * 更新表app_config_table中的config_type 和 is_enabled
     */
    public static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Sets is_enabled to 0 for every stored config before the type is rewritten.
            database.execSQL(
                "UPDATE app_config_table SET is_enabled=0");
            // Flips the lowest three bits of config_type and keeps all higher bits. For 5 (binary
            // 101), the low bits become 010, which gives 2. For 13 (binary 1101), the low bits 101
            // become 010 and bit 8 stays, which gives 10. Running it a second time would restore
            // the original values.
            database.execSQL(
                "UPDATE app_config_table SET config_type=((~config_type & 7)|(config_type & ~7))");
        }
    };

    /**
     * 版本8迁移到版本9
     * 删除历史数据中协议类型为4的记录，为表devices_history添加state_register列
     */
    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The delete runs before the column is added, so only the rows that remain get
            // state_register 0.
            database.execSQL("DELETE FROM devices_history WHERE protocol_type=4");
            database.execSQL(
                    "ALTER TABLE devices_history ADD COLUMN state_register INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * 版本9迁移到版本10
     * 为表devices_history添加state_accessmode列
     */
    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The split string joins to DEFAULT -1, so existing rows get state_accessmode -1
            // rather than 0.
            database.execSQL(
                    "ALTER TABLE devices_history ADD COLUMN state_accessmode INTEGER  NOT NULL DEFAULT "
                            + "-1");
        }
    };

    /**
     * 版本10迁移到版本11
     * 为表devices_history添加is_first_auth_used_honor列
     */
    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 为表devices_history添加is_first_auth_used_honor列, 默认为1
            database.execSQL("ALTER TABLE devices_history ADD COLUMN is_first_auth_used_honor"
                            + " INTEGER NOT NULL DEFAULT 1");
        }
    };

    /**
     * 版本11迁移到版本12
     */
    public static final Migration migration11To12 = new Migration(11, 12) {
        // The table is recreated empty, with an integer id as primary key and a device_id that is
        // required on every row.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `device_cast_config`");
            // 创建新表
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `device_cast_config` "
                    + "('id' INTEGER NOT NULL, `device_id` TEXT NOT NULL, "
                    + "'cast_config' TEXT, PRIMARY KEY(`id`))");
        }
    };

    /**
     * 版本12迁移到版本13
     */
    public static final Migration migration12To13 = new Migration(12, 13) {
        // Recreates app_info_entity with the columns that AppInfoDaoImpl reads by name, id as the
        // NOT NULL primary key and applicationType defaulting to 1, so any app rows from earlier
        // versions are discarded. The same step also adds desktop_mode to devices_history.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `app_info_entity`");
            // 创建新表
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `app_info_entity` "
                    + "(`deviceId` TEXT, `packageName` TEXT, `appName` TEXT, "
                    + "`supportWindowMode` INTEGER NOT NULL, "
                    + "`applicationType` INTEGER NOT NULL DEFAULT 1, `versionCode` TEXT, "
                    + "`iconCode` TEXT, `id` TEXT NOT NULL PRIMARY KEY)");
            // 为表devices_history添加desktop_mode列
            database.execSQL(
                "ALTER TABLE devices_history ADD COLUMN desktop_mode INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * 版本13迁移到版本14
     */
    public static final Migration migration13To14 = new Migration(13, 14) {
        // The table starts empty; device_id, device_name and both time columns are NOT NULL, so
        // every inserted row must supply them.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `drive_mode_device_list`");
            // 创建新表
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `drive_mode_device_list` "
                    + "(`id` INTEGER NOT NULL DEFAULT 0, `device_id` TEXT NOT NULL, "
                    + "`device_name` TEXT NOT NULL, `add_time` INTEGER NOT NULL,"
                    + " `modify_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    /**
     * 版本14迁移到版本15
     */
    public static final Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // user_remember and user_choice default to 0 on existing rows, while extras is
            // nullable text whose default is an empty string rather than NULL.
            database.execSQL("ALTER TABLE devices_history ADD COLUMN user_remember"
                + " INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE devices_history ADD COLUMN user_choice INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE devices_history ADD COLUMN extras TEXT DEFAULT ''");
        }
    };

    /**
     * 版本15迁移到版本16
     */
    public static final Migration migration15To16 = new Migration(15, 16) {
        // Creates app_display_entity empty, keyed by a non-null text id; isUserSelected defaults
        // to 0 and the other columns are nullable.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS `app_display_entity`");
            // 创建新表
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `app_display_entity` "
                            + "(`deviceId` TEXT, `package` TEXT, `appDpi` TEXT, `isUserSelected` INTEGER NOT NULL DEFAULT 0, `extras` TEXT, `id` TEXT NOT NULL PRIMARY KEY)");
        }
    };
}
