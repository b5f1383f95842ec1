/*
 * Base ViewModel that collects RxJava subscriptions in one CompositeDisposable and disposes them
 * all when the ViewModel is cleared.
 */
package com.melbelix.smartparking.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    open fun cancelAllRequest() {
        if (!compositeDisposable.isDisposed) {
            // Once disposed, the composite disposes anything added later at once.
            compositeDisposable.dispose()
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelAllRequest()
    }
}
