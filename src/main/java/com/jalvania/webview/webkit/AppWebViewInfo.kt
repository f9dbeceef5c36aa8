/*
 * Identifies one web view by a string id, which is a random UUID unless one is given, so the id
 * can travel through a Parcel and be compared. Equality and hashing use only the id, and the
 * parcel stores only that one string.
 */
package com.jalvania.webview.webkit

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class AppWebViewInfo @JvmOverloads constructor(
    val webViewId: String? = UUID.randomUUID().toString()
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Matching on the exact runtime class means an instance is never equal to an object of any
        // other class.
        if (other == null || javaClass != other.javaClass) return false
        other as AppWebViewInfo
        return webViewId == other.webViewId
    }

    // falls back to identity hash when no id is set
    override fun hashCode(): Int {
        return webViewId?.hashCode() ?: super.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the id is written; createFromParcel reads it back in the same order, and a null id
     * stays null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(webViewId)
    }

    class Creator : Parcelable.Creator<AppWebViewInfo> {
        override fun createFromParcel(parcel: Parcel): AppWebViewInfo {
            return AppWebViewInfo(parcel.readString())
        }

        override fun newArray(size: Int): Array<AppWebViewInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppWebViewInfo> = AppWebViewInfo.Creator()
    }
}
