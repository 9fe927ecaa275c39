package com.syvitia.android.ad.statistics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One statistics event that ADIGGAgent sends to the ad server.
 */
public abstract class ADBaseEvent {
    /**
     * Set when the event is made, not when it is sent, so an event that waits keeps its own time.
     */
    private final long createdAt = System.currentTimeMillis();

    /**
     * The event's records; the agent sends the records of every event it sends at once in one
     * array.
     */
    protected abstract JsonArray getBody(Context context);

    /**
     * False lets the event wait for the next one that goes at once, and leave with it.
     */
    protected boolean isReportImmediately(Context context) {
        return true;
    }

    /**
     * Called once the server has taken the event (reply code 0).
     */
    protected void success(Context context) {
    }

    /**
     * Called when the event could not be delivered; codeType is the server's reply code, or the
     * name of the exception that stopped the request.
     */
    public void failed(Context context, String codeType) {
    }

    /**
     * A body of one record: the fields, the event's name and the time the event was made.
     */
    protected JsonArray record(String event, JsonObject fields) {
        // These go into the caller's object, so a field already named "event" or "timestamp" is
        // overwritten.
        fields.addProperty("event", event);
        fields.addProperty("timestamp", createdAt);
        JsonArray body = new JsonArray();
        body.add(fields);
        return body;
    }
}
