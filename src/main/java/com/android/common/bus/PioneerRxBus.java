/*
 * Process-wide event bus built on one serialized PublishSubject. post wraps a payload and an
 * integer code in a PioneerRxBusMsg, and tObservable filters that stream by code and casts the
 * payload. register looks through a subscriber whose class carries PioneerUseRxBus, gives that
 * class a code offset, and subscribes each PioneerSubscribe method on the scheduler it names. The
 * resulting disposables are kept per subscriber until unRegister disposes them. A message reaches
 * only the subscriptions that exist when it is emitted, so handlers must be registered before the
 * post.
 */
package com.android.common.bus;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.android.common.bus.annotation.PioneerSubscribe;
import com.android.common.bus.annotation.PioneerUseRxBus;
import com.android.common.bus.event.PioneerEventThread;
import com.android.common.bus.pojo.PioneerRxBusMsg;
import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Keep
public class PioneerRxBus {
    //默认TAG
    public static final int TAG_DEFAULT = 10;

    public static final int TAG_NOTICE = 80;
    /**
     * Per-class code offset handed out by addTag4Class. It is static, so every caller shares it,
     * and getTag reads it both when subscribing and when posting to a target class.
     */
    private static final Map<Class<?>, Integer> tag4SubscriberClass = Collections.synchronizedMap(new HashMap<>());
    private final Subject<PioneerRxBusMsg<?>> bus;
    /**
     * Disposables of each registered subscriber object; a non-null entry is what marks a
     * subscriber as already registered.
     */
    private final Map<Object, CompositeDisposable> subscriptions = Collections.synchronizedMap(new HashMap<>());
    /**
     * Codes each subscriber listens on, one entry per handler; duplicates are kept, and the whole
     * list is dropped on unRegister.
     */
    private final Map<Object, List<Integer>> subscriberCodes = Collections.synchronizedMap(new HashMap<>());
    public static final int TAG_UPDATE = 20;
    public static final int TAG_UPDATE_DETAILS = 40;
    /**
     * Next offset to give a newly registered class. It starts at TAG_DEFAULT and drops by one per
     * registration, so the first class gets 10 and the second gets 9.
     */
    private int tag = TAG_DEFAULT;

    private PioneerRxBus() {
        // toSerialized lets onNext be called from several threads, including the delay thread used
        // by post, without breaking the stream contract.
        bus = PublishSubject.<PioneerRxBusMsg<?>>create().toSerialized();
    }

    public static PioneerRxBus Instance() {
        // The holder class is initialised on the first call, which creates the single instance
        // lazily.
        return SingletonHolder.INSTANCE;
    }

    @Keep
    public synchronized void register(Object subscriber) {
        if (subscriber != null) {
            Class<?> cls = subscriber.getClass();
            PioneerUseRxBus useRxBus = cls.getAnnotation(PioneerUseRxBus.class);
            if (useRxBus != null) {
                // A subscriber that already holds disposables is skipped, so registering twice
                // does not deliver twice; classes without PioneerUseRxBus are ignored.
                if (subscriptions.get(subscriber) == null) {
                    Flowable.just(subscriber).subscribe((sub) -> {
                        // Runs synchronously on the calling thread because just has no scheduler;
                        // the class offset is assigned before the handlers subscribe, so tagClass
                        // handlers can read it.
                        addTag4Class(cls);
                        registerInternal(sub);
                    }, throwable -> Logger.e(throwable, ""));
                }
            }
        }
    }


    @Keep
    private synchronized void registerInternal(@NonNull Object subscriber) {
        // getDeclaredMethods covers only methods declared in the subscriber's own class, not
        // inherited ones; setAccessible lets private handlers be invoked.
        Flowable.just(subscriber)
                .filter(sub -> subscriptions.get(sub) == null)
                .flatMap(sub -> Flowable.fromArray(sub.getClass().getDeclaredMethods()))
                .map(method -> {
                    method.setAccessible(true);
                    return method;
                })
                .filter(method -> method.isAnnotationPresent(PioneerSubscribe.class))
                .subscribe(method -> addSubscription(method, subscriber), throwable -> Logger.e(throwable, ""));

    }


    @Keep
    public synchronized <Message> void post(Class targetCls, int code, Message msg) {
        // A null payload is dropped silently; a zero delay posts at once.
        if (msg != null) {
            post(targetCls, code, msg, 0);
        }
    }

    public synchronized <Message> void post(Class targetCls, int code, Message msg, long delayMilliseconds) {
        if (msg != null) {
            int codeV;
            // With a target class the code is shifted by that class's offset, matching handlers
            // declared with tagClass true. For example, code 20 sent to the first registered class
            // becomes 30. A class that was never registered leaves the code unchanged.
            if (targetCls == null) {
                codeV = code;
            } else {
                codeV = getTag(targetCls, code);
            }

            PioneerRxBusMsg<Message> rxBusMsg = new PioneerRxBusMsg<>(codeV, msg);
            if (delayMilliseconds > 0) {
                // delay runs on RxJava's computation scheduler, so the message is emitted later
                // from that thread while the caller returns immediately.
                Observable.just(delayMilliseconds).delay(delayMilliseconds, TimeUnit.MILLISECONDS)
                        .subscribe(number -> bus.onNext(rxBusMsg), throwable -> Logger.e(throwable, ""));
            } else {
                bus.onNext(rxBusMsg);
            }
        }
    }

    @Keep
    public synchronized <Message> void post(@NonNull Message msg) {
        // No target class, so only handlers listening on exactly code 10 receive it.
        post(TAG_DEFAULT, msg);
    }

    @Keep
    public synchronized <Message> void post(int code, @NonNull Message msg) {
        post(null, code, msg, 0);
    }

    @Keep
    public synchronized <T> Observable<T> tObservable(Class<T> eventType) {
        return tObservable(TAG_DEFAULT, eventType);
    }

    @Keep
    public synchronized <T> Observable<T> tObservable(int code, Class<T> eventType) {
        // Each call builds a new filtered view of the shared subject. A payload of another type
        // fails the cast, which ends that stream with an error.
        return bus.filter(msg -> msg != null && msg.code == code)
                .map(msg -> msg.object)
                .cast(eventType);
    }

    private void addSubscriberCode(Object subscriber, int code) {
        if (subscriber != null) {
            List<Integer> codes = subscriberCodes.get(subscriber);
            if (codes == null) {
                codes = new ArrayList<>();
                subscriberCodes.put(subscriber, codes);
            }
            // The list is created on first use; a code is added again when two handlers share it.
            codes.add(code);
        }
    }

    private List<Integer> getSubscriberCodes(Object subscriber) {
        List<Integer> list = subscriberCodes.get(subscriber);

        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    @Keep
    private synchronized void addSubscription(@NonNull Method method, Object subscriber) {
        Class<?>[] parameterType = method.getParameterTypes();
        Class<?> cls;
        // A handler with no parameters listens for Object, so any payload carrying its code
        // triggers it; only the first parameter type is used for the cast.
        if (parameterType != null && parameterType.length > 0) {
            cls = parameterType[0];
        } else {
            cls = Object.class;
        }
        PioneerSubscribe sub = method.getAnnotation(PioneerSubscribe.class);
        int tag;
        // tagClass true adds the subscriber class's offset to the declared code, so the same
        // declared code in two classes maps to two different stream codes.
        if (sub.tagClass()) {
            tag = getTag(subscriber.getClass(), sub.code());
        } else {
            tag = sub.code();
        }
        //把订阅者,TAG 关联起来，方便进行注销操作
        addSubscriberCode(subscriber, tag);
        // Delivery moves to the scheduler the annotation names. A handler that throws, or a failed
        // cast, reaches the logging error handler, and that ends this handler's subscription.
        final Disposable disposable = tObservable(tag, cls)
                .observeOn(PioneerEventThread.getScheduler(sub.thread()))
                .subscribe(o -> {
                    // A handler with no parameters is called without the payload.
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(subscriber);
                    } else {
                        method.invoke(subscriber, o);
                    }
                }, throwable -> Logger.e(throwable, ""));
        putSubscriptionsData(subscriber, disposable);
    }

    @Keep
    protected synchronized void putSubscriptionsData(Object subscriber, Disposable disposable) {
        // The composite is created for the first handler and stored back each time, so all of a
        // subscriber's handlers are disposed together.
        CompositeDisposable subs = subscriptions.get(subscriber);
        if (subs == null) {
            subs = new CompositeDisposable();
        }
        subs.add(disposable);
        subscriptions.put(subscriber, subs);
    }

    @Keep
    public synchronized void unRegister(Object subscriber) {
        if (subscriber != null) {
            Flowable.just(subscriber).subscribe((sub) -> {
                // Disposing the composite stops every handler of this subscriber; an unknown or
                // already removed subscriber is a no-op.
                CompositeDisposable subscription = subscriptions.get(sub);
                if (subscription != null) {
                    subscription.dispose();
                }
                subscriptions.remove(sub);
            }, throwable -> Logger.e(throwable, ""));
            //清空订阅者,TAG数据
            subscriberCodes.remove(subscriber);
        }
    }

    private synchronized void addTag4Class(Class<?> cls) {
        // Overwrites any earlier offset for the same class. There is no lower bound: the eleventh
        // registration gets 0 and later ones go negative.
        tag4SubscriberClass.put(cls, tag);
        tag--;
    }

    @Keep
    public int getTag(@NonNull Class<?> cls, int value) {
        Integer tag4ClassV = tag4SubscriberClass.get(cls);

        // For example, a class given offset 9 turns value 40 into 49.
        return tag4ClassV != null ? value + tag4ClassV : value;
    }

    private static class SingletonHolder {
        private static final PioneerRxBus INSTANCE = new PioneerRxBus();
    }


}
