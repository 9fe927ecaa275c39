/*
 * Wraps the greenDAO DAO for NotificationCleanApp rows. It covers bulk and single deletes,
 * insert-or-replace, loading all rows, an Rx query, and lookup, removal and flag updates keyed by
 * package name. Each method fetches the DAO from the shared DaoManager session at call time, so
 * the helper caches no DAO of its own. The constructor swaps a null context for the application
 * context from BaseApp.
 */
package com.cylerix.android.keepsafe.data.local.helper;

import android.content.Context;

import com.cylerix.android.keepsafe.data.local.NotificationCleanAppDao;
import com.cylerix.android.keepsafe.data.model.NotificationCleanApp;
import com.pelrivik.android.base.BaseApp;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

public class NotificationCleanAppDaoHelper {

    private DaoManager daoManager ;
    private Context context;


    public NotificationCleanAppDaoHelper(Context context) {
        // A null caller context is replaced by the application instance, so callers may pass null.
        if (context == null) {
            context = BaseApp.getInstance().getApplication();
        }
        daoManager = DaoManager.getInstance();
        this.context = context;
    }


    /**
     * Looked up through DaoManager on every call rather than stored, so each operation uses
     * whatever session DaoManager holds at that moment.
     */
    private NotificationCleanAppDao getNotificationCleanAppDao () {
        return daoManager.getDaoSession().getNotificationCleanAppDao();
    }

    public void delete(NotificationCleanApp notificationCleanApp) {
        getNotificationCleanAppDao().delete(notificationCleanApp);
    }

    /**
     * deleteInTx removes the whole list in one transaction, so a failure leaves none of them
     * deleted.
     */
    public void delete(List<NotificationCleanApp> notificationCleanAppList) {
        getNotificationCleanAppDao().deleteInTx(notificationCleanAppList);
    }

    public void deleteAll() {
        getNotificationCleanAppDao().deleteAll();
    }

    /**
     * insertOrReplace overwrites a row with the same primary key instead of failing on the
     * duplicate.
     */
    public void insert(NotificationCleanApp notificationCleanApp) {
        getNotificationCleanAppDao().insertOrReplace(notificationCleanApp);
    }

    /**
     * All rows are written in a single transaction, with the same replace-on-duplicate-key rule as
     * the single insert.
     */
    public void insert(List<NotificationCleanApp> notificationCleanAppList) {
        getNotificationCleanAppDao().insertOrReplaceInTx(notificationCleanAppList);
    }

    public List<NotificationCleanApp> loadAll() {
        return getNotificationCleanAppDao().loadAll();
    }

    /**
     * The query has no condition, so the Observable emits every stored row, not only those with
     * the notified flag set. The query runs when the Observable is subscribed.
     */
    public Observable<List<NotificationCleanApp>> observableQueryNotifiedApp () {
        return getNotificationCleanAppDao().queryBuilder().rx().list();
    }


    /**
     * Several rows may share a package name; only the first row returned is used, and null means
     * no match.
     */
    public NotificationCleanApp query(String pkg) {
        QueryBuilder<NotificationCleanApp> builder = getNotificationCleanAppDao().queryBuilder();
        WhereCondition whereCondition = NotificationCleanAppDao.Properties.PackageName.eq(pkg);
        builder.where(whereCondition);
        List<NotificationCleanApp> list = builder.list();
        if (list!= null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }


    /**
     * The delete runs as SQL without detaching entities from the session cache, so objects loaded
     * earlier for this package can still be served from that cache.
     */
    public void remove(String pkg) {
        WhereCondition whereCondition = NotificationCleanAppDao.Properties.PackageName.eq(pkg);
        QueryBuilder<NotificationCleanApp> builder = getNotificationCleanAppDao().queryBuilder();
        builder.where(whereCondition);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * unique() throws when more than one row has this package name and returns null when none
     * does, in which case nothing is updated. isOff is stored as the entity's notified flag.
     */
    public void updateOff(String pkg, boolean isOff) {
        WhereCondition whereCondition = NotificationCleanAppDao.Properties.PackageName.eq(pkg);
        NotificationCleanAppDao dao = getNotificationCleanAppDao();
        NotificationCleanApp model = dao.queryBuilder()
                .where(whereCondition)
                .unique();
        if (model != null) {
            model.setNotified(isOff);
            dao.update(model);
        }

    }





}
