// Stand-in for ImagesPickers' ImageConfig with its Builder (com.jaiky.imagespickers): only the request code is kept; the look settings are accepted and ignored.
package com.jaiky.imagespickers;

import android.view.ViewGroup;

import java.util.ArrayList;

public class ImageConfig {

    final int requestCode;

    ImageConfig(int requestCode) {
        this.requestCode = requestCode;
    }

    public static class Builder {

        private int requestCode;

        /**
         * The image loader is dropped, unlike the library, which uses it to draw the thumbnails.
         */
        public Builder(ImageLoader imageLoader) {
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder mutiSelect() {
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            return this;
        }

        public Builder setContainer(ViewGroup container, int rowImageCount, boolean isDelete) {
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(requestCode);
        }
    }
}
