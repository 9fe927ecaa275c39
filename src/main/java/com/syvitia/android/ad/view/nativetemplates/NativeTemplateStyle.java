package com.syvitia.android.ad.view.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * Colours of a native ad template: the background, and for the primary (headline), secondary
 * (body) and tertiary (call to action) text their background and text colour. Unset parts keep
 * the layout's look.
 */
public class NativeTemplateStyle {
    /**
     * Package-private so TemplateView reads the fields directly; null means "not set".
     */
    ColorDrawable mainBackgroundColor;
    ColorDrawable primaryTextBackgroundColor;
    ColorDrawable secondaryTextBackgroundColor;
    ColorDrawable tertiaryTextBackgroundColor;
    /**
     * Integer, not int, so that null can mean "keep the layout's colour"; an int would default to
     * 0, transparent.
     */
    Integer primaryTextTypefaceColor;
    Integer secondaryTextTypefaceColor;
    Integer tertiaryTextTypefaceColor;

    public static class Builder {
        /**
         * build() hands back this same object each time, so a with call after build changes the
         * style already returned.
         */
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable color) {
            style.mainBackgroundColor = color;
            return this;
        }

        public Builder withPrimaryTextBackgroundColor(ColorDrawable color) {
            style.primaryTextBackgroundColor = color;
            return this;
        }

        public Builder withSecondaryTextBackgroundColor(ColorDrawable color) {
            style.secondaryTextBackgroundColor = color;
            return this;
        }

        public Builder withTertiaryTextBackgroundColor(ColorDrawable color) {
            style.tertiaryTextBackgroundColor = color;
            return this;
        }

        public Builder withPrimaryTextTypefaceColor(int color) {
            style.primaryTextTypefaceColor = color;
            return this;
        }

        public Builder withSecondaryTextTypefaceColor(int color) {
            style.secondaryTextTypefaceColor = color;
            return this;
        }

        public Builder withTertiaryTextTypefaceColor(int color) {
            style.tertiaryTextTypefaceColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
