/*
 * Helpers wrap a block in a lock or run it on RxJava schedulers, each time by subscribing to a
 * one-item Observable so the block runs once. asyncSubscribe and runOnMainThread deliver on the
 * Android main thread, executorService runs on a background scheduler, and their error paths go to
 * Logger. dp2px and px2dp convert units with the application context.
 */
package com.android.common.utils

import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.locks.Lock
import com.ctrip.pioneer.common.app.AppApplication

/**
 * 阻塞式锁
 */
inline fun <T> lock(lock: Lock, body: () -> T): T {
    lock.lock()
    try {
        // unlock sits in finally, so the lock is released even when body throws.
        return body()
    } finally {
        lock.unlock()
    }
}

/***************************异步UI请求****************************************/

fun <T> asyncSubscribe(body: () -> T, complete: () -> T, scheduler: Scheduler = Schedulers.newThread() ) {
    val observable = Observable.just(0)
    // Only the subscription happens on scheduler. observeOn moves delivery to the main thread, so
    // body in onNext and complete both run there, in that order.
    observable.subscribeOn(scheduler)
            // .observeOn()表示下游执行在哪个线程上.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(integer: Int?) {
                    body()

                }

                override fun onError(e: Throwable) {
                    // On error, complete still runs before the error is logged.
                    onComplete()
                    Logger.e(e, "")
                }

                override fun onComplete() {
                    complete()
                }
            })
}

/*
 * 线程池，RxJava实现
 */
fun <T> executorServiceThread(body: () -> T) {
    val scheduler = Schedulers.newThread()
    executorService(body, scheduler)
}

fun <T> executorServiceIo(body: () -> T) {
    val scheduler = Schedulers.io()
    executorService(body, scheduler)
}

fun <T> executorService(body: () -> T, scheduler: Scheduler = Schedulers.newThread()) {
    // just的个数意味着执行body()次数
    val observable = Observable.just(1)
    observable.subscribeOn(scheduler)
            .subscribe(Consumer { body() },
                    Consumer { onError -> Logger.e(onError, "") })

}

/**
 * 执行在主线程
 */
fun <T> runOnMainThread(body: () -> T) {
    // just的个数意味着执行body()次数
    val observable = Observable.just(1)
    // AndroidSchedulers.mainThread posts to the main looper, so body runs later even when called
    // from the main thread.
    observable.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { body() },
                    Consumer { onError -> Logger.e(onError, "") })
}

fun dp2px(dipValue: Float) = UnitConverterUtils.dip2px(AppApplication.mContext, dipValue)

fun px2dp(pxValue: Float) = UnitConverterUtils.px2dip(AppApplication.mContext, pxValue)
