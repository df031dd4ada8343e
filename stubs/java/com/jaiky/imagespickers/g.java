// Stand-in for ImagesPickers (com.jaiky.imagespickers, obfuscated ImageSelector): starts an image pick request with the configured request code; the caller reads the paths from the result's "select_result" extra.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

public class g {

    public static void a(Activity activity, e config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, config.requestCode);
    }
}
