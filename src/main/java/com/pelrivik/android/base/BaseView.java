package com.pelrivik.android.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view that inflates its layout, getLayoutId(), into itself when it is made.
 */
public abstract class BaseView extends FrameLayout {

    public BaseView(Context context) {
        super(context);
        // getLayoutId runs here, before the subclass's fields are set, so it must not depend on
        // them.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    protected abstract int getLayoutId();
}
