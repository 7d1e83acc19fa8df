package com.seldara.yedw.data.bean;

/**
 * A book of a bundled category list (assets extraData/&lt;category&gt;.json, f_&lt;category&gt;.json),
 * the fallback when the category request fails; copied into a SearchBook, time as a number.
 */
public class LocalTypeBean {
    public String name;
    public String author;
    public String bookUrl;
    public String latestChapterTitle;
    public String coverUrl;
    public String intro;
    public String time;
    public String kind;
    public String status;
}
