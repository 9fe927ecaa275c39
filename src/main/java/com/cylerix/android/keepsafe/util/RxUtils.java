/*
 * Supplies an ObservableTransformer, meant for compose, that runs the upstream subscription on the
 * io scheduler and delivers events on the Android main thread.
 */
package com.cylerix.android.keepsafe.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    private static ObservableSource applyIoSchedulers(final Observable upstream) {
        // subscribeOn moves the subscription and upstream work to io wherever it sits in the
        // chain; observeOn moves every event after it to the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rx线程切换 io线程->主线程
     *
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return upstream -> applyIoSchedulers(upstream);
    }

}
