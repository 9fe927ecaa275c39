package com.syvitia.android.ad.statistics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.android.ad.ServerApi;

/**
 * An error of the ad SDK: an ad that could not be set up (the default) or, after setErrorType, an
 * ad that could not be loaded. requestBody carries the message.
 */
public class TagException extends ADBaseEvent {
    /**
     * May be null; Gson's addProperty then stores a JSON null.
     */
    public String requestBody;
    private String errorType = ServerApi.ADINITIALIZEFAILED;

    /**
     * There is no way back: once set, the event stays a load error.
     */
    public void setErrorType() {
        errorType = ServerApi.ADREQERROR;
    }

    @Override
    protected JsonArray getBody(Context context) {
        JsonObject object = new JsonObject();
        object.addProperty("error_type", errorType);
        object.addProperty("request_body", requestBody);
        return record("adException", object);
    }
}
