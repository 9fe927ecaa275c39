package com.syvitia.android.ad.view.nativetemplates;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.syvitia.android.ad.glide.GlideRoundTransform;
import com.syvitia.android.lib.R;

/**
 * Shows an AdMob native ad in the layout that gnt_template_type names (view_native_template when
 * unset): headline in primary, body in secondary, call to action in cta, and the icon.
 */
public class TemplateView extends FrameLayout {
    private final UnifiedNativeAdView nativeAdView;
    private final TextView primary;
    private final TextView secondary;
    private final Button cta;
    private final ImageView icon;
    private int iconRoundSize;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read from the theme as well as from the XML; recycle in finally frees the
        // array even if reading throws.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
        int templateType;
        try {
            templateType = styledAttributes.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.view_native_template);
        } finally {
            styledAttributes.recycle();
        }
        // Every layout named by gnt_template_type must hold the views found below; a missing id
        // gives null and fails at first use.
        LayoutInflater.from(context).inflate(templateType, this);
        nativeAdView = findViewById(R.id.native_ad_view);
        primary = findViewById(R.id.primary);
        secondary = findViewById(R.id.secondary);
        cta = findViewById(R.id.cta);
        icon = findViewById(R.id.icon);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // A null styles throws; only the fields that are set change the view.
        if (styles.mainBackgroundColor != null) {
            nativeAdView.setBackground(styles.mainBackgroundColor);
        }
        applyStyle(primary, styles.primaryTextBackgroundColor, styles.primaryTextTypefaceColor);
        applyStyle(secondary, styles.secondaryTextBackgroundColor, styles.secondaryTextTypefaceColor);
        applyStyle(cta, styles.tertiaryTextBackgroundColor, styles.tertiaryTextTypefaceColor);
    }

    private static void applyStyle(TextView view, ColorDrawable background, Integer textColor) {
        if (background != null) {
            view.setBackground(background);
        }
        if (textColor != null) {
            view.setTextColor(textColor);
        }
    }

    /**
     * Corner radius of the icon in dp; it applies to the next setNativeAd.
     */
    public void setIconRoundSize(int iconRoundSize) {
        this.iconRoundSize = iconRoundSize;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        primary.setText(nativeAd.getHeadline());
        secondary.setText(nativeAd.getBody());
        // Only a null body is hidden; an empty one stays visible.
        secondary.setVisibility(nativeAd.getBody() == null ? View.GONE : View.VISIBLE);
        cta.setText(nativeAd.getCallToAction());
        NativeAd.Image image = nativeAd.getIcon();
        // With no icon, the view keeps any earlier image but is hidden.
        if (image != null) {
            Glide.with(getContext()).load(image.getDrawable())
                    .transform(new GlideRoundTransform(getContext(), iconRoundSize)).into(icon);
        }
        icon.setVisibility(image == null ? View.GONE : View.VISIBLE);
        // The views are registered before setNativeAd so the AdMob SDK tracks clicks and
        // impressions on each of them.
        nativeAdView.setHeadlineView(primary);
        nativeAdView.setBodyView(secondary);
        nativeAdView.setCallToActionView(cta);
        nativeAdView.setIconView(icon);
        nativeAdView.setNativeAd(nativeAd);
    }
}
