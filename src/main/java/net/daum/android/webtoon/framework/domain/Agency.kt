/*
 * Holds an agency profile (introduction, careers, skills and a portfolio link) and passes it
 * between components as a Parcelable. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them, so any new field must be added at the same position in both.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import kotlin.jvm.JvmField

class Agency() : Parcelable {

    var introduction: String? = null
    var careers: ArrayList<String>? = null
    var skills: ArrayList<String>? = null
    var portfolioUrl: String? = null

    constructor(parcel: Parcel) : this() {
        introduction = parcel.readString()
        // createStringArrayList yields null when a null list was written, so careers and skills
        // can stay null after a round trip.
        careers = parcel.createStringArrayList()
        skills = parcel.createStringArrayList()
        portfolioUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(introduction)
        parcel.writeStringList(careers)
        parcel.writeStringList(skills)
        parcel.writeString(portfolioUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Agency> {
            override fun createFromParcel(parcel: Parcel): Agency {
                return Agency(parcel)
            }

            override fun newArray(size: Int): Array<Agency?> {
                return arrayOfNulls(size)
            }
        }
    }
}
