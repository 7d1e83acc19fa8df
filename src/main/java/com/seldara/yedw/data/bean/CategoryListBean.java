/*
 * Holds the parsed category list in two public lists of the same nested type, one per gender. A
 * MaleBean can also travel in a Bundle or Intent as a Parcelable carrying its name and count.
 */
package com.seldara.yedw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The category list (BookApi.getCategoryList): male and female categories with their book counts. */
public class CategoryListBean {
    /**
     * Start as empty lists, so a response missing one of the keys leaves an empty list rather than
     * null.
     */
    public List<MaleBean> male = new ArrayList<>();
    public List<MaleBean> female = new ArrayList<>();

    /** One category (of either gender). */
    public static class MaleBean implements Parcelable {
        public String name;
        public int count;

        /**
         * The no-argument constructor lets the JSON parser create the object before filling its
         * fields.
         */
        public MaleBean() {
        }

        public MaleBean(String name, int count) {
            this.name = name;
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name, then count. createFromParcel must read them back in this same order.
            dest.writeString(name);
            dest.writeInt(count);
        }

        public static final Creator<MaleBean> CREATOR = new Creator<MaleBean>() {
            @Override
            public MaleBean createFromParcel(Parcel in) {
                return new MaleBean(in.readString(), in.readInt());
            }

            @Override
            public MaleBean[] newArray(int size) {
                return new MaleBean[size];
            }
        };
    }
}
