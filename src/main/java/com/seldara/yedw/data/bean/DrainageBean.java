package com.seldara.yedw.data.bean;

/** The drainage notice (BookApi.getDrainage): type 0 opens url, 1 closes, else copies name. */
public class DrainageBean {
    public String title;
    public String content;
    public boolean isForce;
    public String sub;
    public String cancel;
    public int type;
    public String url;
    public String name;
}
