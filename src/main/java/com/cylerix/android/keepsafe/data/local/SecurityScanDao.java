package com.cylerix.android.keepsafe.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylerix.android.keepsafe.data.model.SecurityScan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SECURITY_SCAN", in the form greenDAO generates.
 */
public class SecurityScanDao extends AbstractDao<SecurityScan, Long> {

    public static final String TABLENAME = "SECURITY_SCAN";

    /**
     * The ordinals 0 to 3 follow the column order of createTable and the cursor offsets in
     * readEntity. Only Id is the primary key, and it maps to "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
    }

    public SecurityScanDao(DaoConfig config) {
        super(config);
    }

    public SecurityScanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so a row inserted with _id left NULL
        // gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"SECURITY_SCAN\" (\"_id\" INTEGER PRIMARY KEY, \"PACKAGE_NAME\" TEXT, \"APP_NAME\" TEXT, \"TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECURITY_SCAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecurityScan entity) {
        // Clearing first matters when the statement is reused. A null field is then bound as NULL
        // instead of keeping the value of the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based and follow the column order. A null id stays unbound, so
            // SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    /**
     * This binds the same way as the DatabaseStatement variant. Both must keep the same index
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SecurityScan entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SecurityScan readEntity(Cursor cursor, int offset) {
        return new SecurityScan(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, SecurityScan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SecurityScan entity, long rowId) {
        // Stores the rowid SQLite assigned, so that later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SecurityScan entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SecurityScan entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
