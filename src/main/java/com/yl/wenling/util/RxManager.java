package com.yl.wenling.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions of one owner so that they can be disposed together.
 */
public class RxManager {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * A null disposable (a subscription that was never made) is ignored.
     */
    public void add(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Disposes every subscription added so far. The manager stays usable, so later adds are kept
     * as before.
     */
    public void clear() {
        mCompositeDisposable.clear();
    }
}
