/*
 * Holds one purchasable episode product and flattens it to and from a Parcel, so lists of them can
 * travel inside PaymentExtra.
 */
package net.daum.android.webtoon.framework.repository.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentProduct(
    val episodeId: Long,
    val episodeTitle: String?,
    val productId: Long,
    val productName: String,
    val isPreviewType: Boolean,
    val productPrice: Int
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; a null product name read back becomes an empty
     * string, and the preview flag is stored as one byte where nonzero means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(episodeId)
        parcel.writeString(episodeTitle)
        parcel.writeLong(productId)
        parcel.writeString(productName)
        parcel.writeByte(if (isPreviewType) 1 else 0)
        parcel.writeInt(productPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentProduct> {
        override fun createFromParcel(parcel: Parcel): PaymentProduct {
            return PaymentProduct(parcel)
        }

        override fun newArray(size: Int): Array<PaymentProduct?> {
            return arrayOfNulls(size)
        }
    }
}
