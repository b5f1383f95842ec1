/*
 * Gathers Rx subscriptions in one CompositeDisposable so a single dispose call cancels all of
 * them.
 */
package com.sysavik.mudule_base.network

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Rx管理Manager
 * <p>
 */
class RxManager {

    var disposables: CompositeDisposable = CompositeDisposable()

    fun add(disposable: Disposable) {
        // Once the composite is disposed, it disposes any later addition immediately.
        disposables.add(disposable)
    }

    fun dispose() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }
}
