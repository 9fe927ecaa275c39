/*
 * Opens the greenDAO database and, when the schema version rises, keeps the data of six entity
 * tables by running GreenDaoCompatibleUpdateHelper instead of dropping them. The SQLiteDatabase
 * onUpgrade first calls the superclass upgrade, which forwards to the emptied Database overload.
 * It then runs the migration helper with a callback that logs failure messages or final success.
 */
package com.cylerix.android.keepsafe.data.local.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cylerix.android.keepsafe.data.local.DaoMaster;
import com.cylerix.android.keepsafe.data.local.GameModelDao;
import com.cylerix.android.keepsafe.data.local.InformationProtectionAppDao;
import com.cylerix.android.keepsafe.data.local.InformationProtectionNotificationDao;
import com.cylerix.android.keepsafe.data.local.NotificationCleanAppDao;
import com.cylerix.android.keepsafe.data.local.NotificationInfoDao;
import com.cylerix.android.keepsafe.data.local.SecurityScanDao;
import com.pelrivik.android.base.utils.L;

import org.greenrobot.greendao.database.Database;

public class MyGreenDaoDbHelper extends DaoMaster.DevOpenHelper {
    public MyGreenDaoDbHelper(Context context, String name)
    {
        super(context, name);
    }

    /**
     * Passes the cursor factory through to DevOpenHelper; otherwise the same as the two-argument
     * constructor.
     */
    public MyGreenDaoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        super(context, name, factory);
    }

    /**
     * Left empty on purpose. greenDAO's SQLiteDatabase onUpgrade forwards to this Database
     * overload, so overriding it stops DevOpenHelper's generated drop-and-recreate from running.
     * Migration happens in the overload below instead.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This call only reaches the empty Database overload above, so no table is dropped before
        // the migration runs.
        super.onUpgrade(db, oldVersion, newVersion);
        L.log("MyGreenDaoDbHelper", "----" + oldVersion  + "---先前和更新之后的版本---" + newVersion + "----");
        // Android calls onUpgrade only when the stored version is lower. This check keeps the
        // migration from running if the method is ever called with equal versions.
        if(oldVersion < newVersion)
        {
            //具体移植代码请看下面
            L.log("MyGreenDaoDbHelper", "进行数据库升级 " + Thread.currentThread().getName());
            // Only the six DAO classes passed here are migrated; a new entity table must be added
            // to this list to keep its data across upgrades.
            new GreenDaoCompatibleUpdateHelper()
                    .setCallBack(
                            new GreenDaoCompatibleUpdateHelper.GreenDaoCompatibleUpdateCallBack() {
                                // Receives the helper's failure messages; they are only logged,
                                // and the upgrade itself is not aborted here.
                                @Override
                                public void onFailedLog(String message) {
                                    L.log("MyGreenDaoDbHelper", "升级失败日志 ===> " + message);
                                }

                                @Override
                                public void onFinalSuccess() {
                                    L.log("MyGreenDaoDbHelper", "进行数据库升级 ===> 成功");
                                }
                            })
                    .compatibleUpdate(db, GameModelDao.class
                            ,SecurityScanDao.class
                            ,NotificationInfoDao.class
                            ,InformationProtectionAppDao.class
                            ,InformationProtectionNotificationDao.class
                            ,NotificationCleanAppDao.class
                            ); //自动检测更新
            // Logged once compatibleUpdate returns; whether the migration succeeded is reported
            // separately through the callback above.
            L.log("MyGreenDaoDbHelper update", "进行数据库升级--完成");
        }
    }
}
