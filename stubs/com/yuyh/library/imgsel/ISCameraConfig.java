// Stands in for imgsel's camera settings.
package com.yuyh.library.imgsel;

public class ISCameraConfig {
    final boolean needCrop;
    final int[] crop;

    private ISCameraConfig(Builder b) {
        needCrop = b.needCrop;
        crop = b.crop;
    }

    public static class Builder {
        private boolean needCrop;
        private int[] crop = {1, 1, 500, 500};

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            crop = new int[]{aspectX, aspectY, outputX, outputY};
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig(this);
        }
    }
}
