/*
 * Activity base that holds a presenter of type T and drops it on destroy.
 */
package com.pelrivik.android.base;

public abstract class BaseMVPActivity<T> extends RxBaseActivity {
    protected T presenter;

    @Override
    public void onDestroy() {
        presenter = null;
        super.onDestroy();
    }
}
