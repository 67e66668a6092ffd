/*
 * Supplies a transformer that subscribes on the RxJava io scheduler and delivers results on the
 * Android main thread, used for background timers.
 */
package com.rennotec.zw.reactive;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReactiveExecutor {
    public static <T> ObservableTransformer<T, T> asyncTransformer() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
