/*
 * Defines the configuration records, popups and main-tab layouts as one sealed, serializable
 * hierarchy of Item subtypes, each overriding dataSourceKey to give a string identity. Some keys
 * are fixed constants. Others are built from fields such as an id or a language, so the key
 * decides whether two instances count as one entry. The popup records and the sub-tab info also
 * implement Parcelable by hand. In each of them, writeToParcel and the nested Creator must read
 * and write fields in exactly the same order and with the same primitive types.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.jalvania.model.Item
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, every subtype is declared here, so kotlinx.serialization can handle
 * all of them polymorphically.
 */
@Serializable
sealed class ConfigViewData: Item() {
    @Serializable
    data class HostInfo(
        val member: String,
        val service: String,
        val webview: String,
        val cdn: String,
    ) : ConfigViewData() {
        /**
         * The key is constant, so every HostInfo shares one key whatever its four URLs are.
         */
        override val dataSourceKey: String
            get() = "config:host"
    }

    @Serializable
    data class LanguageInfo(
        val languages: List<String>,
    ) : ConfigViewData() {
        override val dataSourceKey: String
            get() = "config:languages"
    }

    /**
     * Fields with defaults may be missing from the serialized input: useIAP then becomes true and
     * exposeAdultBadge becomes null.
     */
    @Serializable
    data class RegionInfo(
        val region: String,
        val exposeAdultBadge: Map<String, Boolean>? = null,
        val useIAP: Boolean = true,
        val firstPaymentEventCherryPicking: Boolean = false,
    ) : ConfigViewData() {
        override val dataSourceKey: String
            get() = "config:region"
    }

    /**
     * Both version strings are nullable and have no default, so the input must name them, even if
     * only as null.
     */
    @Serializable
    data class AppVersionInfo(
        val minVersion: String?,
        val storeVersion: String?,
        val versionNotice: Boolean = false,
        val minSDKVersion: Int = Build.VERSION_CODES.LOLLIPOP,
    ) : ConfigViewData() {
        override val dataSourceKey: String
            get() = "config:version"
    }

    @Serializable
    data class MainPopupEventViewData(
        val id: Long = 0L,
        val title: String? = null,
        val subTitle: String? = null,
        val thumbnailImage: String? = null,
        val backgroundImage: String? = null,
        val buttonTitle: String? = null,
        val landingUrl: String? = null,
        val lastModifiedDateTime: String? = null,
    ) : ConfigViewData(), Parcelable {
        /**
         * The key contains the id, so each event popup is tracked on its own, for example id 42
         * gives "popupEvent42", and a default id gives "popupEvent0".
         */
        override val dataSourceKey: String
            get() = "popupEvent$id"

        /**
         * No file descriptors are written, so the content flags are 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This writes one long followed by seven strings, in declaration order, and
         * createFromParcel reads them back positionally in that same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(title)
            parcel.writeString(subTitle)
            parcel.writeString(thumbnailImage)
            parcel.writeString(backgroundImage)
            parcel.writeString(buttonTitle)
            parcel.writeString(landingUrl)
            parcel.writeString(lastModifiedDateTime)
        }

        /**
         * Each read fills the next constructor parameter by position, so reordering either these
         * reads or the writes above would shift values into the wrong fields.
         */
        class Creator : Parcelable.Creator<MainPopupEventViewData> {
            override fun createFromParcel(parcel: Parcel): MainPopupEventViewData {
                return MainPopupEventViewData(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<MainPopupEventViewData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MainPopupEventViewData> = Creator()
        }

    }

    @Serializable
    data class MainPopupNoticeViewData(
        val id: Long = 0L,
        val title: String? = null,
        val subTitle: String? = null,
        val forceExit: Boolean = false,
        val buttonTitle: String? = null,
        val contents: String? = null,
        val lastModifiedDateTime: String? = null,
    ) : ConfigViewData(), Parcelable {
        override val dataSourceKey: String
            get() = "popupNotice$id"

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(title)
            parcel.writeString(subTitle)
            // The Boolean is stored as an int, 1 or 0, and the reader treats any nonzero value as
            // true.
            parcel.writeInt(if (forceExit) 1 else 0)
            parcel.writeString(buttonTitle)
            parcel.writeString(contents)
            parcel.writeString(lastModifiedDateTime)
        }

        class Creator : Parcelable.Creator<MainPopupNoticeViewData> {
            override fun createFromParcel(parcel: Parcel): MainPopupNoticeViewData {
                return MainPopupNoticeViewData(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<MainPopupNoticeViewData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MainPopupNoticeViewData> = Creator()
        }
    }

    @Serializable
    data class MainMinimumSupportOSVersionPopup(
        val id: Long = 0L,
    ): ConfigViewData() {
        /**
         * The key ignores id, so instances with different ids still share one key.
         */
        override val dataSourceKey: String
            get() = "MainMinimumSupportOSVersionPopup"
    }

    @Serializable
    data class MainRecommendAppUpdatePopup(
        val id: Long = 0L,
    ): ConfigViewData() {
        /**
         * Like the OS popup above, the key is a constant and does not depend on id.
         */
        override val dataSourceKey: String
            get() = "popupAppUpdate"
    }

    @Serializable
    data class MainContentViewData(
        val index: Int,
        val language: String,
        val mainViewId: String,
        val title: String,
        val contentType: MainContentType = MainContentType.KakaoWebtoon,
        val subTabInfo: List<MainContentSubTabInfo>? = null,
    ) : ConfigViewData() {
        /**
         * Only the sub-tab info is Parcelable; the enclosing MainContentViewData is not.
         */
        @Serializable
        data class MainContentSubTabInfo(
            val subTabType: MainSubTabType,
            val title: String,
            val titleImageUrl: String?,
            val subTabWidth: Int,
            val titleBackgroundImageUrl: String?,
            val placement: String,
            val tag: String,
            val defaultSection: Boolean,
            val isBundle: Boolean,
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The enum is stored by its name and rebuilt with valueOf, so an unknown name
                // throws IllegalArgumentException on read.
                parcel.writeString(subTabType.name)
                parcel.writeString(title)
                parcel.writeString(titleImageUrl)
                parcel.writeInt(subTabWidth)
                parcel.writeString(titleBackgroundImageUrl)
                parcel.writeString(placement)
                parcel.writeString(tag)
                parcel.writeInt(if (defaultSection) 1 else 0)
                parcel.writeInt(if (isBundle) 1 else 0)
            }

            class Creator : Parcelable.Creator<MainContentSubTabInfo> {
                override fun createFromParcel(parcel: Parcel): MainContentSubTabInfo {
                    // Fields declared non-null are read with !!, so a null where a value is
                    // required throws NullPointerException. The read order must match
                    // writeToParcel: enum name, title, image URL, width, background URL,
                    // placement, tag, then the two flags.
                    return MainContentSubTabInfo(
                        MainSubTabType.valueOf(parcel.readString()!!),
                        parcel.readString()!!, parcel.readString(),
                        parcel.readInt(), parcel.readString(),
                        parcel.readString()!!, parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<MainContentSubTabInfo?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<MainContentSubTabInfo> = Creator()
            }
        }

        /**
         * The key combines language and mainViewId, so "ko" and "home" give "ko:home"; index,
         * title and the sub-tabs play no part in it.
         */
        override val dataSourceKey: String
            get() = "$language:$mainViewId"
    }
}
