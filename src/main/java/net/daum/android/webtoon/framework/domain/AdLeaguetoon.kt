/*
 * Adds an ad flag to Leaguetoon and carries it through Parcel. The parent writes and reads its
 * fields first, then this class appends or reads one extra byte, so both sides must keep that
 * order.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class AdLeaguetoon : Leaguetoon {

    var isAd: Boolean = false

    constructor() : super()

    constructor(`in`: Parcel) : super(`in`) {
        this.isAd = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The flag is written as 1 or 0 after the parent's data, and the Parcel constructor reads
        // it back from that position.
        dest.writeByte((if (this.isAd) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdLeaguetoon> = object : Parcelable.Creator<AdLeaguetoon> {
            override fun createFromParcel(source: Parcel): AdLeaguetoon {
                return AdLeaguetoon(source)
            }

            override fun newArray(size: Int): Array<AdLeaguetoon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
