/*
 * Stores and reads SecurityScan rows through the shared DaoManager session. It inserts single
 * rows, finds one row by package name and time string, lists all rows by Id, and counts them.
 */
package com.cylerix.android.keepsafe.data.local.helper;

import com.cylerix.android.keepsafe.data.local.SecurityScanDao;
import com.cylerix.android.keepsafe.data.model.SecurityScan;

import java.util.List;

public class SecurityScanDaoHelper {
    private DaoManager daoManager;

    public SecurityScanDaoHelper() {
        this.daoManager = DaoManager.getInstance();
    }

    
    /**
     * true only when greenDAO's insert returns a row id other than -1.
     */
    public boolean insertScanApp(SecurityScan app) {
        boolean flag = false;
        if (daoManager.getDaoSession().getSecurityScanDao()
                .insert(app) != -1) {
            flag = true;
        }
        return flag;
    }

    
    /**
     * Both values must match exactly, time as plain string equality. When several rows match, the
     * one with the lowest Id is returned; with no match, null.
     */
    public SecurityScan query(String packageName, String time) {
        List<SecurityScan> scans = daoManager.getDaoSession()
                .queryBuilder(SecurityScan.class)
                .orderAsc(SecurityScanDao.Properties.Id)
                .where(SecurityScanDao.Properties.PackageName.eq(packageName), SecurityScanDao.Properties.Time.eq(time)).limit(1).list();
        if (scans == null || scans.size() < 1) {
            return null;
        }
        return scans.get(0);
    }

    
    /**
     * Sorted by ascending Id.
     */
    public List<SecurityScan> queryAll() {
        return daoManager.getDaoSession().queryBuilder(SecurityScan.class).orderAsc(SecurityScanDao.Properties.Id).list();
    }

    
    public long queryCount() {
        return daoManager.getDaoSession().queryBuilder(SecurityScan.class).count();
    }
}
