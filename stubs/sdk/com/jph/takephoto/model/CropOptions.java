// Stand-in for TakePhoto 4.x (CropOptions, the crop settings: aspect ratio, own or system crop, camera).
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;
    private boolean withOwnCrop;
    private boolean backCamera;

    public int getAspectX() { return aspectX; }
    public int getAspectY() { return aspectY; }
    public boolean isWithOwnCrop() { return withOwnCrop; }
    public boolean isBackCamera() { return backCamera; }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) { options.aspectX = aspectX; return this; }
        public Builder setAspectY(int aspectY) { options.aspectY = aspectY; return this; }
        public Builder setWithOwnCrop(boolean withOwnCrop) { options.withOwnCrop = withOwnCrop; return this; }
        public Builder setBackCamera(boolean backCamera) { options.backCamera = backCamera; return this; }

        public CropOptions create() {
            return options;
        }
    }
}
