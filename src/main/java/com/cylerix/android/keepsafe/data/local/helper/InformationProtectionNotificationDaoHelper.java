/*
 * Stores notification rows and answers count, list and per-package queries over them. Each row
 * carries a package name, a time, an IsOld flag and optionally an icon file path. Rows with IsOld
 * false count as new until setUpMsgIsOld marks every row old. The two raw SQL strings list the
 * package names of old or new rows, and distinctList and distinctNews turn each name into one
 * representative row through queryNoteByPkg. The delete helpers for single rows and lists remove
 * the icon file from disk before deleting the row.
 */
package com.cylerix.android.keepsafe.data.local.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.cylerix.android.keepsafe.data.local.InformationProtectionNotificationDao;
import com.cylerix.android.keepsafe.data.model.InformationProtectionNotification;
import com.pelrivik.android.base.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InformationProtectionNotificationDaoHelper {

    private DaoManager daoManager;

    public InformationProtectionNotificationDaoHelper() {
        daoManager = DaoManager.getInstance();
    }

    /**
     * 判断列表是否有消息
     */
    public boolean hasMsg() {
        // Counts every row regardless of IsOld, which is the same query as queryCount.
        return daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .count() > 0;
    }

    /**
     * 消息入库
     */
    public boolean insertNotification(InformationProtectionNotification model) {
        return daoManager.getDaoSession().getInformationProtectionNotificationDao().insert(model) != -1;
    }

    /**
     * 备注：会影响消息变成旧消息
     */
    public void setUpMsgIsOld()
    {
        // Loads every row through an Observable, then in the success callback marks each one old
        // and updates it one row at a time without a transaction. A failure is only logged, and
        // the caller gets nothing back about the outcome.
        daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .rx().list().subscribe(notifications -> {
                    for(InformationProtectionNotification notification : notifications) {
                        notification.setIsOld(true);
                        updateInformationProtectionNotification(notification);
                    }
                }, e -> {
                    L.log("setUpMsgIsOld error >>> " + e.toString());
                });
    }

    public List<InformationProtectionNotification> queryAllNote() {
        return daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .orderAsc(InformationProtectionNotificationDao.Properties.Id)
                .list();
    }

    public long queryCount() {
        return daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .count();
    }

    public long queryNewCount() {
        // Counts only rows not yet marked old; for example, 5 rows with 2 old give 3.
        return daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .where(InformationProtectionNotificationDao.Properties.IsOld.eq(false))
                .count();
    }

    /**
     * The flag selects old or new rows; returns the single row with the lowest Id, or null.
     */
    public InformationProtectionNotification queryFirstInfo(boolean isOld) {
        List<InformationProtectionNotification> list = daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .where(InformationProtectionNotificationDao.Properties.IsOld.eq(isOld))
                .orderAsc(InformationProtectionNotificationDao.Properties.Id)
                .limit(1).list();
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    public long queryNoteCountByPkg(String pkg, boolean isOld)
    {
        // Counts rows that match both the package and the IsOld state; the one-argument overload
        // below counts across both states.
        return daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .where(InformationProtectionNotificationDao.Properties.PackageName.eq(pkg),
                        InformationProtectionNotificationDao.Properties.IsOld.eq(isOld))
                .count();
    }

    public long queryNoteCountByPkg(String pkg) {
        return daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .where(InformationProtectionNotificationDao.Properties.PackageName.eq(pkg))
                .count();
    }


    /**
     * 获取一条消息
     */
    private InformationProtectionNotification queryNoteByPkg(String pkg, boolean isOld) {
        // No order is applied, so when a package has several rows, the one picked is whichever the
        // database yields first.
        List<InformationProtectionNotification> list = daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .where(InformationProtectionNotificationDao.Properties.PackageName.eq(pkg),
                        InformationProtectionNotificationDao.Properties.IsOld.eq(isOld))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    private void updateInformationProtectionNotification(InformationProtectionNotification newEntity) {
        daoManager.getDaoSession().getInformationProtectionNotificationDao().update(newEntity);
    }

    /**
     * Returns rows for the chosen package and IsOld state, oldest Time first.
     */
    public List<InformationProtectionNotification> queryNotesByPkg(String pkg, boolean isOld)
    {
        return daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .where(InformationProtectionNotificationDao.Properties.PackageName.eq(pkg),
                        InformationProtectionNotificationDao.Properties.IsOld.eq(isOld))
                .orderAsc(InformationProtectionNotificationDao.Properties.Time)
                .list();
    }

    public boolean deleteOneById(Long id)
    {
        List<InformationProtectionNotification> list = daoManager.getDaoSession().queryBuilder(InformationProtectionNotification.class)
                .where(InformationProtectionNotificationDao.Properties.Id.eq(id))
                .list();
        boolean ret = false;
        if (list != null && list.size() > 0)
        {
            InformationProtectionNotification entity = list.get(0);
            // Icon holds a file path. The file is removed before the row, and the result of
            // File.delete is not checked, so the row is deleted even if the file remains.
            if(!TextUtils.isEmpty(entity.getIcon())) {
                File file = new File(entity.getIcon());
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns true only when a row with this id existed and was deleted; an unknown id
            // leaves everything untouched and gives false.
            daoManager.getDaoSession().delete(entity);
            ret = true;
        }
        return ret;
    }

    public void clearAllNote()
    {
        // deleteAll runs inside a session transaction, and the icon files of the removed rows stay
        // on disk, unlike in the other delete helpers.
        daoManager.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                daoManager.getDaoSession().deleteAll(InformationProtectionNotification.class);
            }
        });
    }



    public boolean delete(List<InformationProtectionNotification> infos)
    {
        // Null or empty input counts as success and does not touch the database.
        if(infos == null || infos.isEmpty()) {
            return true;
        }

        for (InformationProtectionNotification entity : infos) {
            if(!TextUtils.isEmpty(entity.getIcon())) {
                File file = new File(entity.getIcon());
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // All icon files are handled first, then every row is deleted in one transaction; the
        // method returns true whenever it returns at all.
        daoManager.getDaoSession().getInformationProtectionNotificationDao().deleteInTx(infos);
        return true;
    }

    /**
     * Lists the package names of old rows, where IsOld is stored as 1, with each name appearing
     * once.
     */
    private static final String SQL_DISTINCT = 
            "SELECT DISTINCT " + InformationProtectionNotificationDao.Properties.PackageName.columnName
            + " FROM INFORMATION_PROTECTION_NOTIFICATION WHERE "
            + InformationProtectionNotificationDao.Properties.IsOld.columnName
            + " = 1 ORDER BY "
            + InformationProtectionNotificationDao.Properties.Time.columnName
            + " DESC";

    /**
     * Lists the package names of new rows, one per package, ordered by each package's latest Time;
     * for example, rows A at 5, B at 9 and A at 12 give A then B.
     */
    private static final String SQL_DISTINCT_NEWS =
        "SELECT " + InformationProtectionNotificationDao.Properties.PackageName.columnName
                + " FROM INFORMATION_PROTECTION_NOTIFICATION WHERE "
                + InformationProtectionNotificationDao.Properties.IsOld.columnName
                + " = 0 GROUP BY "
                + InformationProtectionNotificationDao.Properties.PackageName.columnName
                + " ORDER BY MAX("
                + InformationProtectionNotificationDao.Properties.Time.columnName
                + ") DESC";


    public List<InformationProtectionNotification> distinctList()
    {
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<InformationProtectionNotification> infos = new ArrayList<>();
        // The cursor is read fully and closed in finally before the per-package queries run.
        Cursor cursor = daoManager.getDaoSession().getDatabase().rawQuery(SQL_DISTINCT, null);
        try
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    list.add(cursor.getString(0));
                    L.log("note distinct >>> " + cursor.getString(0));
                } while (cursor.moveToNext());
            }
        }
        finally
        {
            cursor.close();
        }
        for (String pkg : list) {
            // Runs one extra query per package, adding the first old row that queryNoteByPkg
            // returns, so the result has one item per distinct package.
            infos.add(queryNoteByPkg(pkg, true));
        }
        return infos;
    }


    public List<InformationProtectionNotification> distinctNews()
    {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<InformationProtectionNotification> infos = new ArrayList<>();
        Cursor cursor = daoManager.getDaoSession().getDatabase().rawQuery(SQL_DISTINCT_NEWS, null);
        try
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    list.add(cursor.getString(0));
                    L.log("note distinct >>> " + cursor.getString(0));
                } while (cursor.moveToNext());
            }
        }
        finally
        {
            cursor.close();
        }
        for (String pkg : list) {
            // Keeps the newest-first package order from the SQL and pairs each package with one of
            // its new rows.
            infos.add(queryNoteByPkg(pkg, false));
        }
        L.log("note distinct infos.size >>> " + infos.size());

        return infos;
    }

    public List<String> distinctNewsPkg()
    {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // Unlike distinctNews, a failure while querying or reading is caught and logged, and
            // the names collected so far are returned, which may be an empty list.
            cursor = daoManager.getDaoSession().getDatabase().rawQuery(SQL_DISTINCT_NEWS, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
