/*
 * Reads and writes InformationProtectionApp rows through greenDAO, looking them up and removing
 * them by package name, with the DAO fetched from the DaoManager session on every call.
 */
package com.cylerix.android.keepsafe.data.local.helper;

import android.content.Context;

import com.cylerix.android.keepsafe.data.local.InformationProtectionAppDao;
import com.cylerix.android.keepsafe.data.model.InformationProtectionApp;
import com.pelrivik.android.base.BaseApp;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

public class InformationProtectionAppDaoHelper {

    private DaoManager daoManager;

    private Context context;

    public InformationProtectionAppDaoHelper(Context context) {
        // A null context falls back to the application context from BaseApp, so the constructor
        // can be called without one.
        if (context == null)
        {
            context = BaseApp.getInstance().getApplication();
        }

        daoManager = DaoManager.getInstance();
        this.context = context;
    }

    private InformationProtectionAppDao getInformationProtectionAppDao() {
        return daoManager.getDaoSession().getInformationProtectionAppDao();
    }

    public void delete(final InformationProtectionApp model) {
        getInformationProtectionAppDao().delete(model);
    }

    public void insert(InformationProtectionApp model) {
        // insertOrReplace lets a repeated insert with the same key overwrite the stored row.
        getInformationProtectionAppDao().insertOrReplace(model);
    }

    public List<InformationProtectionApp> loadAll() {
        return getInformationProtectionAppDao().loadAll();
    }

    public Observable<List<InformationProtectionApp>> observableQueryNotifiedApp() {
        // No condition is set, so the Observable emits one list that holds every stored row.
        return getInformationProtectionAppDao().queryBuilder().rx().list();
    }

    public InformationProtectionApp query(String packageName) {
        List<InformationProtectionApp> list = getInformationProtectionAppDao().queryBuilder()
                .where(InformationProtectionAppDao.Properties.PackageName.eq(packageName))
                .list();
        // Returns null when no row has this package name; when several match, the first one
        // returned wins.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public void remove(String packageName) {
        WhereCondition packageNameCondition = InformationProtectionAppDao.Properties.PackageName.eq(packageName);
        // This deletes in SQL without detaching cached entities, so objects already loaded for
        // this package may stay in the session.
        getInformationProtectionAppDao().queryBuilder().where(packageNameCondition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
