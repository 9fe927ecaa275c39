package com.pelrivik.android.base;

import android.os.Bundle;
import android.view.View;

/**
 * A contract for fragment setup: onViewReady, then initData, with lazyLoad for deferred loading.
 */
public interface IBaseFragment {

    /**
     * 当 rootView 准备好时回调
     *
     * @param rootView           根布局
     */
    void onViewReady(View rootView, Bundle savedInstanceState);


    /**
     * 加载数据
     */
    void initData();


    /**
     * 用于 fragment 的懒加载
     */
    void lazyLoad();
}
