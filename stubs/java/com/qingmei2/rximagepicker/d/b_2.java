// Stand-in for RxImagePicker (com.qingmei2.rximagepicker.d, obfuscated Result): the picked image's Uri.
package com.qingmei2.rximagepicker.d;

import android.net.Uri;

public class b_2 {

    private final Uri uri;

    public b_2(Uri uri) {
        this.uri = uri;
    }

    public Uri a() {
        return uri;
    }
}
