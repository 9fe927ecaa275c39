package com.cylerix.android.keepsafe.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the DAOs (schema version 1), in the form greenDAO generates.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists the statements gain "IF NOT EXISTS", so running this again over existing
     * tables does not fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GameModelDao.createTable(db, ifNotExists);
        InformationProtectionAppDao.createTable(db, ifNotExists);
        InformationProtectionNotificationDao.createTable(db, ifNotExists);
        NotificationCleanAppDao.createTable(db, ifNotExists);
        NotificationInfoDao.createTable(db, ifNotExists);
        SecurityScanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops every table and all rows in it. With ifExists false, a missing table makes the call
     * throw.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        GameModelDao.dropTable(db, ifExists);
        InformationProtectionAppDao.dropTable(db, ifExists);
        InformationProtectionNotificationDao.dropTable(db, ifExists);
        NotificationCleanAppDao.dropTable(db, ifExists);
        NotificationInfoDao.dropTable(db, ifExists);
        SecurityScanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO must be registered here. DaoSession looks up each config in daoConfigMap and calls
     * clone on it, so an unregistered DAO ends in a NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GameModelDao.class);
        registerDaoClass(InformationProtectionAppDao.class);
        registerDaoClass(InformationProtectionNotificationDao.class);
        registerDaoClass(NotificationCleanAppDao.class);
        registerDaoClass(NotificationInfoDao.class);
        registerDaoClass(SecurityScanDao.class);
    }

    /**
     * Session identity scope: within one session, loading the same key returns the same entity
     * object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the schema when the database is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Called without IF NOT EXISTS, so it throws if a table already exists. It only runs
            // on a new database or right after dropAllTables.
            createAllTables(db, false);
        }
    }

    /**
     * On upgrade drops all tables and creates them again.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every schema upgrade loses all stored data. Dropping must come first, because
            // onCreate creates without IF NOT EXISTS.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
