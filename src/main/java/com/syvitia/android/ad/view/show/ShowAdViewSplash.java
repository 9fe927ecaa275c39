/*
 * Holds a self-served splash item given through loadHandleSelf and shows it either by launching
 * AdActivity or inside a given activity through AdSelfSplash. Loading from Google is a no-op for
 * splash units. When no item has been stored, both show methods do nothing and return false or
 * null.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;

import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfSplash;

public class ShowAdViewSplash extends ShowAdView{

    public ShowAdViewSplash(Context context, int unitid, IGoogleAdmob googleAdmob) {
        super(context,unitid,googleAdmob);
    }
    private GetAdListItem adListItem;

    public boolean showAdActivity(){
        if(adListItem != null){
            // The listener is told about the show first, using this view's type, and then
            // AdActivity is started for the unit id; true only means the launch was requested.
            this.iGoogleAdmob.onShowAd(this.type,unitid);
            AdActivity.startAdActivity(context,unitid);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void loadHandleSelf(GetAdListItem adListItem){
        this.adListItem = adListItem;
    }

    @Override
    public AdSelfSplash showSelfAdActivity(Activity activity){
        if(adListItem!= null){
            AdSelfSplash adSelfSplash =new AdSelfSplash(activity ,adListItem, iGoogleAdmob);
            // The unit id is set on the field and also passed to initAdSelfSplash.
            adSelfSplash.unitid = unitid;
            adSelfSplash.initAdSelfSplash(unitid,activity);
            if(iGoogleAdmob != null){
                iGoogleAdmob.onShowAd(3, unitid);
            }
            return adSelfSplash;
        }else{
            return null;
        }
    }

    /**
     * Left empty, so a splash unit loads nothing from the Google source.
     */
    @Override
    protected void loadHandleAdmob(){
    }
}
