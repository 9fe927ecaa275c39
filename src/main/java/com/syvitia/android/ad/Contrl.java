/*
 * Static helpers that read ad settings and ad lists stored as JSON through SharedprefApi and parse
 * them with Gson. They look up a unit's config by id, pick a random backup ad, find the splash ad
 * whose time window covers the current time, and walk a unit list in sort order to pick the next
 * unit. The TYPE_ constants are the ad type codes AdUtils passes to listener callbacks.
 */
package com.syvitia.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetSplashAdList;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Contrl {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTER = 2;
    public static final int TYPE_NATIVE = 3;
    public static final int TYPE_REWARD = 4;

    /**
     * When nothing is stored, a background thread resets the last config time to 0 and requests
     * the config from the server, while this call returns null at once. A later call gets the map
     * only after the response has been stored.
     */
    public static HashMap<String, SelfConfigListItem> getAdConfig(final Context context) {
        String json = SharedprefApi.getAdConfig(context);
        if (TextUtils.isEmpty(json)) {
            new Thread(() -> {
                SharedprefApi.setLastConfigTime(context, 0L);
                ServerApi.getAdConfigRespones(context);
            }).start();

            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<HashMap<String, SelfConfigListItem>>() {
        }.getType());
    }

    public static String getAdDomain(Context context) {
        return SharedprefApi.getAdDomain(context);
    }

    /**
     * No stored list or an empty list gives null; otherwise each entry has an equal chance of
     * being returned.
     */
    public static GetAdListItem getBackupListConfig(Context context, String adunitid) {
        String adCache = SharedprefApi.getBackupListConfig(context, adunitid);
        List<GetAdListItem> list = new Gson().fromJson(adCache, new TypeToken<List<GetAdListItem>>() {
        }.getType());
        if (list == null) {
            return null;
        }
        if (list.isEmpty()) {
            return null;
        }
        int size = list.size();
        return list.get(new Random().nextInt(size));
    }

    /**
     * Keys are unit ids in decimal text, so unit 1001 is looked up as "1001"; a missing or empty
     * config gives null.
     */
    public static SelfConfigListItem getConfigListItem(Context context, int adUnitID) {
        HashMap<String, SelfConfigListItem> adConfigs = getAdConfig(context);
        if (adConfigs == null || adConfigs.size() == 0) {
            return null;
        } else {
            return adConfigs.get(String.valueOf(adUnitID));
        }
    }

    /**
     * Sorts the caller's list in place by ascending sort value. A null current unit returns the
     * first unit, and a single-unit list returns null. Otherwise it returns the unit after current
     * unless current is last or the next unit has the same code. Example: sorts [3,1,2] become
     * [1,2,3], and current 2 yields 3. A current unit not in the list gives index -1, so the first
     * unit is returned unless its code matches.
     */
    public static SelfConfigListItemUnit getNextSortUnit(ArrayList<SelfConfigListItemUnit> units, SelfConfigListItemUnit
            currentUnit) {
        if (units == null || units.isEmpty()) {
            return null;
        }
        SelfConfigListItemUnit mSelfConfigListItemUnit = null;
        Collections.sort(units, (o1, o2) -> {
            int v1 = o1.getSort();
            int v2 = o2.getSort();
            return v1 - v2;
        });
        if (currentUnit == null) {
            mSelfConfigListItemUnit = units.get(0);
        } else if (units.size() == 1) {
            return null;

        } else {
            int position = units.indexOf(currentUnit);
            int nextIndex = position + 1;
            if (nextIndex < units.size() && !units.get(nextIndex).getCode().equals(currentUnit
                    .getCode())) {
                mSelfConfigListItemUnit = units.get(nextIndex);
            }
            return mSelfConfigListItemUnit;
        }
        return mSelfConfigListItemUnit;
    }


    /**
     * Returns the first listed item whose start and end, compared in milliseconds against the
     * current time, strictly enclose now; the bounds themselves do not count.
     */
    public static GetAdListItem getSplashCache(Context context) {
        String adCache = SharedprefApi.getAdSplashList(context);
        GetSplashAdList getAdListMode = new Gson().fromJson(adCache, new TypeToken<GetSplashAdList>() {
        }.getType());
        if (getAdListMode == null || getAdListMode.getData() == null || getAdListMode.getData().getAdList() == null || getAdListMode
                .getData().getAdList().isEmpty()) {
            return null;
        }
        for (GetAdListItem getAdListItem : getAdListMode.getData().getAdList()) {
            if (System.currentTimeMillis() > getAdListItem.getEffective_start_time() && System.currentTimeMillis() < getAdListItem
                    .getEffective_end_time()) {
                return getAdListItem;
            }
        }
        return null;
    }

    /**
     * A missing config gives false, and any priority other than 1 gives true.
     */
    public static boolean isShowAdmob(Context context, int adUnitId) {
        SelfConfigListItem mSelfConfigListItem = getConfigListItem(context, adUnitId);
        if (mSelfConfigListItem == null) {
            return false;
        }
        return mSelfConfigListItem.getPriority() != 1;
    }
}
