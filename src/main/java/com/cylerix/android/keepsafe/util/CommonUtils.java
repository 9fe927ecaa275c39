/*
 * Gathers device, app, locale and stored user details into a MetaData object and returns it as a
 * JSON string made by Gson. The device id and the saved user are read from SPHelper.
 */
package com.cylerix.android.keepsafe.util;

import android.text.TextUtils;

import com.cylerix.android.keepsafe.data.net.model.MetaData;
import com.google.gson.Gson;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.common.UserModel;
import com.pelrivik.android.base.utils.ApkUtil;
import com.pelrivik.android.base.utils.DeviceUtils;
import com.pelrivik.android.base.utils.L;
import com.pelrivik.android.base.utils.SPHelper;

public class CommonUtils {


    public static String buildMetadata() {
        String dev_id = SPHelper.getInstance().getString("device_id_key", "");
        //读取设备ID
        if (TextUtils.isEmpty(dev_id)) {
            dev_id = DeviceUtils.getDeviceIdWithFallback(BaseApp.getInstance().getApplication());
            SPHelper.getInstance().putString("device_id_key", dev_id);//保存DeviceId
        }

        L.log("MD5后 dev_id = " + dev_id);

        //读取用户实体类
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        // With no saved user, a new UserModel supplies its default values for userid, token and
        // snId.
        if (user == null)
            user = new UserModel();

        //设置具体的metadata属性
        MetaData metaData = new MetaData();
        metaData.deviceId = dev_id;
        metaData.deviceModel = DeviceUtils.getBrandModel();
        metaData.appVersion = ApkUtil.getVersionCode(BaseApp.getInstance().getApplication());
        metaData.outerVersion = ApkUtil.getVersionName(BaseApp.getInstance().getApplication());

        metaData.sysVersion = DeviceUtils.getAndroidVersion();
        metaData.down = ApkUtil.getChannelName();
        metaData.sysLang = LocalManageUtil.getCurrentLocale().getLanguage();
        // Besides returning the code, getLanguageCode also writes Constants.gameId.
        metaData.lang = LocalManageUtil.getLanguageCode(BaseApp.getInstance().getApplication());
        metaData.userid = user.user_id;
        metaData.token = user.token;
        metaData.snId = user.user_id;
        // The offset text from CleanTimeUtil is appended directly after GMT.
        metaData.timezone = "GMT" + CleanTimeUtil.Companion.getTimeZoneOffset();

        //序列化成json字符串
        Gson gson = new Gson();
        String metadata_json = gson.toJson(metaData);
        // the json carries the user token, so only its length is logged
        L.log("加密前 metadata : " + metadata_json.length() + " chars");
        return metadata_json;
    }


}
