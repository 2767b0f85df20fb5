// Stands in for imgsel's picker settings.
package com.yuyh.library.imgsel;

import android.content.Context;

public class ImgSelConfig {
    final ImageLoader loader;
    final boolean needCamera, needCrop;
    final int maxNum;
    final int[] crop;

    private ImgSelConfig(Builder b) {
        loader = b.loader;
        needCamera = b.needCamera;
        needCrop = b.needCrop;
        maxNum = b.maxNum;
        crop = b.crop;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean needCamera = true, needCrop;
        private int maxNum = 9;
        private int[] crop = {1, 1, 500, 500};

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /** The picker starts with nothing chosen in this stand-in. */
        public Builder rememberSelected(boolean remember) {
            // The argument is ignored here, whereas in imgsel true keeps the images chosen last
            // time marked when the picker opens again.
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            crop = new int[]{aspectX, aspectY, outputX, outputY};
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
