package com.syvitia.android.ad.mode;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * How the app dresses its self-built splash: backgrounds, and the bottom area either as a
 * custom view or as icon (URL), title and content; a colour of 0 keeps the layout's colour.
 */
public class SplashTheme {
    public Drawable background;
    public Drawable appLayoutBackground;
    public View customIconView;
    public String icon;
    public String title;
    public String content;
    /**
     * 0 also stands for transparent black, so that colour cannot be chosen here.
     */
    public int titleColor;
    public int contentColor;
}
