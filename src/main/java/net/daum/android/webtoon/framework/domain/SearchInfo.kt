/*
 * Search result entry holding a content type string plus a Webtoon and a Leaguetoon, each possibly
 * null, and parceling them in that order.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable

class SearchInfo() : Parcelable {

    var contentType: String? = null
    var webtoon: Webtoon? = null
    var leaguetoon: Leaguetoon? = null

    constructor(parcel: Parcel) : this() {
        contentType = parcel.readString()
        webtoon = parcel.readParcelable(Webtoon::class.java.classLoader)
        leaguetoon = parcel.readParcelable(Leaguetoon::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentType)
        parcel.writeParcelable(webtoon, flags)
        parcel.writeParcelable(leaguetoon, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchInfo> {
        override fun createFromParcel(parcel: Parcel): SearchInfo {
            return SearchInfo(parcel)
        }

        override fun newArray(size: Int): Array<SearchInfo?> {
            return arrayOfNulls(size)
        }
    }

}
