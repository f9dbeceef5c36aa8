/*
 * Image that also records a ViewerContentType, defaulting to viewerImage, and carries it through a
 * Parcel after the Image fields.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable
import net.daum.android.webtoon.framework.constant.ViewerContentType

class ViewerAdapterImage : Image, Parcelable {

	var viewerContentType:ViewerContentType? = ViewerContentType.viewerImage

	constructor() : super()

	constructor(viewerContentType: ViewerContentType) : super(){
		this.viewerContentType = viewerContentType
	}

    /**
     * Image's constructor consumes its own fields first; then the serialized type is read, and
     * anything that is not a ViewerContentType, including null, becomes null.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
		val inType = `in`.readSerializable()

		this.viewerContentType = when(inType){
			is ViewerContentType -> inType
			else -> null
		}
    }

    /**
     * Superclass fields first, then the type, mirroring the Parcel constructor's read order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(this.viewerContentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ViewerAdapterImage> = object : Parcelable.Creator<ViewerAdapterImage> {
            override fun createFromParcel(`in`: Parcel): ViewerAdapterImage {
                return ViewerAdapterImage(`in`)
            }

            override fun newArray(size: Int): Array<ViewerAdapterImage?> {
                return arrayOfNulls<ViewerAdapterImage>(size)
            }
        }

    }
}
