// Stand-in for ImagesPickers' ImageSelector (com.jaiky.imagespickers): starts an image pick request with the configured request code; the caller reads the paths from the result's "select_result" extra.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, config.requestCode);
    }
}
