package com.seldara.yedw.data.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A book found by a search, kept with the time it was found (cleared when expired). */
@Entity(tableName = "search_books")
class SearchBook() : Parcelable {
    @PrimaryKey
    var bookUrl: String = ""
    var origin: String = ""
    var name: String = ""
    var author: String = ""
    var kind: String? = null
    var coverUrl: String? = null
    var intro: String? = null
    var latestChapterTitle: String? = null
    var status: String? = null
    var time: Long = System.currentTimeMillis()

    /** Urls of the sources that found this book. */
    @Ignore
    val origins: LinkedHashSet<String> = linkedSetOf()

    fun trimIntro(context: Context): String = intro?.trim() ?: ""

    fun toBook(): Book = Book().also {
        it.bookUrl = bookUrl
        it.origin = origin
        it.name = name
        it.author = author
        it.coverUrl = coverUrl
        it.intro = intro
        it.latestChapterTitle = latestChapterTitle
    }

    private constructor(parcel: Parcel) : this() {
        bookUrl = parcel.readString()!!
        origin = parcel.readString()!!
        name = parcel.readString()!!
        author = parcel.readString()!!
        kind = parcel.readString()
        coverUrl = parcel.readString()
        intro = parcel.readString()
        latestChapterTitle = parcel.readString()
        status = parcel.readString()
        time = parcel.readLong()
        parcel.createStringArrayList()?.let { origins.addAll(it) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookUrl)
        dest.writeString(origin)
        dest.writeString(name)
        dest.writeString(author)
        dest.writeString(kind)
        dest.writeString(coverUrl)
        dest.writeString(intro)
        dest.writeString(latestChapterTitle)
        dest.writeString(status)
        dest.writeLong(time)
        dest.writeStringList(origins.toList())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchBook> {
            override fun createFromParcel(parcel: Parcel) = SearchBook(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SearchBook>(size)
        }
    }
}
