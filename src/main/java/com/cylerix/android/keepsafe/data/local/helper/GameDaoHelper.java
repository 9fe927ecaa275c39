/*
 * Wraps the greenDAO GameModelDao for game rows, which are mostly looked up and removed by package
 * name. Each call fetches the DAO again from the session of the DaoManager instance taken in the
 * constructor, so the helper holds no rows of its own. Package lookups go either through
 * searchGameModel, which returns a lazy list backed by an open cursor, or through
 * queryForPackageName, which returns the first match. updateOpenTime chains queryForPackageName
 * into update to stamp a row.
 */
package com.cylerix.android.keepsafe.data.local.helper;

import com.cylerix.android.keepsafe.data.local.GameModelDao;
import com.cylerix.android.keepsafe.data.model.GameModel;

import java.util.List;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.WhereCondition;

public class GameDaoHelper {

    private DaoManager daoManager;

    public GameDaoHelper() {
        daoManager = DaoManager.getInstance();
    }

    private GameModelDao getGameModelDao() {
        return daoManager.getDaoSession().getGameModelDao();
    }

    public void delete(final GameModel entity) {
        getGameModelDao().delete(entity);
    }


    /**********************************************
     * 移除已安装游戏
     *********************************************/
    public void deleteLocalApp(String packageName) {
        // This is a bulk SQL delete that does not detach entities, so objects for this package
        // already loaded into the session's identity scope stay cached and can be handed back
        // later.
        WhereCondition packageNameCondition = GameModelDao.Properties.PackageName.eq(packageName);
        getGameModelDao()
                .queryBuilder()
                .where(packageNameCondition)
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    /**********************************************
     * 获取已安装游戏
     *********************************************/
    public List<GameModel> getAll() {
        // Rows come back with the oldest OpenTime first; for example, open times 300, 100 and 200
        // give the order 100, 200, 300.
        return getGameModelDao()
                .queryBuilder()
                .orderAsc(GameModelDao.Properties.OpenTime)
                .build()
                .list();
    }

    public long getCount() {
        return getGameModelDao().count();
    }

    /**********************************************
     * 是否有游戏
     *********************************************/
    public boolean hasGame() {
        return getCount() > 0;
    }

    /**********************************************
     * 是否有游戏
     *********************************************/
    public boolean hasGame(String pkg) {
        LazyList<GameModel> gameModels = searchGameModel(pkg);
        // A null result and an empty result both count as not present; the list's cursor is
        // closed once its size is read.
        boolean found = gameModels != null && gameModels.size() > 0;
        if (gameModels != null) {
            gameModels.close();
        }
        return found;
    }

    /**********************************************
     * 添加已安装游戏
     *********************************************/
    public void insertGameModel(GameModel entity) {
        // insertOrReplace overwrites a row with the same primary key instead of failing, so
        // inserting a known entity again acts as an update.
        getGameModelDao().insertOrReplace(entity);
    }

    /**********************************************
     * 根据包名获取游戏
     *********************************************/
    public GameModel queryForPackageName(String packName) {
        WhereCondition packageNameCondition = GameModelDao.Properties.PackageName.eq(packName);
        List<GameModel> list = daoManager.getDaoSession().queryBuilder(GameModel.class)
                .where(packageNameCondition).list();
        // When several rows share the package name, only the first one returned is used; no order
        // is set, so the database decides which one that is.
        if(list == null || list.size() == 0)
        {
            return null;
        }
        return list.get(0);
    }

    /**********************************************
     * 根据包名获取游戏
     *********************************************/
    public LazyList<GameModel> searchGameModel(String packName) {
        WhereCondition packageNameCondition = GameModelDao.Properties.PackageName.eq(packName);
        // A LazyList keeps its cursor open until it is closed, so callers must close it, as
        // hasGame(String) does.
        return getGameModelDao().queryBuilder().where(packageNameCondition).build().listLazy();
    }

    public void update(GameModel entity) {
        getGameModelDao().update(entity);
    }

    public void updateOpenTime(String packageName, long startTime) {
        // An unknown package is skipped, and any exception from the lookup or the update is caught
        // and dropped, so callers get no sign of whether a row changed.
        try {
            GameModel entity = queryForPackageName(packageName);
            if(entity != null)
            {
                entity.setOpenTime(startTime);
                update(entity);
            }
        }
        catch (Exception ignored) {
        }
    }
}
