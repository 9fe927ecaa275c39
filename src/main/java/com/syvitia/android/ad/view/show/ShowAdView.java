/*
 * Loads one ad for a unit by walking that unit's configured source list in sort order, trying each
 * source until one succeeds. The typed constructor checks that the SDK is initialised and the
 * unit's config matches the requested type, throwing AdInitException otherwise. loadAd picks a
 * unit and sends it to the subclass admob path or to the server-fetched self path. Each failure
 * goes back into loadAdFail, which moves to the next unit. When the list runs out, setLoadAdFail
 * uses a cached backup item or notifies the callback. isAdLoading, isAdLoaded and loadedChannel
 * are the state these steps share.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.GetAdList;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;
import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.ad.statistics.TagException;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.BaseView;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 封装 admob 和 自建 的接口
 */

public abstract class ShowAdView {
    private String TAG = "ShowAdView";
    /**
     * 测试设备标志
     */
    private static String TEST_DEVICE_ID = null;
    /**
     * 是否已经加载到广告
     */
    private boolean isAdLoaded = false;
    /**
     * 广告加载中
     */
    private boolean isAdLoading = false;
    /**
     * 第几个渠道已经加载完成
     */
    private int loadedChannel = -1;

    /**
     * Wall-clock millis of the last setAdLoaded call, 0 until then.
     */
    private long loadedTime = 0;

    /**
     * 所属回调
     */
    protected IGoogleAdmob iGoogleAdmob;


    /**
     * 上下文参数
     */
    protected Context context;
    /**
     * 类型：banner、开屏、插屏等
     */
    protected int type;
    /**
     * 外层的unitid,标识唯一的一条广告位
     */
    protected int unitid;
    /**
     * 本次广告唯一标识符
     */
    protected UUID uuid;
    /**
     * 配置服务器返回的列表
     */
    protected SelfConfigListItem configListItem;

    /**
     * 当前加载的广告
     */
    protected SelfConfigListItemUnit currentUnit;

    /**
     * 优先级,第一个优先级为1，依次递增
     */
    public int level = IGoogleAdmob.Level_High;

    /**
     * This constructor does no checks and leaves type at 0 and uuid, configListItem at null, so a
     * later loadAd ends in setInitFail.
     */
    protected ShowAdView(Context context, int unitid, IGoogleAdmob iGoogleAdmob) {
        this.iGoogleAdmob = iGoogleAdmob;
        this.context = context;
        this.unitid = unitid;
    }

    /**
     * 初始化
     */
    protected ShowAdView(Context context, int unitid, IGoogleAdmob iGoogleAdmob, int type) throws AdInitException {
        this.iGoogleAdmob = iGoogleAdmob;
        this.context = context;
        this.unitid = unitid;
        this.type = type;
        // Each instance gets a fresh id, even if the checks below fail.
        uuid = UUID.randomUUID();
        // setInitFail always throws, so the returns below are never reached; construction succeeds
        // only if all three checks pass.
        if (!IGGAds.getIGGAds().isInited()) {
            setInitFail("ShowAdView IGGAds init Fail");
            return;
        }
        configListItem = Contrl.getConfigListItem(context, unitid);
        if (configListItem == null) {
            setInitFail("ShowAdView Config unitid Fail unitid = " + unitid);
            return;
        }

        // For example, a loader built for one ad type but given a unit configured as another type
        // is rejected here.
        if (configListItem.getType() != type) {
            setInitFail("ShowAdView Config unitid and type Fail unitid = " + unitid
                    + " configListItem type = " + configListItem.getType() + " orgType = " + type);
            return;
        }

    }

    public abstract BaseView showSelfAdActivity(Activity activity);

    /**
     * 加载广告之前需要重置所有标识符
     */
    protected void loadAd() throws AdInitException {
        // Flags are reset before validation; setInitFail clears isAdLoading again before it
        // throws.
        isAdLoading = true;
        isAdLoaded = false;
        //处理广告列表优先级为空的情况 有默认值就加载默认值否则 fail
        if (configListItem == null) {
            setInitFail("loadAdmob Config positionId Fail unitid = " + unitid);
            return;
        } else if (currentUnit == null) {
            // A unit is chosen only when none is set, by asking for the one after null; a repeated
            // loadAd keeps the current unit.
            currentUnit = Contrl.getNextSortUnit(configListItem.getThird_ad_info(), currentUnit);
            Log.d(TAG, "type = " + type + " loadAdmob UnitId: " + (currentUnit != null ?
                    currentUnit.getCode() : ""));
        }

        // This can still end in success if a backup item is cached.
        if (currentUnit == null) {
            setLoadAdFail("loadAdmob currentGoogleUnitId = null unitid = " + unitid);
            return;
        }

        // key 2 = admob, key 1 = 自建
        if (currentUnit.getKey() == ADSharedPrefConfig.THIRD_CHANNEL) {
            //重置admob优先级
            level = IGoogleAdmob.Level_High;
            // Admob attempts start at Level_High after a fresh loadAd.
            loadHandleAdmob();
        } else if (currentUnit.getKey() == ADSharedPrefConfig.SELF_CHANNEL) {
            //重置self优先级
            level = IGoogleAdmob.Level_NULL;
            // Level_NULL marks self, so a following admob unit in loadAdFail moves back to
            // Level_High.
            loadSelf();
        }

    }


    /**
     * 广告加载失败
     */
    protected void loadAdFail(int error) {
        if (configListItem != null && currentUnit != null) {
            // Advances past the failed unit, so each unit is tried at most once per walk.
            currentUnit = Contrl.getNextSortUnit(configListItem.getThird_ad_info(), currentUnit);
            if (currentUnit != null) {

                if (currentUnit.getKey() == ADSharedPrefConfig.THIRD_CHANNEL) {

                    // Trace: admob, admob, admob, admob gives High, Medium, Low, Low, because Low
                    // has no case and stays; self then admob gives NULL then High.
                    switch (level) {
                        case IGoogleAdmob.Level_NULL:
                            level = IGoogleAdmob.Level_High;
                            break;
                        case IGoogleAdmob.Level_High:
                            level = IGoogleAdmob.Level_Medium;
                            break;
                        case IGoogleAdmob.Level_Medium:
                            level = IGoogleAdmob.Level_Low;
                            break;
                    }
                    loadHandleAdmob();
                } else if (currentUnit.getKey() == ADSharedPrefConfig.SELF_CHANNEL) {
                    // The self path leaves level unchanged.
                    loadSelf();
                }
            } else {
                setLoadAdFail("6、ShowAdView loadAdmobFail error = " + error + " posId = " + unitid);
                // The error is reported even when setLoadAdFail recovered with the backup item.
                ServerApi.adReqError(context, unitid, String.valueOf(error), ServerApi.GOOGLESOURCE);
            }

        } else {
            // No config, or no unit was ever picked.
            setLoadAdFail("4、ShowAdView loadAdmobFail error = " + error + " posId = " + unitid);
            ServerApi.adReqError(context, unitid, String.valueOf(error), ServerApi.GOOGLESOURCE);
        }
    }

    /**
     * admob 加载处理
     */
    protected abstract void loadHandleAdmob();

    /**
     * 自建 加载处理
     */
    protected abstract void loadHandleSelf(GetAdListItem listItem);


    /**
     * Returns the upper-case-able hex MD5 digest of the given text.
     */
    private static String getMd5(String txt) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {

            System.out.println(e.getMessage());
            return "";
        }
        // getBytes uses the platform default charset.
        byte[] bs = md5.digest(txt.getBytes());

        StringBuilder hexString = new StringBuilder(40);

        for (byte b : bs) {
            // Masks the signed byte to 0..255.
            int v = b & 0xFF;
            // Values below 16 get a leading zero, so 0x0A becomes "0a" and the result is always 32
            // hex chars.
            if (v >> 4 == 0) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(v));
        }

        return hexString.toString();

    }

    /**
     * 获取测试设备id
     */
    public static String getTestDeviceId(Context mContext) {
        try {
            // Cached in a static field, so it is computed once per process and shared by every
            // instance.
            if (TextUtils.isEmpty(TEST_DEVICE_ID)) {
                String deviceId = Settings.Secure.getString(mContext
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null ANDROID_ID makes getMd5 throw; the catch below leaves TEST_DEVICE_ID
                // null, and that null is returned.
                String md5DeviceId = getMd5(deviceId);
                TEST_DEVICE_ID = md5DeviceId.toUpperCase();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return TEST_DEVICE_ID;
    }


    protected void loadSelf() {
        isAdLoading = true;
        new Thread(() -> {
            // The network call runs on a new worker thread, and only the first returned item is
            // used.
            GetAdList getAdList = ServerApi.getAdListRespones(context, type, unitid, 1);

            if (getAdList != null && getAdList.getData() != null && getAdList.getData().size() != 0) {
                // loadSelfSuccess runs on this worker thread, so loadHandleSelf is called off the
                // main thread.
                loadSelfSuccess(getAdList.getData().get(0));

            } else {
                // Failure is posted to the main thread, so the next unit's load and any callbacks
                // start there; -1 is the error code for an empty or null response.
                new Handler(Looper.getMainLooper()).post(() -> {
                    loadAdFail(-1);
                });
            }

        }).start();
    }

    private void loadSelfSuccess(GetAdListItem getAdListItem) {
        setAdLoaded(ADSharedPrefConfig.SELF_CHANNEL);
        loadHandleSelf(getAdListItem);
        // Only the callback is posted to the main thread; the state flags are already set on the
        // calling thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (iGoogleAdmob != null) {
                iGoogleAdmob.loadAdSuccess(type, unitid);
            }
        });
    }

    /**
     * 上报初始化失败并抛出异常
     */
    private void setInitFail(String message) throws AdInitException {
        // Clears the loading flag, because the throw below ends loadAd or the constructor.
        isAdLoading = false;
        Log.d(TAG, "setInitFail = " + message);
        TagException e = new TagException();
        e.requestBody = message;
        ADIGGAgent.getIGGAgent().onEvent(e);

        ServerApi.adInitError(context, unitid, String.valueOf(-111),
                ServerApi.GOOGLESOURCE);
        throw new AdInitException(message);
    }

    private void setLoadAdFail(String message) {
        //广告加载失败如果缓存存在，则加载缓存
        GetAdListItem backupConfig = Contrl.getBackupListConfig(context, String.valueOf(type));

        if (backupConfig != null) {
            // A backup hit counts as a self-channel success, so the callback gets loadAdSuccess
            // instead of loadAdFail.
            loadSelfSuccess(backupConfig);
            return;
        }

        // Reached only when no backup item exists.
        isAdLoading = false;
        Log.d(TAG, "setLoadAdFail = " + message);
        if (iGoogleAdmob != null) {
            iGoogleAdmob.loadAdFail(type, unitid);
        }
        TagException tagException = new TagException();
        tagException.setErrorType();
        tagException.requestBody = message;
        ADIGGAgent.getIGGAgent().onEvent(tagException);
    }

    protected void setAdLoaded(int channel) {
        isAdLoaded = true;
        isAdLoading = false;
        loadedChannel = channel;
        loadedTime = System.currentTimeMillis();
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getLoadedChannel() {
        return loadedChannel;
    }

    public int getUnitid() {
        return unitid;
    }

    public boolean isLoaded() {
        return isAdLoaded;
    }

    public void setiGoogleAdmob(IGoogleAdmob iGoogleAdmob) {
        this.iGoogleAdmob = iGoogleAdmob;
    }

    public IGoogleAdmob getiGoogleAdmob() {
        return iGoogleAdmob;
    }

    public boolean isAdmob() {
        // Returns false when no unit has been picked yet, or when the key matches neither channel.
        if (currentUnit != null) {
            if (currentUnit.getKey() == ADSharedPrefConfig.THIRD_CHANNEL) {
                return true;
            } else if (currentUnit.getKey() == ADSharedPrefConfig.SELF_CHANNEL) {
                return false;
            }
        }
        return false;
    }

    public boolean isAdLoading() {
        return isAdLoading;
    }

}
