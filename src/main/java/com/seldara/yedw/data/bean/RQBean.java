package com.seldara.yedw.data.bean;

/** A rank tab of the featured pages (人气/新书/连载/完结): its icon, name and whether it is the chosen one. */
public class RQBean {
    private int pic;
    private String name;
    private boolean check;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
