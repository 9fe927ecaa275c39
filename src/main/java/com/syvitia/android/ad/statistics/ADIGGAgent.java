package com.syvitia.android.ad.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.syvitia.android.ad.ADHttpBuild;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.mode.AdHeadParam;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends the SDK's statistics events to EVENT_PATH on the ad server that IGGAds.init names, signed
 * as ServerApi signs its requests. Events wait until init has handed over the context.
 */
public class ADIGGAgent {
    private static final String TAG = "ADIGGAgent";
    public static final String EVENT_PATH = "/adv/v2/event";
    /**
     * Built when the class loads; every caller shares this one queue.
     */
    private static final ADIGGAgent iggAgent = new ADIGGAgent();
    private final List<ADBaseEvent> pendingEvents = new ArrayList<>();
    private Context context;

    public static ADIGGAgent getIGGAgent() {
        return iggAgent;
    }

    public void init(Context context) {
        // Only the application context is kept, so the static agent holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * A null event is dropped. An event that need not go at once waits and leaves with the next
     * one that does; each sending runs on its own thread.
     */
    public void onEvent(ADBaseEvent event) {
        if (event == null) {
            return;
        }
        List<ADBaseEvent> events;
        // Adding and draining under one lock means no event is sent twice or lost between two
        // threads.
        synchronized (pendingEvents) {
            pendingEvents.add(event);
            // Before init every event waits, even one that would go at once; the first such event
            // after init takes all of them along.
            if (context == null || !event.isReportImmediately(context)) {
                return;
            }
            // The copy lets the sending thread work on its own list while new events queue up.
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        // Each batch has its own thread, so batches may reach the server in any order.
        new Thread(() -> send(events)).start();
    }

    private void send(List<ADBaseEvent> events) {
        String code;
        try {
            AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
            if (adHeadParam == null || TextUtils.isEmpty(adHeadParam.getUrl())) {
                // Thrown so the catch below fails the whole batch with "IllegalStateException".
                throw new IllegalStateException("IGGAds is not initialised");
            }
            JsonArray body = new JsonArray();
            for (ADBaseEvent event : events) {
                // Records of all events go into one flat array.
                body.addAll(event.getBody(context));
            }
            ADHttpBuild build = new ADHttpBuild(context, adHeadParam.getKey(),
                    adHeadParam.getApp_lang(), adHeadParam.getApp_id(), adHeadParam.getAd_app_id());
            Request.Builder requestBuilder = new Request.Builder().url(adHeadParam.getUrl() + EVENT_PATH)
                    .addHeader("base", build.getBase())
                    .addHeader("timestamp", String.valueOf(build.getTimestamp()))
                    .addHeader("nonce", build.getNonce())
                    .addHeader("sign", build.getSign());
            if (!TextUtils.isEmpty(adHeadParam.getToken())) {
                requestBuilder.addHeader("token", adHeadParam.getToken());
            }
            requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
            // try-with-resources closes the response, which gives its connection back to the pool.
            try (Response response = ADOkHttpUtility.getHttpClient().newCall(requestBuilder.build()).execute()) {
                String result = response.body().string();
                Log.e(TAG, "onEvent = " + result);
                // A reply without code counts as -1, a failure; a reply that is not JSON fails
                // with "JSONException".
                code = String.valueOf(new JSONObject(result).optInt("code", -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = e.getClass().getSimpleName();
        }
        // Every event of the batch gets the same outcome; failed events are not put back in the
        // queue.
        for (ADBaseEvent event : events) {
            if ("0".equals(code)) {
                event.success(context);
            } else {
                event.failed(context, code);
            }
        }
    }
}
