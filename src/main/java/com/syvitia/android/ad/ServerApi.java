/*
 * Reports ad lifecycle events and fetches ad lists, per-unit configuration and splash ads from the
 * ad server. Each event helper fills a ReportParam and passes it to sendAdReport. On a new thread,
 * sendAdReport adds the stored unit configuration and head parameters and hands the body to
 * ADIGGAgent. selfShowEvent and selfClickEvent instead post straight to server paths through
 * adReportApi. getAdListRespones blocks its caller and then calls getAdConfigRespones, which
 * rebuilds channel order and backup lists into shared preferences unless the stored config time is
 * under 30 minutes old; the isReqConfig and isReqSplash flags keep one config fetch and one splash
 * fetch in flight, and reBuildAdListItem extracts media URLs from fetched items and starts
 * preloading them.
 */
package com.syvitia.android.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syvitia.android.ad.common.MediaPreloadUtils;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.AdBodyParam;
import com.syvitia.android.ad.mode.AdHeadParam;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdList;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.GetConfigData;
import com.syvitia.android.ad.mode.GetConfigList;
import com.syvitia.android.ad.mode.GetConfigListItemGoogleUnit;
import com.syvitia.android.ad.mode.GetConfigListItemServer;
import com.syvitia.android.ad.mode.GetSplashAdList;
import com.syvitia.android.ad.mode.GetSplashAdListItem;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;
import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.ad.statistics.ADOkHttpUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ServerApi {
    private static final String TAG = "ServerApi";
    /**
     * Set while getAdConfigRespones is fetching, so a concurrent call returns at once; each return
     * after setting it and the catch block clear it again, so a failed fetch does not block later
     * ones.
     */
    private static volatile boolean isReqConfig = false;
    /**
     * Guards getSplashlistRespones the same way: it is set on the calling thread before the worker
     * starts, and the worker clears it on each return, on success and in the catch block.
     */
    private static boolean isReqSplash = false;

    /**
     * Sent as the source field of reports; the event helpers choose between this and GOOGLESOURCE
     * through Contrl.isShowAdmob, while adReportApi always sends this value.
     */
    public static String SELFSOURCE = "0"; // 自建平台
    public static String GOOGLESOURCE = "1"; // goolge平台

    /**
     * Each event constant is copied into AdBodyParam.event by sendAdReport; ADSHOW and ADCLICK are
     * also sent as the event of the direct self-platform posts.
     */
    public static String ADPAGEREQ = "adPageReq"; // 激活请求
    public static String ADQUERY = "adQuery"; // 拉取广告
    public static String ADINTERRUPTREQ = "adInterruptReq"; // 中断请求
    public static String ADREQ = "adReq"; // 广告请求
    public static String ADREQNOCACHE = "adReqNoCache"; // 无缓存
    public static String ADREQERROR = "adReqError"; // 广告请求失败
    public static String ADREQNOMATCH = "adReqNoMatch"; // 广告匹配不到
    public static String ADREQERRCODE = "adReqErrCode"; // 广告请求服务器返回错误编码
    public static String ADSHOW = "adShow"; // 广告展示成功
    public static String ADCLICK = "adClick"; // 广告点击
    public static String ADCLOSE = "adClose"; // 广告关闭
    public static String ONPAIDEVENT = "onPaidEvent"; // 广告收益回调
    public static String EXCITATIONEVENT = "excitationEvent"; // 激励完成事件
    public static String ADINITIALIZEFAILED = "adInitializeFailed"; // 广告初始化错误

    /**
     * 激活的时候，是否有广告缓存
     * @param context context
     * @param unitId 广告位
     */
    public static void adActivityStartReport(Context context, int unitId) {
        // Source is chosen per unit: when Contrl.isShowAdmob is false the report is tagged
        // SELFSOURCE (0), otherwise GOOGLESOURCE (1); adInterruptReq and adShowReport make the
        // same choice.
        String source;
        if (!Contrl.isShowAdmob(context, unitId)) {
            source = SELFSOURCE;
        } else {
            source = GOOGLESOURCE;
        }
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADPAGEREQ;
        // With item null, sendAdReport fills ad_id from googleUnitId, which this method leaves
        // null, and leaves ad name and feature empty.
        reportParam.show_length = 0L;
        reportParam.errorCode = "0";
        reportParam.item = null;
        reportParam.uuid = null;
        reportParam.adPaid = null;

        sendAdReport(reportParam);
    }

    /**
     * 点击广告之后报公共接口
     * @param context context
     * @param unitId 广告位
     * @param source 广告类型 0.自建 1.google
     * @param item GetAdListItem对象
     * @param uuid uuid
     */
    public static void adClick(Context context, int unitId, String source, GetAdListItem item, UUID uuid) {
        // Click, show and paid reports are the only ones that carry a UUID; sendAdReport sends it
        // as text through UUID.toString.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADCLICK;
        reportParam.show_length = 0L;
        reportParam.errorCode = "0";
        reportParam.item = item;
        reportParam.uuid = uuid;
        reportParam.adPaid = null;
        sendAdReport(reportParam);
    }
    /**
     * 广告关闭，目前不上报
     * @param context context
     * @param unitid 广告位
     * @param source 广告类型 0.自建 1.google
     * @param item GetAdListItem对象
     */
    public static void adClose(Context context, int unitid, String source, GetAdListItem item) {
    }
    /**
     * 展示收益的时候会回调
     * @param context context
     * @param unitid 广告位
     * @param source 广告类型 0.自建 1.google
     * @param item GetAdListItem对象
     * @param uuid uuid
     * @param adPaid AdPaid对象
     */
    public static void adPaidEvent(Context context, int unitid, String source, GetAdListItem item, UUID uuid, AdPaid adPaid) {
        // Only this helper fills the revenue fields: sendAdReport copies the paid value, currency,
        // precision and ad network from adPaid, and every other event leaves them unset.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitid;
        reportParam.source = source;
        reportParam.event = ONPAIDEVENT;
        reportParam.show_length = 0L;
        reportParam.errorCode = "0";
        reportParam.item = item;
        reportParam.uuid = uuid;
        reportParam.adPaid = adPaid;
        sendAdReport(reportParam);
    }

    /**
     * 初始化接口错误会走此接口
     * @param context context
     * @param unitId 广告位
     * @param errorCode 错误信息
     * @param source 广告类型 0.自建 1.google
     */
    public static void adInitError(Context context, int unitId, String errorCode, String source) {
        // The error code is passed through as given, unlike the success events, which send the
        // text 0.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADINITIALIZEFAILED;
        reportParam.show_length = 0L;
        reportParam.errorCode = errorCode;
        reportParam.item = null;
        reportParam.uuid = null;
        reportParam.adPaid = null;

        sendAdReport(reportParam);
    }
    /**
     * 激励广告完成事件
     * @param context context
     * @param item GetAdListItem对象
     * @param unitId 广告位
     * @param source 广告来源
     * @param googleUnitId google的unitId
     * @param is_finish 是否完成
     */
    public static void excitationEvent(Context context, GetAdListItem item, int unitId, String source, String googleUnitId, int is_finish) {
        // The only helper that sets googleUnitId and is_finish; when item is null the Google unit
        // id becomes the reported ad_id. errorCode is not assigned here, so it stays null and the
        // body code is null.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = EXCITATIONEVENT;
        reportParam.show_length = 0L;
        reportParam.is_finish = is_finish;
        reportParam.item = item;
        reportParam.googleUnitId = googleUnitId;
        reportParam.uuid = null;
        reportParam.adPaid = null;
        sendAdReport(reportParam);
    }

    /**
     * 中断请求
     * @param context context
     * @param unitId 广告位
     */
    public static void adInterruptReq(Context context, int unitId) {
        // Only the event differs from adActivityStartReport: same source choice and no item, UUID
        // or paid data.
        String source;
        if (!Contrl.isShowAdmob(context, unitId)) {
            source = SELFSOURCE;
        } else {
            source = GOOGLESOURCE;
        }
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADINTERRUPTREQ;
        reportParam.show_length = 0L;
        reportParam.errorCode = "0";
        reportParam.item = null;
        reportParam.uuid = null;
        reportParam.adPaid = null;

        sendAdReport(reportParam);
    }

    /**
     * 自建平台没有广告缓存，发起请求之前需要告知服务器有请求
     * @param context context
     * @param unitId 广告位
     * @param source 广告类型 0.自建 1.google
     */
    public static void adReq(Context context, int unitId, String source, GetAdListItem item) {
        // ADREQ is the one event sendAdReport still sends when the unit has neither a stored
        // config item nor a matching splash cache item, so request counts go out even before
        // configuration exists. The fetch methods in this class pass a null item.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADREQ;
        reportParam.show_length = 0L;
        reportParam.errorCode = "0";
        reportParam.item = item;
        reportParam.uuid = null;
        reportParam.adPaid = null;

        sendAdReport(reportParam);
    }

    /**
     * 广告匹配不到的时候会走此接口
     * @param context context
     * @param unitId unitId
     * @param source 1表示google
     * @param item GetAdListItem
     */
    public static void adNoMatch(Context context, int unitId, String source, GetAdListItem item) {
        // Called by the fetch methods when the server answers code 0 but returns an empty ad list.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADREQNOMATCH;
        reportParam.show_length = 0L;
        reportParam.errorCode = "0";
        reportParam.item = item;
        reportParam.uuid = null;
        reportParam.adPaid = null;
        sendAdReport(reportParam);
    }

    /**
     * 自建平台拉数据返回错误码上报,code不为0的时候才会走此接口
     * @param context context
     * @param unitId 广告位
     * @param source 广告类型 0.自建 1.google
     * @param item GetAdListItem对象
     * @param errCode 错误码
     */
    public static void adReqSelfError(Context context, int unitId, String source, GetAdListItem item, int errCode) {
        // Called when a list or splash response parses with a non-zero code; the numeric code is
        // sent as text, so 1003 is reported as 1003 in string form.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADREQERRCODE;
        reportParam.show_length = 0L;
        reportParam.errorCode = String.valueOf(errCode);
        reportParam.item = item;
        reportParam.uuid = null;
        reportParam.adPaid = null;

        sendAdReport(reportParam);
    }

    /**
     * 错误信息上报
     * @param context context
     * @param unitId 广告位
     * @param errorCode 错误信息
     * @param source 广告类型 0.自建 1.google
     */
    public static void adReqError(Context context, int unitId, String errorCode, String source) {
        // Unlike adReqSelfError, the code arrives already as text and no ad item is attached.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADREQERROR;
        reportParam.show_length = 0L;
        reportParam.errorCode = errorCode;
        reportParam.item = null;
        reportParam.uuid = null;
        reportParam.adPaid = null;

        sendAdReport(reportParam);
    }

    /**
     * 广告展示成功的情况下走此接口
     * @param context context
     * @param unitId 广告位
     * @param source 广告类型 0.自建 1.google
     * @param show_length 广告展示时常
     * @param item GetAdListItem对象
     * @param uuid uuid
     */
    public static void adShow(Context context, int unitId, String source, long show_length, GetAdListItem item, UUID uuid) {
        // The only event report with a non-zero show_length; the value is passed through
        // unchanged, in whatever unit the caller measured.
        ReportParam reportParam = new ReportParam();
        reportParam.context = context;
        reportParam.unitid = unitId;
        reportParam.source = source;
        reportParam.event = ADSHOW;
        reportParam.show_length = show_length;
        reportParam.errorCode = "0";
        reportParam.item = item;
        reportParam.uuid = uuid;
        reportParam.adPaid = null;
        sendAdReport(reportParam);
    }


    /**
     * 展示的时候上报有无cache
     */
    public static void adShowReport(Context context, int unitId) {
        // ADREQNOCACHE is reported only while AdUtils still marks the unit as loading at show
        // time; otherwise nothing is sent.
        if (AdUtils.getInstance().isAdLoading(unitId)) {
            String source;
            if (!Contrl.isShowAdmob(context, unitId)) {
                source = SELFSOURCE;
            } else {
                source = GOOGLESOURCE;
            }
            ReportParam reportParam = new ReportParam();
            reportParam.context = context;
            reportParam.unitid = unitId;
            reportParam.source = source;
            reportParam.event = ADREQNOCACHE;
            reportParam.show_length = 0L;
            reportParam.errorCode = "0";
            reportParam.item = null;
            reportParam.uuid = null;
            reportParam.adPaid = null;
            sendAdReport(reportParam);
        }
    }

    /**
     * Posts a show event straight to the server, but only when the is_report value stored by
     * getAdConfigRespones equals IS_REPORT_ON; ad_length becomes show_length in the body.
     */
    public static void selfShowEvent(Context context, GetAdListItem item, int adv_position, long ad_length) {
        if (SharedprefApi.getIs_report(context) == ADSharedPrefConfig.IS_REPORT_ON) {
            String path = "/adv/v2/showEvent";
            adReportApi(context, path, item, adv_position, ADSHOW, ad_length);
        }
    }

    /**
     * Same gate as selfShowEvent; clicks carry no show length, so 0 is sent.
     */
    public static void selfClickEvent(Context context, GetAdListItem item, int adv_position) {
        if (SharedprefApi.getIs_report(context) == ADSharedPrefConfig.IS_REPORT_ON) {
            String path = "/adv/v2/clickEvent";
            adReportApi(context, path, item, adv_position, ADCLICK, 0L);
        }
    }

    /**
     * Sends one self-platform event on a new thread and returns at once; the caller never sees the
     * result, and failures are only printed.
     */
    public static void adReportApi(Context context, String path,
                                   GetAdListItem item, int adv_position, String event, long ad_length) {
        new Thread(() -> {
            AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
            // Without head parameters or a host URL there is nowhere to send, so the event is
            // dropped silently.
            if (adHeadParam == null) return;
            String host = adHeadParam.getUrl();
            if (TextUtils.isEmpty(host)) return;
            OkHttpClient client = ADOkHttpUtility.getHttpClient();
            // The later post(body) replaces this GET, so the request goes out as a POST with a
            // JSON body.
            Request.Builder requestBuilder = new Request.Builder().url(host + path).get();
            try {
                // ADHttpBuild derives the base, timestamp, nonce and sign headers from the key,
                // language and app ids; every request in this class builds them the same way.
                ADHttpBuild build = new ADHttpBuild(context, adHeadParam.getKey(),
                        adHeadParam.getApp_lang(),adHeadParam.getApp_id(), adHeadParam.getAd_app_id());
                JSONObject object = new JSONObject();
                object.put("event", event);
                object.put("ad_id", item.getPoster_id());
                object.put("ad_type", item.getType());
                object.put("ad_name", item.getName());
                // Source is always SELFSOURCE here, whatever the item. A null item makes the put
                // calls above throw, and the event is lost in the catch.
                object.put("source", SELFSOURCE);
                object.put("ad_position", adv_position);
                object.put("show_length", ad_length);
                object.put("timestamp", System.currentTimeMillis());
                requestBuilder.addHeader("base", build.getBase());
                requestBuilder.addHeader("timestamp", String.valueOf(build.getTimestamp()));
                requestBuilder.addHeader("nonce", build.getNonce());
                requestBuilder.addHeader("sign", build.getSign());
                String token = adHeadParam.getToken();
                if (!TextUtils.isEmpty(token)) {
                    requestBuilder.addHeader("token", token);
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        object.toString());

                requestBuilder.post(body);
                // execute blocks the worker thread until the server answers; the response text is
                // only logged.
                Response response = client.newCall(requestBuilder.build()).execute();
                if (response != null) {
                    String result = response.body().string();
                    Log.e(TAG, "adReportApi = " + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Builds and forwards the analytics body for all report helpers on its own thread, so callers
     * return immediately and a failure only prints a stack trace.
     */
    private static void sendAdReport(ReportParam reportParam) {
        if (reportParam == null) {
            return;
        }
        new Thread(() -> {
            try {
                // The config item supplies ad type, position name and app feature. When the unit
                // has no stored config, a cached splash item with the same unit id stands in;
                // otherwise every event but ADREQ is dropped. For example, an adShow for unit 5
                // with no config and a splash cache for unit 7 is not sent, while an adReq for
                // unit 5 is sent without type or name.
                SelfConfigListItem item = Contrl.getConfigListItem(reportParam.context, reportParam.unitid);
                if (item == null) {
                    GetAdListItem splashListItem = Contrl.getSplashCache(reportParam.context);
                    if (splashListItem != null && splashListItem.getUnitId() == reportParam.unitid) {
                        item = new SelfConfigListItem();
                        item.setType(splashListItem.getType());
                        item.setName(splashListItem.getName());
                        item.setApp_feature(splashListItem.getAd_feature());
                    } else {
                        if (!reportParam.event.equals(ServerApi.ADREQ)) {
                            return;
                        }
                    }
                }

                AdBodyParam adBodyParam = new AdBodyParam();
                adBodyParam.event = reportParam.event;
                String ad_id = "";
                String ad_feature = "";
                String ad_name = "";
                // Ad id, feature and name come from the report's own ad item. Without one, ad_id
                // becomes String.valueOf(googleUnitId), which gives the text null when no Google
                // unit id was set, and feature and name stay empty.
                if (reportParam.item != null) {
                    ad_id = reportParam.item.getPoster_id();
                    ad_feature = reportParam.item.getAd_feature();
                    ad_name = reportParam.item.getName();
                } else {
                    ad_id = String.valueOf(reportParam.googleUnitId);
                }
                adBodyParam.setAd_id(ad_id);
                // Head parameters are read at send time; if they are missing, the event is dropped
                // after the config lookup.
                AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
                if (adHeadParam == null) return;
                adBodyParam.setAd_app_id(adHeadParam.getAd_app_id());
                // item can still be null here only for ADREQ, and then type, position name and app
                // feature stay unset.
                if (item != null) {
                    adBodyParam.setAd_type(item.getType());
                    adBodyParam.setPos_name(item.getName());
                    adBodyParam.setApp_feature(item.getApp_feature());
                }
                adBodyParam.setAd_name(ad_name);
                adBodyParam.setSource(reportParam.source);
                adBodyParam.setAd_unitid(reportParam.unitid);
                adBodyParam.setShow_length(reportParam.show_length);
                adBodyParam.setAd_feature(ad_feature);
                if (reportParam.uuid != null)
                    adBodyParam.setUuid(reportParam.uuid.toString());
                if (reportParam.adPaid != null) {
                    adBodyParam.setPaid_value(reportParam.adPaid.getPaid_value());
                    adBodyParam.setCurrency(reportParam.adPaid.getCurrency());
                    adBodyParam.setPrecision(reportParam.adPaid.getPrecision());
                    adBodyParam.setAd_network(reportParam.adPaid.getAd_network());
                }
                // The timestamp is taken on the worker thread when the body is built, not when the
                // caller raised the event.
                adBodyParam.setTimestamp(System.currentTimeMillis());
                adBodyParam.setCode(reportParam.errorCode);
                // is_finish is 0 for every event except excitationEvent, which passes its own
                // value.
                adBodyParam.setIs_finish(reportParam.is_finish);
                TagAdEvent tagAdEvent = new TagAdEvent();
                tagAdEvent.setAdBodyParam(adBodyParam);
                // Wrapping the body in a TagAdEvent and handing it to ADIGGAgent is the last step;
                // nothing is sent to the server directly here.
                ADIGGAgent.getIGGAgent().onEvent(tagAdEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Runs on the calling thread and blocks on the network, so it must be called off the Android
     * main thread. Returns the parsed list, or null when head parameters or host are missing, the
     * response is null, or any step throws.
     */
    public static GetAdList getAdListRespones(Context context, int type, int unitId, int ad_num) {
        try {
            // The ADREQ report starts on its own thread before the request, so it goes out even if
            // this request later fails.
            ServerApi.adReq(context, unitId, ServerApi.SELFSOURCE, null);
            AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
            if (adHeadParam == null) return null;
            String host = adHeadParam.getUrl();
            if (TextUtils.isEmpty(host)) return null;
            OkHttpClient client = ADOkHttpUtility.getHttpClient();
            Request.Builder requestBuilder = new Request.Builder().url(host + "/adv/v2/list").get();
            ADHttpBuild build = new ADHttpBuild(context, adHeadParam.getKey(),
                    adHeadParam.getApp_lang(),adHeadParam.getApp_id(), adHeadParam.getAd_app_id());
            JSONObject object = new JSONObject();
            // The body asks for ad_num ads for unit_id; only the first returned item is prepared
            // below.
            object.put("unit_id", unitId);
            object.put("ad_num", ad_num);
            requestBuilder.addHeader("base", build.getBase());
            requestBuilder.addHeader("timestamp", String.valueOf(build.getTimestamp()));
            requestBuilder.addHeader("nonce", build.getNonce());
            requestBuilder.addHeader("sign", build.getSign());
            String token = adHeadParam.getToken();
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("token", token);
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    object.toString());

            requestBuilder.post(body);
            Response response = client.newCall(requestBuilder.build()).execute();
            if (response != null) {
                // The body is read once into a string; Gson returns null for an empty body, which
                // skips the code checks but still triggers the config refresh and makes the method
                // return null.
                String result = response.body().string();
                Log.e(TAG, "getAdListRespones = " + result);
                Gson gson = new Gson();
                GetAdList getAdList = gson.fromJson(result, GetAdList.class);
                if (getAdList != null) {
                    // A non-zero code is reported as a server error code. With code 0, an empty
                    // list is reported as no match; otherwise the first item is stamped with the
                    // unit id, and its media is preloaded from the domain that Contrl.getAdDomain
                    // returns.
                    if (getAdList.getCode() != 0) {
                        adReqSelfError(context, unitId, SELFSOURCE, null, getAdList.getCode());
                    } else {
                        List<GetAdListItem> adListItemList = getAdList.getData();
                        if (adListItemList.size() > 0) {
                            GetAdListItem item = adListItemList.get(0);
                            item.setUnitId(unitId);
                            reBuildAdListItem(Contrl.getAdDomain(context), context, item);
                        } else {
                            ServerApi.adNoMatch(context, unitId, SELFSOURCE, null);
                        }
                    }
                }
                // Every non-null response also triggers a config refresh on this same thread, so
                // this call can block for a second request; getAdConfigRespones skips the fetch
                // when the stored config is recent or another fetch is running.
                getAdConfigRespones(context);
                return getAdList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches per-unit configuration and backup ad lists and stores them in shared preferences; it
     * runs synchronously on the calling thread.
     */
    public static void getAdConfigRespones(Context context) {
        long last_time = SharedprefApi.getLastConfigTime(context);
        // The window is 1000 * 60 * 30 = 1,800,000 ms; if the stored config time is 10 minutes
        // (600,000 ms) old, the method returns before touching the network.
        if (System.currentTimeMillis() - last_time < 1000 * 60 * 30) return;
        // Check and set happen under the class lock, so two threads past the time check cannot
        // both start a fetch; the second sees isReqConfig true and returns.
        synchronized (ServerApi.class) {
            if (isReqConfig) return;
            isReqConfig = true;
        }
        OkHttpClient client = ADOkHttpUtility.getHttpClient();
        AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
        if (adHeadParam == null) {
            isReqConfig = false;
            return;
        }
        String host = adHeadParam.getUrl();
        if (TextUtils.isEmpty(host)) {
            isReqConfig = false;
            return;
        }
        Request.Builder requestBuilder = new Request.Builder().url(host + "/adv/v2/nextreqlist").get();
        try {
            ADHttpBuild build = new ADHttpBuild(context, adHeadParam.getKey(),
                    adHeadParam.getApp_lang(),adHeadParam.getApp_id(), adHeadParam.getAd_app_id());
            requestBuilder.addHeader("base", build.getBase());
            requestBuilder.addHeader("timestamp", String.valueOf(build.getTimestamp()));
            requestBuilder.addHeader("nonce", build.getNonce());
            requestBuilder.addHeader("sign", build.getSign());
            String token = adHeadParam.getToken();
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("token", token);
            }
            // The endpoint takes no parameters, so an empty JSON object is posted.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    "{}");

            requestBuilder.post(body);
            Response response = client.newCall(requestBuilder.build()).execute();
            if (response != null) {
                String result = response.body().string();
                Log.e(TAG, "getAdConfigRespones = " + result);
                Gson gson = new Gson();
                GetConfigList getConfigList = gson.fromJson(result, GetConfigList.class);
                if (getConfigList != null && getConfigList.getCode() == 0) {
                    GetConfigData getConfigData = getConfigList.getData();
                    if (getConfigData != null) {
                        String domain = getConfigData.getDomain();
                        int is_report = getConfigData.getIs_report();
                        // Domain, report switch and show-report rule are stored whenever the
                        // response has code 0 and data, even if the unit list below is empty;
                        // selfShowEvent and selfClickEvent read the stored report switch.
                        SharedprefApi.setAdDomain(context, domain);
                        SharedprefApi.setIs_report(context, is_report);
                        SharedprefApi.setReportShowadRule(context, getConfigData.getReport_showad_rule());
                        List<GetConfigListItemServer> adList = getConfigData.getAdList();
                        if (adList != null && !adList.isEmpty()) {
                            // Maps each server unit id to its SelfConfigListItem and is serialized
                            // as one JSON string; a unit id that appears twice keeps only its last
                            // entry.
                            HashMap configMap = new HashMap<>();
                            for (GetConfigListItemServer getConfigListItem : adList) {
                                SelfConfigListItem configItem = new SelfConfigListItem();
                                ArrayList<SelfConfigListItemUnit> units = new ArrayList<>();
                                configItem.setDomain(domain);
                                configItem.setAd_app_id(getConfigListItem.getAd_app_id());
                                configItem.setApp_feature(getConfigListItem.getApp_feature());
                                configItem.setIs_backup(getConfigListItem.getIs_backup());
                                configItem.setIs_preload(getConfigListItem.getIs_preload());
                                configItem.setName(getConfigListItem.getName());
                                configItem.setPriority(getConfigListItem.getPriority());
                                configItem.setType(getConfigListItem.getType());
                                ArrayList<GetConfigListItemGoogleUnit> googleUnits = getConfigListItem.getThird_ad_info();
                                int sort = 0;
                                // Builds the ordered channel list for the unit. With priority 1
                                // the self unit comes first at sort 0, and when switching is
                                // allowed each Google unit follows at its server sort plus one, so
                                // server sorts 0 and 1 become 1 and 2. Without switching the list
                                // holds only the self unit.
                                if (getConfigListItem.getPriority() == 1) {
                                    // 自建优先
                                    SelfConfigListItemUnit unit = new SelfConfigListItemUnit();
                                    unit.setCode(getConfigListItem.getUnit_id());
                                    unit.setSort(sort);
                                    unit.setKey(ADSharedPrefConfig.SELF_CHANNEL);
                                    units.add(unit);
                                    if (getConfigListItem.getIs_allow_switch() == 1) {
                                        // 允许切换到google平台
                                        if (googleUnits != null && !googleUnits.isEmpty()) {
                                            for (GetConfigListItemGoogleUnit googleUnit : googleUnits ) {
                                                SelfConfigListItemUnit unitItem = new SelfConfigListItemUnit();
                                                unitItem.setCode(googleUnit.getCode());
                                                unitItem.setSort(googleUnit.getSort() + 1);
                                                unitItem.setKey(ADSharedPrefConfig.THIRD_CHANNEL);
                                                units.add(unitItem);
                                            }
                                        }
                                    }
                                } else {
                                    // google 优先
                                    int temSort = 0;
                                    if (googleUnits != null && !googleUnits.isEmpty()) {
                                        for (GetConfigListItemGoogleUnit googleUnit : googleUnits ) {
                                            SelfConfigListItemUnit unitItem = new SelfConfigListItemUnit();
                                            unitItem.setCode(googleUnit.getCode());
                                            temSort = googleUnit.getSort();
                                            unitItem.setSort(temSort);
                                            unitItem.setKey(ADSharedPrefConfig.THIRD_CHANNEL);
                                            units.add(unitItem);
                                        }
                                    }
                                    // The self unit is appended only when switching is allowed, at
                                    // temSort plus one: after Google units with sorts 0 and 1 it
                                    // gets 2, and with no Google units it gets 1. Without
                                    // switching and without Google units the list is empty.
                                    if (getConfigListItem.getIs_allow_switch() == 1) {
                                        SelfConfigListItemUnit item = new SelfConfigListItemUnit();
                                        item.setCode(getConfigListItem.getUnit_id());
                                        item.setSort(temSort + 1);
                                        item.setKey(ADSharedPrefConfig.SELF_CHANNEL);
                                        units.add(item);
                                    }
                                }
                                configItem.setThird_ad_info(units);
                                // Keyed by the server's unit id, the same value used as the self
                                // channel code above.
                                configMap.put(getConfigListItem.getUnit_id(), configItem);
                            }
                            // The config time is written only here, so a response with a missing
                            // or empty unit list leaves the 30-minute window unset and the next
                            // call fetches again.
                            SharedprefApi.setAdConfig(context, gson.toJson(configMap));
                            SharedprefApi.setLastConfigTime(context, System.currentTimeMillis());
                        }
                        // Each backup list is keyed by a string from the server; every item has
                        // its media extracted and preloaded with the domain from
                        // Contrl.getAdDomain before the list is stored under the same key. A
                        // missing backuplist throws, which lands in the catch and clears
                        // isReqConfig.
                        HashMap<String, List<GetAdListItem>> backuplist = getConfigData.getBackuplist();
                        Set<String> keys = backuplist.keySet();
                        for (String key : keys) {
                            List<GetAdListItem> list = backuplist.get(key);
                            for (GetAdListItem item : list) {
                                reBuildAdListItem(Contrl.getAdDomain(context), context, item);
                            }
                            SharedprefApi.setBackupListConfig(context, gson.toJson(list), key);
                        }
                    }
                }
            }
            // Clearing the flag after a full pass lets the next caller past the time check fetch
            // again.
            isReqConfig = false;
        } catch (Exception e) {
            e.printStackTrace();
            isReqConfig = false;
        }
    }

    /**
     * Fetches splash ads for a unit on a new thread. The flag is checked and set on the caller's
     * thread, so a second call while a fetch runs returns before any thread starts.
     */
    public static void getSplashlistRespones(Context context, int unitId) {
        if (isReqSplash) return;
        isReqSplash = true;
        new Thread(() -> {
            try {
                // Same 30-minute window as the config fetch, measured from the last splash request
                // time, which is stored only after a code 0 response.
                long last_time = SharedprefApi.getAdSplashReqtime(context);
                if (System.currentTimeMillis() - last_time < 1000 * 60 * 30) {
                    isReqSplash = false;
                    return;
                }
                // ADREQ is reported only after the time check passes, so throttled calls send
                // nothing.
                ServerApi.adReq(context, unitId, ServerApi.SELFSOURCE, null);
                AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
                if (adHeadParam == null) {
                    isReqSplash = false;
                    return;
                }
                String host = adHeadParam.getUrl();
                if (TextUtils.isEmpty(host)) {
                    isReqSplash = false;
                    return;
                }
                OkHttpClient client = ADOkHttpUtility.getHttpClient();
                Request.Builder requestBuilder = new Request.Builder().url(host + "/adv/v2/splashlist").get();
                ADHttpBuild build = new ADHttpBuild(context, adHeadParam.getKey(),
                        adHeadParam.getApp_lang(),adHeadParam.getApp_id(), adHeadParam.getAd_app_id());
                JSONObject object = new JSONObject();
                object.put("unit_id", unitId);
                requestBuilder.addHeader("base", build.getBase());
                requestBuilder.addHeader("timestamp", String.valueOf(build.getTimestamp()));
                requestBuilder.addHeader("nonce", build.getNonce());
                requestBuilder.addHeader("sign", build.getSign());
                String token = adHeadParam.getToken();
                if (!TextUtils.isEmpty(token)) {
                    requestBuilder.addHeader("token", token);
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        object.toString());

                requestBuilder.post(body);
                Response response = client.newCall(requestBuilder.build()).execute();
                // Unlike the list request, this checks the body for null before reading it.
                if (response != null && response.body() != null) {
                    String result = response.body().string();
                    Log.e(TAG, "getSplashlistRespones = " + result);
                    Gson gson = new Gson();
                    GetSplashAdList getSplashAdList = gson.fromJson(result, GetSplashAdList.class);
                    if (getSplashAdList != null) {
                        if (getSplashAdList.getCode() != 0) {
                            adReqSelfError(context, unitId, SELFSOURCE, null, getSplashAdList.getCode());
                        } else {
                            GetSplashAdListItem getSplashAdListItem = getSplashAdList.getData();
                            List<GetAdListItem> adListItemList = getSplashAdListItem.getAdList();
                            if (adListItemList.size() > 0) {
                                // All splash items are kept and stamped with the unit id and
                                // request time. The normal list request uses only the first item.
                                for (GetAdListItem item : adListItemList) {
                                    item.setUnitId(unitId);
                                    item.setLast_req_time(System.currentTimeMillis());
                                    // Media URLs here are joined to the domain given in the splash
                                    // response, not the stored ad domain.
                                    reBuildAdListItem(getSplashAdListItem.getDomain(), context, item);
                                }
                            } else {
                                ServerApi.adNoMatch(context, unitId, SELFSOURCE, null);
                            }
                            // Only a code 0 response, with or without ads, starts a new 30-minute
                            // window; error codes leave the window open, so the next call retries.
                            SharedprefApi.setAdSplashReqtime(context, System.currentTimeMillis());
                        }
                    }
                    // The whole parsed response is stored for any readable body, including error
                    // responses, as the JSON form of GetSplashAdList.
                    SharedprefApi.setAdSplashList(context, gson.toJson(getSplashAdList));
                }
                isReqSplash = false;
            } catch (Exception e) {
                e.printStackTrace();
                isReqSplash = false;
            }
        }).start();
    }

    /**
     * Copies media from an item's media list into its display fields and starts preloading each
     * file at the domain plus its relative URL, so domain D and url /a.mp4 give D/a.mp4. Items
     * with a null or empty media list, or a type other than 2, 3 or 4, are left unchanged.
     */
    private static void reBuildAdListItem(String domain, Context context, GetAdListItem item) {
        // Type 4 keeps every image in an image list, while a video sets the video URL, duration
        // and MP4 path; with several videos the last one processed wins.
        if (item.getType() == 4) {
            List<GetAdListItemImageItem> getAdListItemImageItems = item.getMedia_list();
            if (getAdListItemImageItems == null || getAdListItemImageItems.isEmpty() ) {
                return;
            }
            List<GetAdListItemImageItem> list = new ArrayList<>();
            for (GetAdListItemImageItem imageItem : getAdListItemImageItems) {
                if (imageItem.getType() == ADSharedPrefConfig.VIDEO_TYPE) {
                    String video_path = imageItem.getUrl();
                    item.setVideoUrl(video_path);
                    item.setDuration(imageItem.getDuration());
                    item.setVideoUrlMp4(imageItem.getVideo_path());
                    MediaPreloadUtils.preloadVideo(context, domain + video_path);
                } else if (imageItem.getType() == ADSharedPrefConfig.IMAGE_TYPE) {
                    list.add(imageItem);
                    MediaPreloadUtils.preloadImage(context, domain + imageItem.getUrl());
                }
            }
            item.setImageList(list);
        } else if (item.getType() == 2 || item.getType() == 3) {
            List<GetAdListItemImageItem> getAdListItemImageItems = item.getMedia_list();
            if (getAdListItemImageItems == null || getAdListItemImageItems.isEmpty() ) {
                return;
            }
            for (GetAdListItemImageItem imageItem : getAdListItemImageItems) {
                if (imageItem.getType() == ADSharedPrefConfig.VIDEO_TYPE) {
                    String video_path = imageItem.getUrl();
                    item.setVideoUrl(video_path);
                    item.setDuration(imageItem.getDuration());
                    item.setVideoUrlMp4(imageItem.getVideo_path());
                    MediaPreloadUtils.preloadVideo(context, domain + video_path);
                } else if (imageItem.getType() == ADSharedPrefConfig.IMAGE_TYPE) {
                    item.setImageUrl(imageItem.getUrl());
                    item.setDuration(imageItem.getDuration());
                    MediaPreloadUtils.preloadImage(context, domain + imageItem.getUrl());
                }
            }
        }
    }

    /**
     * Bundles one event for sendAdReport. Each helper fills the fields it needs, and fields left
     * alone keep Java defaults, so googleUnitId is null and is_finish is 0 except in
     * excitationEvent.
     */
    static class ReportParam {
        Context context;
        int unitid;
        /**
         * Non-zero only for adShow.
         */
        long show_length;
        String event;
        String source;
        GetAdListItem item;
        UUID uuid;
        /**
         * Text sent as the body code: 0 for success events, the caller's or server's code for
         * error events.
         */
        String errorCode;
        AdPaid adPaid;
        /**
         * Used as ad_id only when item is null.
         */
        String googleUnitId;
        int is_finish;
    }
}
