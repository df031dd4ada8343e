// Stand-in for RxImagePicker (com.qingmei2.rximagepicker.a, obfuscated RxImagePicker with its Builder a_2): a(Class) implements the app's picker interface; there is no gallery here, so each of its methods returns an empty Observable.
package com.qingmei2.rximagepicker.a;

import android.content.Context;

import io.reactivex.Observable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class e {

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> imageSource) {
        return (T) Proxy.newProxyInstance(imageSource.getClassLoader(), new Class<?>[]{imageSource},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return Observable.empty();
                    }
                });
    }

    public static class a_2 {

        public a_2 a(Context context) {
            return this;
        }

        public e a() {
            return new e();
        }
    }
}
