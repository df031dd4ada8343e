/*
 * Declares a gallery image source that returns an RxJava Observable of the picked Result.
 */
package com.prisavo.beibuwan.picker;

import com.qingmei2.rximagepicker.entity.Result;

import io.reactivex.Observable;

/**
 * RxImagePicker 的图片来源：从系统相册选一张图。
 */
public interface ImageSource {

    Observable<Result> openGallery();
}
