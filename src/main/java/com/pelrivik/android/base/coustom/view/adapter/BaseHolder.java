package com.pelrivik.android.base.coustom.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * A list row as a view: it inflates getLayoutId() into itself and binds its views with
 * ButterKnife. Adapters call bindData, which hands the item to bind.
 */
public abstract class BaseHolder<T> extends FrameLayout {

    public BaseHolder(Context context) {
        super(context);
        // Inflation runs before the subclass's fields are set. ButterKnife binds after it, so that
        // the views exist.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    public void bindData(T t) {
        // bind does nothing by default, so subclasses fill the row by overriding bind.
        bind(t);
    }

    public void bind(T t) {
    }
}
