package com.rennotec.zw.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the screen presenters. The subscriptions a presenter starts are kept in one
 * CompositeDisposable, so destroy ends all of them at once.
 */
public class BasePresenter implements Presenter {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void create() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        compositeDisposable.clear();
    }

    public void addSubscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Removing a subscription also disposes it.
     */
    public void removeSubscription(Disposable disposable) {
        compositeDisposable.remove(disposable);
    }
}
