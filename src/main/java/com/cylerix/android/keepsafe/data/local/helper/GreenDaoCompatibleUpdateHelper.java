package com.cylerix.android.keepsafe.data.local.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves each DAO's table to its current schema and keeps the data of the columns that both have:
 * the old table is renamed, the new one created, the shared columns copied and the old one
 * dropped. A table that does not exist yet is only created.
 */
public class GreenDaoCompatibleUpdateHelper {

    public interface GreenDaoCompatibleUpdateCallBack {
        void onFinalSuccess();

        void onFailedLog(String message);
    }

    private GreenDaoCompatibleUpdateCallBack callBack;

    public GreenDaoCompatibleUpdateHelper setCallBack(GreenDaoCompatibleUpdateCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Tables are handled in the order given. The first exception ends the loop and goes to
     * onFailedLog, later tables stay as they were, and onFinalSuccess is not called.
     */
    @SafeVarargs
    public final void compatibleUpdate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        try {
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                DaoConfig config = new DaoConfig(db, daoClass);
                String table = config.tablename;
                List<String> oldColumns = getColumns(db, table);
                if (oldColumns.isEmpty()) {
                    createTable(db, daoClass);
                    continue;
                }
                String temp = table + "_TEMP";
                // The rename must come before createTable. createTable passes false for
                // ifNotExists and would fail on a name still in use.
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
                createTable(db, daoClass);
                List<String> shared = new ArrayList<>(Arrays.asList(config.allColumns));
                // Only new-schema columns that are also in the old table are kept, in the new
                // order. Columns that were removed lose their data, and columns that were added
                // start as NULL.
                shared.retainAll(oldColumns);
                // For example, the shared list [_id, NAME] gives "_id","NAME", quoted as in the
                // DDL.
                String columns = "\"" + TextUtils.join("\",\"", shared) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
            if (callBack != null) callBack.onFinalSuccess();
        } catch (Exception e) {
            if (callBack != null) callBack.onFailedLog(e.toString());
        }
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) throws ReflectiveOperationException {
        // Every DAO passed in must declare a static createTable(Database, boolean). It is invoked
        // on null because it is static.
        daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
