// Stand-in for TakePhoto's com.jph.takephoto.model.CropOptions: crop aspect ratio.
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    public int aspectX, aspectY;
    public boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /** Kept for callers; the picture is always centre-cropped in process. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
