// Stand-in for ImagesPickers (com.jaiky.imagespickers): how the picker shows an image; the app supplies it.
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
