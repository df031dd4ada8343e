// Stand-in for ImagesPickers (com.jaiky.imagespickers, obfuscated ImageConfig with its Builder a_2): only the request code is kept; the look settings are accepted and ignored.
package com.jaiky.imagespickers;

import android.view.ViewGroup;

import java.util.ArrayList;

public class e {

    final int requestCode;

    e(int requestCode) {
        this.requestCode = requestCode;
    }

    public static class a_2 {

        private int requestCode;

        public a_2(ImageLoader imageLoader) {
        }

        public a_2 steepToolBarColor(int color) {
            return this;
        }

        public a_2 titleBgColor(int color) {
            return this;
        }

        public a_2 titleSubmitTextColor(int color) {
            return this;
        }

        public a_2 titleTextColor(int color) {
            return this;
        }

        public a_2 mutiSelect() {
            return this;
        }

        public a_2 mutiSelectMaxSize(int size) {
            return this;
        }

        public a_2 setContainer(ViewGroup container, int rowImageCount, boolean isDelete) {
            return this;
        }

        public a_2 pathList(ArrayList<String> pathList) {
            return this;
        }

        public a_2 filePath(String filePath) {
            return this;
        }

        public a_2 showCamera() {
            return this;
        }

        public a_2 requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public e build() {
            return new e(requestCode);
        }
    }
}
