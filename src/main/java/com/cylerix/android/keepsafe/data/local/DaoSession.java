package com.cylerix.android.keepsafe.data.local;

import com.cylerix.android.keepsafe.data.model.GameModel;
import com.cylerix.android.keepsafe.data.model.InformationProtectionApp;
import com.cylerix.android.keepsafe.data.model.InformationProtectionNotification;
import com.cylerix.android.keepsafe.data.model.NotificationCleanApp;
import com.cylerix.android.keepsafe.data.model.NotificationInfo;
import com.cylerix.android.keepsafe.data.model.SecurityScan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over all DAOs, in the form greenDAO generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final GameModelDao gameModelDao;
    private final InformationProtectionAppDao informationProtectionAppDao;
    private final InformationProtectionNotificationDao informationProtectionNotificationDao;
    private final NotificationCleanAppDao notificationCleanAppDao;
    private final NotificationInfoDao notificationInfoDao;
    private final SecurityScanDao securityScanDao;

    /**
     * Every DAO class must be present in daoConfigMap. A missing entry makes get return null and
     * the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set next belongs to this session alone.
        // Without the clone, sessions would share one cache and the last scope type set would win.
        DaoConfig gameModelDaoConfig = daoConfigMap.get(GameModelDao.class).clone();
        gameModelDaoConfig.initIdentityScope(type);
        gameModelDao = new GameModelDao(gameModelDaoConfig, this);
        // Maps the entity class to its DAO so generic session calls on a GameModel reach this DAO.
        // Each remaining DAO repeats the same clone, scope, construct and register steps.
        registerDao(GameModel.class, gameModelDao);

        DaoConfig informationProtectionAppDaoConfig = daoConfigMap.get(InformationProtectionAppDao.class).clone();
        informationProtectionAppDaoConfig.initIdentityScope(type);
        informationProtectionAppDao = new InformationProtectionAppDao(informationProtectionAppDaoConfig, this);
        registerDao(InformationProtectionApp.class, informationProtectionAppDao);

        DaoConfig informationProtectionNotificationDaoConfig = daoConfigMap.get(InformationProtectionNotificationDao.class).clone();
        informationProtectionNotificationDaoConfig.initIdentityScope(type);
        informationProtectionNotificationDao = new InformationProtectionNotificationDao(informationProtectionNotificationDaoConfig, this);
        registerDao(InformationProtectionNotification.class, informationProtectionNotificationDao);

        DaoConfig notificationCleanAppDaoConfig = daoConfigMap.get(NotificationCleanAppDao.class).clone();
        notificationCleanAppDaoConfig.initIdentityScope(type);
        notificationCleanAppDao = new NotificationCleanAppDao(notificationCleanAppDaoConfig, this);
        registerDao(NotificationCleanApp.class, notificationCleanAppDao);

        DaoConfig notificationInfoDaoConfig = daoConfigMap.get(NotificationInfoDao.class).clone();
        notificationInfoDaoConfig.initIdentityScope(type);
        notificationInfoDao = new NotificationInfoDao(notificationInfoDaoConfig, this);
        registerDao(NotificationInfo.class, notificationInfoDao);

        DaoConfig securityScanDaoConfig = daoConfigMap.get(SecurityScanDao.class).clone();
        securityScanDaoConfig.initIdentityScope(type);
        securityScanDao = new SecurityScanDao(securityScanDaoConfig, this);
        registerDao(SecurityScan.class, securityScanDao);
    }

    /**
     * The DAOs are fixed when the session is built, so each getter returns the same instance every
     * time.
     */
    public GameModelDao getGameModelDao() {
        return gameModelDao;
    }

    public InformationProtectionAppDao getInformationProtectionAppDao() {
        return informationProtectionAppDao;
    }

    public InformationProtectionNotificationDao getInformationProtectionNotificationDao() {
        return informationProtectionNotificationDao;
    }

    public NotificationCleanAppDao getNotificationCleanAppDao() {
        return notificationCleanAppDao;
    }

    public NotificationInfoDao getNotificationInfoDao() {
        return notificationInfoDao;
    }

    public SecurityScanDao getSecurityScanDao() {
        return securityScanDao;
    }
}
