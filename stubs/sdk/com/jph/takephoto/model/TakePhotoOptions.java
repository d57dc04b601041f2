// Stand-in for TakePhoto 4.x (TakePhotoOptions: rotate-correct the image, use the library's own gallery).
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private boolean correctImage;
    private boolean withOwnGallery;

    public boolean isCorrectImage() { return correctImage; }
    public boolean isWithOwnGallery() { return withOwnGallery; }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) { options.correctImage = correctImage; return this; }
        public Builder setWithOwnGallery(boolean withOwnGallery) { options.withOwnGallery = withOwnGallery; return this; }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
