package com.syvitia.libs.statistics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.android.ad.statistics.ADBaseEvent;
import com.syvitia.android.ad.statistics.ADIGGAgent;

/**
 * The app's statistics. Its events go out as the ad SDK's do, through ADIGGAgent; page and view
 * events wait for the next event that goes at once.
 */
public class IGGAgent {
    /**
     * Created with the class, so getInstance never returns null and needs no locking.
     */
    private static final IGGAgent instance = new IGGAgent();

    public static IGGAgent getInstance() {
        return instance;
    }

    /**
     * A null event (one that is not due) is dropped.
     */
    public void onEvent(ADBaseEvent event) {
        ADIGGAgent.getIGGAgent().onEvent(event);
    }

    public void onPageStart(String pageName) {
        onEvent(new PageEvent("pageStart", pageName));
    }

    public void trackView(String viewName) {
        onEvent(new PageEvent("trackView", viewName));
    }

    private static class PageEvent extends ADBaseEvent {
        private final String event;
        private final String name;

        PageEvent(String event, String name) {
            // event is the record name, "pageStart" or "trackView"; name is the page or view it
            // refers to.
            this.event = event;
            this.name = name;
        }

        @Override
        protected JsonArray getBody(Context context) {
            JsonObject object = new JsonObject();
            object.addProperty("name", name);
            return record(event, object);
        }

        @Override
        protected boolean isReportImmediately(Context context) {
            // false keeps these in the queue until an event that goes at once is sent.
            return false;
        }
    }
}
