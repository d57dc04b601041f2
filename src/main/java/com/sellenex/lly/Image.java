/*
 * An image entry of a post: big and small picture strings plus icon width and height as text. Only
 * images_small can be read back; the other three fields can only be set.
 */
package com.sellenex.lly;

public class Image {
    private String images_big;
    private String images_small;
    private String ico_width;
    private String ico_height;

    public void setImages_big(String images_big) {
        this.images_big = images_big;
    }

    public String getImages_small() {
        return images_small;
    }

    public void setImages_small(String images_small) {
        this.images_small = images_small;
    }

    public void setIco_width(String ico_width) {
        this.ico_width = ico_width;
    }

    public void setIco_height(String ico_height) {
        this.ico_height = ico_height;
    }
}
