/*
 * Declares a generic asyncTransformer returning a same-typed ObservableTransformer.
 */
package com.rennotec.zw.reactive;

import io.reactivex.ObservableTransformer;

public interface ExecutorTransformer {
    <T> ObservableTransformer<T, T> asyncTransformer();
}
