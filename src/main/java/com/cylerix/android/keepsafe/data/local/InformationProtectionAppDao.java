package com.cylerix.android.keepsafe.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylerix.android.keepsafe.data.model.InformationProtectionApp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INFORMATION_PROTECTION_APP", in the form greenDAO generates.
 */
public class InformationProtectionAppDao extends AbstractDao<InformationProtectionApp, Long> {

    public static final String TABLENAME = "INFORMATION_PROTECTION_APP";

    /**
     * Ordinals 0 and 1 are the column positions, the bind indexes minus one and the cursor offsets
     * in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public InformationProtectionAppDao(DaoConfig config) {
        super(config);
    }

    public InformationProtectionAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The id is the SQLite rowid, so inserting with a null id assigns the next one. Nothing
        // here stops two rows from holding the same package name.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORMATION_PROTECTION_APP\" (\"_id\" INTEGER PRIMARY KEY, \"PACKAGE_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORMATION_PROTECTION_APP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InformationProtectionApp entity) {
        // Clearing keeps a null packageName from inheriting the value bound for the previous
        // entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InformationProtectionApp entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InformationProtectionApp readEntity(Cursor cursor, int offset) {
        // A NULL column reads back as null for both fields.
        return new InformationProtectionApp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, InformationProtectionApp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(InformationProtectionApp entity, long rowId) {
        // After insert the entity carries the rowid SQLite assigned, so later updates and deletes
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InformationProtectionApp entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(InformationProtectionApp entity) {
        // The entity must not be null here. A null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
