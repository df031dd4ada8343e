// Stand-in for RxImagePicker 2.x's Result (com.qingmei2.rximagepicker.entity): the picked image's Uri.
package com.qingmei2.rximagepicker.entity;

import android.net.Uri;

public class Result {

    private final Uri uri;

    public Result(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
