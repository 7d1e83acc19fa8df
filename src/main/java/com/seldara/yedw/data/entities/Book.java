package com.seldara.yedw.data.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A book on the shelf. Java, so that Kotlin reads {@link #isLocalBook()} both as a call and as
 * the property {@code isLocalBook}.
 */
@Entity(tableName = "books", indices = {@Index("name")})
public class Book {
    @PrimaryKey
    @NonNull
    public String bookUrl = "";
    @NonNull
    public String tocUrl = "";
    /** Source url the book came from; "loc_book" for a local file. */
    @NonNull
    public String origin = "";
    @NonNull
    public String name = "";
    @NonNull
    public String author = "";
    public String coverUrl;
    public String intro;
    /** 1 = audio book. */
    public int type;
    /** Shelf group id, 0 = no group. */
    public long group;
    public String latestChapterTitle;
    public long latestChapterTime;
    public int lastCheckCount;
    public int totalChapterNum;
    public int durChapterIndex;
    public int durChapterPos;
    public long durChapterTime;
    /** Position in the shelf's own order. */
    public int order;
    /** A recommended row, not a book the user shelved. */
    public boolean recommend;
    public boolean useReplaceRule = true;
    public boolean reSegment;
    /** The book's own page animation; null follows the global setting. */
    @Nullable
    public Integer pageAnim;

    public boolean isLocalBook() {
        return "loc_book".equals(origin);
    }

    public boolean isLocalTxt() {
        return isLocalBook() && bookUrl.toLowerCase().endsWith(".txt");
    }

    /** The author without a leading "作者" label. */
    @NonNull
    public String getRealAuthor() {
        return author.replaceFirst("^\\s*作\\s*者\\s*[:：]?\\s*", "");
    }

    public String getDisplayCover() {
        return coverUrl;
    }

    public String getDisplayIntro() {
        return intro;
    }

    /** A bookmark of this book, made now; the caller fills in the place. */
    @NonNull
    public Bookmark createBookMark() {
        Bookmark bookmark = new Bookmark();
        bookmark.setTime(System.currentTimeMillis());
        bookmark.setBookName(name);
        bookmark.setBookAuthor(author);
        return bookmark;
    }

    /** Keeps the reader's place and shelf settings of the book this one replaces (change of source). */
    public void upInfoFromOld(@Nullable Book oldBook) {
        if (oldBook == null) return;
        group = oldBook.group;
        order = oldBook.order;
        durChapterIndex = oldBook.durChapterIndex;
        durChapterPos = oldBook.durChapterPos;
        durChapterTime = oldBook.durChapterTime;
        useReplaceRule = oldBook.useReplaceRule;
        reSegment = oldBook.reSegment;
        pageAnim = oldBook.pageAnim;
        if (coverUrl == null || coverUrl.isEmpty()) coverUrl = oldBook.getDisplayCover();
        if (intro == null || intro.isEmpty()) intro = oldBook.getDisplayIntro();
    }
}
