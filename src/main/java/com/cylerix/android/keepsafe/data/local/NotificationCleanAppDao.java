package com.cylerix.android.keepsafe.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylerix.android.keepsafe.data.model.NotificationCleanApp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_CLEAN_APP", in the form greenDAO generates.
 */
public class NotificationCleanAppDao extends AbstractDao<NotificationCleanApp, Long> {

    public static final String TABLENAME = "NOTIFICATION_CLEAN_APP";

    /**
     * Ordinals match the column order in createTable, the bind indexes minus one and the cursor
     * offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        /**
         * A primitive boolean becomes an INTEGER NOT NULL column, so it is always bound and read
         * without a null check.
         */
        public final static Property IsNotified = new Property(3, boolean.class, "isNotified", false, "IS_NOTIFIED");
    }

    public NotificationCleanAppDao(DaoConfig config) {
        super(config);
    }

    public NotificationCleanAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The id is the SQLite rowid. Nothing here makes the package name unique.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_CLEAN_APP\" (\"_id\" INTEGER PRIMARY KEY, \"PACKAGE_NAME\" TEXT, \"APP_NAME\" TEXT, \"IS_NOTIFIED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_CLEAN_APP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationCleanApp entity) {
        // Clearing stops a null name from keeping a value bound for the previous entity.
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
        // Stored as 1 for true and 0 for false.
        stmt.bindLong(4, entity.getIsNotified() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationCleanApp entity) {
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
        stmt.bindLong(4, entity.getIsNotified() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotificationCleanApp readEntity(Cursor cursor, int offset) {
        return new NotificationCleanApp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getShort(offset + 3) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, NotificationCleanApp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsNotified(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationCleanApp entity, long rowId) {
        // Gives the entity the rowid SQLite assigned, so it can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotificationCleanApp entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NotificationCleanApp entity) {
        // The entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
