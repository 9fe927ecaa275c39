package com.pelrivik.android.base.coustom.tablayout;

/**
 * The item a tab stands for, kept in the tab view's tag and handed to OnTabClickListener.
 */
public class TabItem {
}
