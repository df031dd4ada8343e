/*
 * Process-wide event bus: post pushes any object into one subject, and toObservable filters by
 * class and ends the stream with the given lifecycle.
 */
package com.pingan.sdklibrary.utils;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线，订阅随页面生命周期结束
 */
public class RxBus {
    private static volatile RxBus sInstance;
    /**
     * toSerialized lets several threads post without overlapping calls; PublishSubject delivers
     * only events posted after a subscriber joins.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    /**
     * Double-checked locking; the volatile field makes a finished instance visible to threads that
     * skip the lock.
     */
    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(LifecycleProvider<?> provider, Class<T> eventType) {
        return mBus.ofType(eventType).compose(provider.<T>bindToLifecycle());
    }
}
