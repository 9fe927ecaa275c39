package com.cylerix.android.keepsafe.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylerix.android.keepsafe.data.model.GameModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_MODEL", in the form greenDAO generates.
 */
public class GameModelDao extends AbstractDao<GameModel, Long> {

    public static final String TABLENAME = "GAME_MODEL";

    /**
     * Each ordinal is the column's position in the CREATE statement and its cursor offset in
     * readEntity. All three must stay in step.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property OpenTime = new Property(3, Long.class, "openTime", false, "OPEN_TIME");
        public final static Property Icon = new Property(4, byte[].class, "icon", false, "ICON");
    }

    public GameModelDao(DaoConfig config) {
        super(config);
    }

    public GameModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * "_id INTEGER PRIMARY KEY" makes the id the SQLite rowid, so a row inserted with a null id
     * gets one assigned.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_MODEL\" (\"_id\" INTEGER PRIMARY KEY, \"PACKAGE_NAME\" TEXT, \"APP_NAME\" TEXT, \"OPEN_TIME\" INTEGER, \"ICON\" BLOB);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameModel entity) {
        // Clearing first matters because a skipped bind must leave its parameter NULL. Otherwise a
        // null field would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1 while cursor offsets start at 0. Column 1 here is offset + 0
            // in readEntity.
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
        Long openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindLong(4, openTime);
        }
        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(5, icon);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant, and the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameModel entity) {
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
        Long openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindLong(4, openTime);
        }
        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(5, icon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor. It is nonzero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameModel readEntity(Cursor cursor, int offset) {
        // Argument order must match the GameModel constructor and the Properties ordinals. A NULL
        // column gives null rather than 0 or an empty array.
        return new GameModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, GameModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpenTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameModel entity, long rowId) {
        // Writes the assigned rowid back into the entity. For example, the first insert into an
        // empty table with a null id leaves the entity with id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GameModel entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
