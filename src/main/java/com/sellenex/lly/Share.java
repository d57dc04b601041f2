/*
 * A post's share block: content, images, title and url strings. Only content has a getter; the
 * other three can only be set.
 */
package com.sellenex.lly;

public class Share {
    private String content;
    private String images;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
