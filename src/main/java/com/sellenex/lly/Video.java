/*
 * A video entry of a post. Its file, cover image and time are strings with both getter and setter.
 * Its icon width and height are also strings but have setters only.
 */
package com.sellenex.lly;

public class Video {
    private String video_file;
    private String video_img;
    private String video_time;
    /**
     * Width and height are text, not numbers, the same as the matching fields of Image.
     */
    private String ico_width;
    private String ico_height;

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setIco_width(String ico_width) {
        this.ico_width = ico_width;
    }

    public void setIco_height(String ico_height) {
        this.ico_height = ico_height;
    }
}
