// Stand-in for TakePhoto 4.x (TakePhotoOptions: rotate-correct the image, use the library's own gallery).
package com.jph.takephoto.model;

public class TakePhotoOptions {
    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) { return this; }
        public Builder setWithOwnGallery(boolean withOwnGallery) { return this; }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
