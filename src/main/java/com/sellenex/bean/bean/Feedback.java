/*
 * Only nested holders are present. ReturnDataBean and IvvJsonBean declare no members of their own,
 * and ImagesBean alone carries data: a pair of image strings with getters and setters.
 */
package com.sellenex.bean.bean;

/**
 * A feedback (complaint) record; only its images are built by the app.
 */
public class Feedback {

    public static class ReturnDataBean {

        public static class IvvJsonBean {

            public static class ImagesBean {
                private String images;
                /**
                 * Set and read independently of images; nothing ties the two values together.
                 */
                private String images_ico;

                public String getImages() {
                    return images;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public String getImages_ico() {
                    return images_ico;
                }

                public void setImages_ico(String images_ico) {
                    this.images_ico = images_ico;
                }
            }
        }
    }
}
