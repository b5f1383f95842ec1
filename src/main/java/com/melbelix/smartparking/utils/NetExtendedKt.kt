/*
 * Extension helpers that put Rx network calls onto an IO thread and deliver them on the main
 * thread. excuted unwraps BaseBean results for the caller, and handleExceptions and
 * handleException turn a failure into a code and a message for the error callback.
 */
package com.melbelix.smartparking.utils

import com.sysavik.mudule_base.config.BaseApplication
import com.sysavik.mudule_base.converter.ApiException
import com.sysavik.mudule_base.extend.isTrue
import com.sysavik.mudule_base.network.BaseBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

const val ACCESS_DENIED = 302
const val HANDEL_ERROR = 417
const val INTERNAL_SERVER_ERROR = 500//内部服务错误
const val BAD_GATEWAY = 502//错误的网关
const val SERVICE_UNAVAILABLE = 503//服务不可用
const val GATEWAY_TIMEOUT = 504//网关超时
const val UNAUTHORIZED = 401
const val REQUEST_TIMEOUT = 408//请求超时
const val FORBIDDEN = 403//403
const val NOT_FOUND = 404//404

/**
 * Default error handler: it only toasts the message, which is empty for errors that are not an
 * ApiException.
 */
private val onErrorStub: (Int, String) -> Unit = { _: Int, s: String -> ToastUtil.showShort(s) }
private val onCompleteStub: () -> Unit = { }

/**
 * Rx 订阅扩展，快捷订阅操作，activity/viewmodel 基本上都会进行订阅有时候会忘记取消订阅导致Rx内存泄露
 * 最好在 onDestroy生命周期中将 CompositeDisposable 清空。
 *
 */
fun <T : Any> Observable<BaseBean<T>>.excuted(
    disposables: CompositeDisposable?,
    onSuccess: (T) -> Unit,  //（泛型类型）
    onHandleError: ((Int, String) -> Unit)? = onErrorStub,
    onCompleteCallback: () -> Unit = onCompleteStub
): Boolean {
    // If disposables is null, the safe call skips add and its argument is never evaluated, so no
    // request starts and the result is taken from isTrue(). A null result makes the !! inside
    // onNext throw, and the RxJava lambda observer routes that to onError, where it is reported as
    // code -1 with an empty message.
    return disposables?.add(subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onError = { onHandleError?.invoke(handleExceptions(it), handleException(it)) },
            onComplete = onCompleteCallback, onNext = {
                onSuccess(it.result!!)
            })).isTrue()
}

/**
 * 取出 异常的错误码
 */
fun handleExceptions(e: Throwable) : Int  {
        // For example, an ApiException with code 401 yields 401, while a timeout or IO error
        // yields -1.
        if (e is ApiException) {
            return e.code
        }
    return -1
}

/**
 * 根据异常获取提示内容
 */
fun handleException(e: Throwable): String {
    // Only a non-empty ApiException message is returned. Any other throwable gives "", even if it
    // carries its own message.
    if (e is ApiException) {
        if (e.msg.isNotEmpty()) {
            return e.msg
        }
    }
    return ""
}

/**
 * 根据字符串资源 id 获取提示内容
 */
fun getErrorMsg(strId: Int): String {
    // Resolves the string through the application context, so it works without an Activity.
    return BaseApplication.application.getString(strId)
}

/**
 * 在 io 线程订阅，在主线程接收结果
 */
fun <T : Any> Observable<T>.switchThread(): Observable<T> {
    // Applies the same threading as excuted but leaves subscribing to the caller.
    return subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 在 single 线程订阅，在主线程接收结果
 */
fun <T : Any> Observable<T>.switchThreadSingle(): Observable<T> {
    // Schedulers.single() uses one shared background thread, so work subscribed through this
    // helper runs one task at a time in submission order.
    return subscribeOn(Schedulers.single())
        .unsubscribeOn(Schedulers.single())
        .observeOn(AndroidSchedulers.mainThread())
}
