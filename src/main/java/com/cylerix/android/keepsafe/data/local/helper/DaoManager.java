package com.cylerix.android.keepsafe.data.local.helper;

import android.content.Context;

import com.cylerix.android.keepsafe.data.local.DaoMaster;
import com.cylerix.android.keepsafe.data.local.DaoSession;

/**
 * Holds the app's one greenDAO session; init opens the database and must run before
 * getDaoSession.
 */
public class DaoManager {
    private static final String DB_NAME = "keepsafe.db";
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        // The holder class is initialised on the first getInstance call, which makes creating the
        // instance lazy and thread-safe.
        return LazyHolder.instance;
    }

    private static class LazyHolder {
        private static final DaoManager instance = new DaoManager();
    }

    /**
     * Each call opens a new helper and replaces the session. getDaoSession returns null until this
     * has run.
     */
    public void init(Context context) {
        MyGreenDaoDbHelper helper = new MyGreenDaoDbHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
