/*
 * Abstract LoadingObserver subclass that only forwards the activity to the parent constructor.
 */
package com.prisavo.beibuwan.api;

import android.app.Activity;

public abstract class ApiSubscriber<T> extends LoadingObserver<T> {

    protected ApiSubscriber(Activity activity) {
        super(activity);
    }
}
