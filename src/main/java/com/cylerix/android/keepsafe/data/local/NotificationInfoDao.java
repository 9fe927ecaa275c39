package com.cylerix.android.keepsafe.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylerix.android.keepsafe.data.model.NotificationInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_INFO", in the form greenDAO generates.
 */
public class NotificationInfoDao extends AbstractDao<NotificationInfo, Long> {

    public static final String TABLENAME = "NOTIFICATION_INFO";

    /**
     * Same columns and types as INFORMATION_PROTECTION_NOTIFICATION. Ordinals equal the column
     * positions and cursor offsets.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property IsOld = new Property(3, boolean.class, "isOld", false, "IS_OLD");
        /**
         * The primitive long becomes a NOT NULL column, so the time is always written, as 0 if
         * never set.
         */
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public NotificationInfoDao(DaoConfig config) {
        super(config);
    }

    public NotificationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The icon is stored as TEXT. IS_OLD and TIME reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_INFO\" (\"_id\" INTEGER PRIMARY KEY, \"PACKAGE_NAME\" TEXT, \"ICON\" TEXT, \"IS_OLD\" INTEGER NOT NULL, \"TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationInfo entity) {
        // Clearing keeps a null id, package name or icon from reusing the previous entity's
        // bindings.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
        // Booleans go in as 1 or 0.
        stmt.bindLong(4, entity.getIsOld() ? 1L : 0L);
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
        stmt.bindLong(4, entity.getIsOld() ? 1L : 0L);
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotificationInfo readEntity(Cursor cursor, int offset) {
        return new NotificationInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getShort(offset + 3) != 0,
            cursor.getLong(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, NotificationInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsOld(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationInfo entity, long rowId) {
        // Writes the assigned rowid into the entity. For example, a table whose largest _id is 41
        // gives a new row 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotificationInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NotificationInfo entity) {
        // Throws on a null entity. A null id means the row is not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
