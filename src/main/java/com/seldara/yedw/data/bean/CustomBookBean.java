package com.seldara.yedw.data.bean;

/**
 * A bundled book pick (assets extraData: *_books, banner_*, the rank lists and the search lists),
 * parsed with fastjson. A banner's picture is the asset img/&lt;title&gt;.webp.
 */
public class CustomBookBean {
    private String title;
    private String img;
    private String author;
    private String desc;
    private String reason;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
