// Stand-in for RxImagePicker 2.x's RxImagePicker with its Builder (com.qingmei2.rximagepicker.core): create(Class) implements the app's picker interface; each of its methods opens the system picker (ACTION_GET_CONTENT, image/*) from a headless fragment and emits the picked image's Uri (nothing when the pick is cancelled).
package com.qingmei2.rximagepicker.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.qingmei2.rximagepicker.entity.Result;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxImagePicker {

    private final Context context;

    RxImagePicker(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> imageSource) {
        return (T) Proxy.newProxyInstance(imageSource.getClassLoader(), new Class<?>[]{imageSource},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every interface method, whatever its name, annotations or arguments,
                        // opens the same ACTION_GET_CONTENT image picker; the library itself picks
                        // camera or gallery from the method's @Camera or @Gallery annotation.
                        return Observable.create(new ObservableOnSubscribe<Result>() {
                            @Override
                            public void subscribe(ObservableEmitter<Result> emitter) {
                                PickerFragment picker = new PickerFragment();
                                picker.emitter = emitter;
                                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                        .add(picker, "rximagepicker").commitNow();
                            }
                        });
                    }
                });
    }

    public static class Builder {

        private Context context;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public RxImagePicker build() {
            return new RxImagePicker(context);
        }
    }

    /** Starts the system picker and hands its answer to the subscriber. */
    public static class PickerFragment extends Fragment {

        ObservableEmitter<Result> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                emitter.onNext(new Result(data.getData()));
            }
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
