/*
 * Builds the signed parameters for an ad server request from device and app details. The
 * constructor puts the device and app fields into a JSON object and keeps its text as base, takes
 * the current time in milliseconds and a 10-character random alphanumeric nonce, then signs the
 * three. The getters return these values, and the setters overwrite them one at a time. If any
 * step throws, the exception is only printed, and fields not yet assigned stay null or 0.
 */
package com.syvitia.android.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.syvitia.android.ad.common.NetWorkTypeUtils;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.common.AppUtil;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.DisplayUtil;
import com.syvitia.common.Utils;
import com.syvitia.libs.base.utils.IGGLibUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ADHttpBuild {
    private static final String TAG = "ADHttpBuild";
    private String base;
    private String nonce;
    private String sign;
    private long timestamp;

    public ADHttpBuild(Context context, String app_key, String app_lang, String app_id, String ad_app_id) {
        try {
            JSONObject params = new JSONObject();
            params.put("os", 1);
            params.put("device_id", DeviceUtil.getDeviceId(context));
            params.put("device_model", DeviceUtil.getDeviceModel());
            params.put("app_lang", app_lang);
            params.put("sys_lang", DeviceUtil.getSysLanguage());
            params.put("app_version", ADSharedPrefConfig.APP_VERSION);
            params.put("sys_version", Build.VERSION.RELEASE);
            params.put("channel", "");
            params.put("version_name", AppUtil.getVersionName(context));
            params.put("i_sys_version", String.valueOf(Build.VERSION.SDK_INT));
            params.put("app_id", app_id);
            params.put("ad_app_id", ad_app_id);
            params.put("network_type", NetWorkTypeUtils.getNetWorkType());
            params.put("screen_width", DisplayUtil.getScreenWidth());
            params.put("screen_height", DisplayUtil.getScreenHeight());
            // The whole JSON text is signed as one value, so any change to these fields or their
            // order changes the signature.
            this.base = params.toString();
            this.timestamp = System.currentTimeMillis();
            this.nonce = IGGLibUtils.randomAlphanumeric(10);

            //签名
            Map<String, Object> signMap = new TreeMap();
            // TreeMap orders keys alphabetically, so the signed text is always
            // "base=<json>&nonce=<nonce>&timestamp=<millis>&key=<app_key>", with the app key last
            // and never sent as its own field.
            signMap.put("base", base);
            signMap.put("nonce", nonce);
            signMap.put("timestamp", timestamp);
            StringBuffer signBuffer = new StringBuffer();
            for (Map.Entry<String, Object> entry : signMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && key.equals("content")) {
                    continue;
                }
                signBuffer.append(key);
                signBuffer.append("=");
                // The timestamp is a boxed Long here, so it is appended as plain decimal digits.
                signBuffer.append(value);
                signBuffer.append("&");
            }
            signBuffer.append("key");
            signBuffer.append("=");
            signBuffer.append(app_key);
            // The signature is the string from Utils.md5String upper-cased, so a server checking
            // it must rebuild the same text in the same order.
            this.sign = Utils.md5String(signBuffer.toString()).toUpperCase();
            Log.e(TAG, "setSign MD5 = " + this.sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBase() {
        return this.base;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getSign() {
        return this.sign;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The setters do not recompute sign, so after setBase, setNonce or setTimestamp the stored
     * signature no longer matches the changed value.
     */
    public void setBase(String base) {
        this.base = base;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
