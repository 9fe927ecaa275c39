/*
 * Reads and writes NotificationInfo rows through the shared DaoManager session; an IsOld flag
 * splits them into new (false) and old (true) messages. Two raw SQL strings each yield package
 * names once, newest first. distinctList and distinctNews then load one row per package, giving
 * one representative notification per app. The delete methods remove each row's icon file path
 * before deleting the row itself. setUpMsgIsOld turns every row old through an RxJava
 * subscription, and the rest are counts and filtered listings.
 */
package com.cylerix.android.keepsafe.data.local.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.cylerix.android.keepsafe.data.local.NotificationInfoDao;
import com.cylerix.android.keepsafe.data.model.NotificationInfo;
import com.pelrivik.android.base.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationDaoHelper {
    private DaoManager daoManager;
    /**
     * Selects package names of old notifications without repeats, sorted by Time descending.
     */
    private static final String SQL_DISTINCT = "SELECT DISTINCT " + NotificationInfoDao.Properties.PackageName.columnName
            + " FROM NOTIFICATION_INFO WHERE " + NotificationInfoDao.Properties.IsOld.columnName + " = 1 ORDER BY " + NotificationInfoDao.Properties.Time.columnName + " DESC";
    /**
     * Groups new notifications by package and orders by each package's latest Time. For example, A
     * at times 10 and 30 and B at 20 gives A then B.
     */
    private static final String SQL_DISTINCT_NEWS = "SELECT " + NotificationInfoDao.Properties.PackageName.columnName
            + " FROM NOTIFICATION_INFO WHERE " + NotificationInfoDao.Properties.IsOld.columnName + " = 0 GROUP BY "
            + NotificationInfoDao.Properties.PackageName.columnName + " ORDER BY MAX(" + NotificationInfoDao.Properties.Time.columnName + ") DESC";

    public NotificationDaoHelper() {
        this.daoManager = DaoManager.getInstance();
    }

    /**
     * @param packageName           包名
     */
    private NotificationInfo queryNoteByPkg(String packageName, boolean isOld) {
        List<NotificationInfo> infosList = daoManager.getDaoSession().queryBuilder(NotificationInfo.class).where(NotificationInfoDao.Properties.PackageName.eq(packageName), NotificationInfoDao.Properties.IsOld.eq(isOld)).list();
        if (infosList != null && infosList.size() > 0) {
            return infosList.get(0);
        }
        return null;
    }

    private void updateNotificationInfo(NotificationInfo notificationInfo) {
        daoManager.getDaoSession().getNotificationInfoDao().update(notificationInfo);
    }

    /**
     * 清除所有的通知
     */
    public void clearAllNote() {
        // Deletes every row inside a transaction; unlike delete(), stored icon files are left on
        // disk.
        daoManager.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                daoManager.getDaoSession().deleteAll(NotificationInfo.class);
            }
        });
    }

    /**
     * 删除消息及其图标文件
     */
    public boolean delete(List<NotificationInfo> infos) {
        // A null or empty list deletes nothing, yet the method still returns true, as it does on
        // every path.
        if (!(infos == null || infos.isEmpty())) {
            for (NotificationInfo info : infos) {
                if (!TextUtils.isEmpty(info.getIcon())) {
                    File file = new File(info.getIcon());
                    try {
                        // File.delete reports failure by returning false, which is ignored; the
                        // catch only logs exceptions, so a missing icon file never stops the row
                        // deletion.
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Rows are removed in one transaction after all icon files have been attempted.
            daoManager.getDaoSession().getNotificationInfoDao().deleteInTx(infos);
        }
        return true;
    }

    /**
     * 删除某一条id
     */
    public boolean deleteOneById(Long id) {
        // Returns false when no row has this id; otherwise the icon file is removed first and then
        // the row.
        List<NotificationInfo> infosList = daoManager.getDaoSession().queryBuilder(NotificationInfo.class).where(NotificationInfoDao.Properties.Id.eq(id)).list();
        if (infosList == null || infosList.size() <= 0) {
            return false;
        }
        NotificationInfo info = infosList.get(0);
        if (!TextUtils.isEmpty(info.getIcon())) {
            File file = new File(info.getIcon());
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        daoManager.getDaoSession().delete(info);
        return true;
    }

    /**
     * 获取去重后的集合
     */
    public List<NotificationInfo> distinctList() {
        ArrayList<String> packageNameList = new ArrayList<>();
        List<NotificationInfo> infos = new ArrayList<>();
        Cursor cursor = daoManager.getDaoSession().getDatabase().rawQuery(SQL_DISTINCT, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    packageNameList.add(cursor.getString(0));
                    L.log("note distinct >>> " + cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        for (String packageName : packageNameList) {
            // isOld true matches the IsOld = 1 filter of SQL_DISTINCT, so each name found yields a
            // row of the same kind.
            infos.add(queryNoteByPkg(packageName, true));
        }
        return infos;
    }

    /**
     * 去重之后的新消息
     */
    public List<NotificationInfo> distinctNews() {
        ArrayList<String> pkgList = new ArrayList<>();
        List<NotificationInfo> infos = new ArrayList<>();
        Cursor cursor = daoManager.getDaoSession().getDatabase().rawQuery(SQL_DISTINCT_NEWS, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    pkgList.add(cursor.getString(0));
                    L.log("note distinct >>> " + cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        for (String pkg : pkgList) {
            infos.add(queryNoteByPkg(pkg, false));
        }
        L.log("note distinct infos.size >>> " + infos.size());
        return infos;
    }

    /**
     * 去重之后的新消息 获取包名
     */
    public List<String> distinctNewsPkg() {
        ArrayList<String> pkgList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.daoManager.getDaoSession().getDatabase().rawQuery(SQL_DISTINCT_NEWS, null);
            if (cursor.moveToFirst()) {
                do {
                    pkgList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
                return pkgList;
            }
            return pkgList;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return pkgList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            // Other Throwables are rethrown only after the cursor is closed.
            throw th;
        }
    }

    /**
     * 是否有消息
     */
    public boolean hasMsg() {
        // Counts all rows, old and new alike.
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).count() > 0;
    }

    /**
     * 是否有新消息
     */
    public boolean hasNewMsg() {
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).where(NotificationInfoDao.Properties.IsOld.eq(false)).count() > 0;
    }

    /**
     * 存消息通知
     */
    public boolean insertNotification(NotificationInfo infoModel) {
        // Success is judged by greenDAO's returned row id differing from -1.
        return this.daoManager.getDaoSession().getNotificationInfoDao().insert(infoModel) != -1;
    }

    /**
     * 查询所有消息通知
     */
    public List<NotificationInfo> queryAllNote() {
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).orderAsc(NotificationInfoDao.Properties.Id).list();
    }

    /**
     * 总个数
     */
    public long queryCount() {
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).count();
    }

    /**
     * 新消息的总条数
     */
    public long queryNewCount() {
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).where(NotificationInfoDao.Properties.IsOld.eq(false)).count();
    }

    /**
     * 按id排序后查询某一条消息
     */
    public NotificationInfo queryFirstInfo(boolean isOld) {
        // Loads at most one row via limit(1): the lowest Id having the given flag, or null when
        // there is none.
        List<NotificationInfo> infosList = this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).where(NotificationInfoDao.Properties.IsOld.eq(isOld))
                .orderAsc(NotificationInfoDao.Properties.Id).limit(1).list();
        if (infosList == null || infosList.size() <= 0) {
            return null;
        }
        return infosList.get(0);
    }

    /**
     * 根据pkg查询总个数
     */
    public long queryNoteCountByPkg(String packageName) {
        // Counts rows for the package regardless of IsOld; the overload below adds that filter.
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).where(NotificationInfoDao.Properties.PackageName.eq(packageName)).count();
    }

    /**
     * 根据pkg和isOld查询个数
     */
    public long queryNoteCountByPkg(String packageName, boolean isOld) {
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class).where(NotificationInfoDao.Properties.PackageName.eq(packageName), NotificationInfoDao.Properties.IsOld.eq(isOld)).count();
    }

    /**
     * 根据 pkg is old 查询某包名的消息
     */
    public List<NotificationInfo> queryNotesByPkg(String packageName, boolean isOld) {
        // Sorted by Time ascending, so the oldest matching notification comes first.
        return this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class)
                .where(NotificationInfoDao.Properties.PackageName.eq(packageName), NotificationInfoDao.Properties.IsOld.eq(isOld))
                .orderAsc(NotificationInfoDao.Properties.Time)
                .list();
    }

    /**
     * 将通知改为废弃状态
     */
    public void setUpMsgIsOld() {
        // Loads every row, including those already old, and updates each one separately without a
        // transaction. The outcome is delivered only to the subscriber, and errors are just
        // logged.
        this.daoManager.getDaoSession().queryBuilder(NotificationInfo.class)
                .rx()
                .list()
                .subscribe(list -> {
                    Iterator<NotificationInfo> it = list.iterator();
                    while (it.hasNext()) {
                        NotificationInfo notificationInfo = it.next();
                        notificationInfo.setIsOld(true);
                        updateNotificationInfo(notificationInfo);
                    }
                }, e -> {
                    L.log("setUpMsgIsOld error >>> " + e.toString());
                });
    }
}
