/*
 * Renders an already loaded Google unified native ad into a caller-supplied container and sends
 * show reports to the server. showNative clears the container, inflates a layout into it, shows
 * either the small or the medium template view according to adSize, and styles it only when the
 * layout is the library's view_native. It then binds the ad, sends one report at once, and posts
 * one delayed report for each delay in the stored rule, sent only if the template is still
 * attached. The colour and style setters must be called before showNative for them to have any
 * effect.
 */
package com.syvitia.android.ad.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.view.nativetemplates.NativeTemplateStyle;
import com.syvitia.android.ad.view.nativetemplates.TemplateView;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.android.lib.R;

import java.util.UUID;

public class AdNative {

    private static String TAG = AdNative.class.getSimpleName();
    /**
     * Compared against ShowAdViewNative.TYPE_SMALL; any other value selects the medium template.
     */
    private int adSize = 1;

    /**
     * Resource ids resolved through getColor only for view_native, so they must hold valid colour
     * resources before showNative is called with that layout.
     */
    private int colorPrimaryId;
    private int textColorPrimaryId;
    /**
     * Optional; when null, showNative builds a style from the two colour ids.
     */
    private NativeTemplateStyle nativeTemplateStyle;
    private ViewGroup parentLayout;
    public UnifiedNativeAd unifiedNativeAd;


    public AdNative(int adSize, ViewGroup parentLayout, UnifiedNativeAd unifiedNativeAd) {
        this.adSize = adSize;
        this.parentLayout = parentLayout;
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public int getColorPrimaryId() {
        return colorPrimaryId;
    }

    public void setColorPrimaryId(int colorPrimaryId) {
        this.colorPrimaryId = colorPrimaryId;
    }


    public void setNativeTemplateStyle(NativeTemplateStyle nativeTemplateStyle) {
        this.nativeTemplateStyle = nativeTemplateStyle;
    }


    public void setTextColorPrimaryId(int textColorPrimaryId) {
        this.textColorPrimaryId = textColorPrimaryId;
    }


    public void showNative(int layoutId, int iconRoundSize, UUID uuid, final int unitid, final String product_id, GetAdListItem getAdListItem){
        parentLayout.removeAllViews();
        Bundle bundle = unifiedNativeAd.getExtras();
        if (bundle.containsKey("social_context")) {
            String socialContext = (String) bundle.get("social_context");
        }
        // With parentLayout as root, the layout is attached to the container and the container is
        // returned, so the lookups below search the whole container; both template ids must exist
        // in the layout.
        View currentView = View.inflate(parentLayout.getContext(), layoutId, parentLayout);
        TemplateView templateViewSmall = currentView.findViewById(R.id.my_template_small);
        TemplateView templateViewMedium = currentView.findViewById(R.id.my_template_medium);
        TemplateView templateView;
        if(ShowAdViewNative.TYPE_SMALL==adSize) {
            templateViewSmall.setVisibility(View.VISIBLE);
            templateViewMedium.setVisibility(View.GONE);
            templateView = templateViewSmall;
        }else{
            templateViewSmall.setVisibility(View.GONE);
            templateViewMedium.setVisibility(View.VISIBLE);
            templateView = templateViewMedium;
        }

        if(R.layout.view_native==layoutId) {
            ColorDrawable color = new ColorDrawable(parentLayout.getResources().getColor(colorPrimaryId));
            color.mutate();
            int textColorPrimary = parentLayout.getResources().getColor(textColorPrimaryId);
            NativeTemplateStyle style = nativeTemplateStyle;
            // A style set by the caller wins; the default uses one colour for the main and all
            // three text backgrounds and one colour for all three text typefaces.
            if (style == null) {
                style = new NativeTemplateStyle.Builder().withMainBackgroundColor(color)
                        .withPrimaryTextBackgroundColor(color).withSecondaryTextBackgroundColor(color).withTertiaryTextBackgroundColor(color)
                        .withPrimaryTextTypefaceColor(textColorPrimary).withSecondaryTextTypefaceColor(textColorPrimary).withTertiaryTextTypefaceColor(textColorPrimary)
                        .build();
            }
            templateView.setStyles(style);
        }
        // The icon rounding applies whatever the layout, even when no style was set.
        templateView.setIconRoundSize(iconRoundSize);
        templateView.setNativeAd(unifiedNativeAd);

        //展示打点
        final GetAdListItem adListItem = new GetAdListItem();
        adListItem.setPoster_id(product_id);
        // The immediate report is tagged with delay 0.
        ServerApi.adShow(parentLayout.getContext(), unitid, ServerApi.GOOGLESOURCE, 0L, adListItem, uuid);
        // Each delay is in milliseconds and tags its own report; for a rule of 1000 and 3000,
        // reports go out at 0, 1 s and 3 s after the show.
        for(final Integer delay: SharedprefApi.getReportShowadRule(parentLayout.getContext())) {
            final TemplateView finalTemplateView = templateView;
            new Handler(Looper.getMainLooper()).postDelayed(()
                    -> {
                        // isAttachedToWindow needs API 19, so below that every delayed report is
                        // skipped; otherwise a report is sent only while the ad is still on
                        // screen.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && finalTemplateView.isAttachedToWindow()) {
                            ServerApi.adShow(parentLayout.getContext(), unitid, ServerApi.GOOGLESOURCE, delay, adListItem, uuid);
                        }
                    },
                    delay);
        }
    }

    /**
     * Same as the full overload with an icon round size of 0.
     */
    public void showNative(int layoutId, UUID uuid, final int unitid, final String product_id, GetAdListItem getAdListItem){
        showNative(layoutId, 0, uuid, unitid, product_id, getAdListItem);
    }
}
