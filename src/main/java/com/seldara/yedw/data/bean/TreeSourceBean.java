package com.seldara.yedw.data.bean;

import com.seldara.yedw.data.entities.BookSource;

import java.util.List;

/** A source group in the group picker: its name, its sources, whether it is open and whether ticked. */
public class TreeSourceBean {
    private String groups;
    private List<BookSource> bookSourceList;
    private boolean expand;
    private boolean select;

    public TreeSourceBean(String groups, List<BookSource> bookSourceList) {
        this.groups = groups;
        this.bookSourceList = bookSourceList;
    }

    public String getGroups() {
        return groups;
    }

    public List<BookSource> getBookSourceList() {
        return bookSourceList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
