/*
 * Callbacks for title-bar actions (back, menu, search, close, refresh) plus a visibility setter.
 */
package com.pelrivik.android.base.coustom.view;

public interface ITitleBar {

    void onBackClick();

    void onMenuClick();

    void onSearchClick();

    void onCloseClick();

    void onRefresh();

    void setVisible(boolean show);

}
