/*
 * Holds an image's url, width, height and media type, built either from an ImageApiData or from a
 * Parcel. writeToParcel writes string, int, int, string, and the Parcel constructor reads the
 * fields back in that same order. The CREATOR companion lets Android rebuild single instances and
 * arrays from that form.
 */
package net.daum.android.webtoon.framework.repository

import android.os.Parcel
import android.os.Parcelable
import net.daum.android.webtoon.core.remote.data.ImageApiData

data class ImageViewData(
    val url: String?,
    val width: Int = 0,
    val height: Int = 0,
    val mediaType: String?
)
    : Parcelable {

    /**
     * Reads must stay in the exact order writeToParcel writes, or fields get swapped values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()) {
    }

    constructor(apiData: ImageApiData) : this(
        apiData.url,
        apiData.width,
        apiData.height,
        apiData.mediaType
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(url)
            writeInt(width)
            writeInt(height)
            writeString(mediaType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageViewData> {
        override fun createFromParcel(parcel: Parcel): ImageViewData {
            return ImageViewData(parcel)
        }

        override fun newArray(size: Int): Array<ImageViewData?> {
            return arrayOfNulls(size)
        }
    }

}
