/*
 * Holds three server timestamp strings and decides whether notice dots should be shown to a
 * logged-in user. The coupon and notice strings are parsed to milliseconds with the
 * `yyyy-MM-dd'T'HH:mm:ss` pattern. Each check compares a parsed time with a last-check time kept
 * in `PreferHelper`. The data class is also Parcelable: `writeToParcel` and the `Parcel`
 * constructor must handle the three strings in the same order.
 */
package net.daum.android.webtoon.framework.domain

import android.os.Parcel
import android.os.Parcelable

import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.DateUtils

data class LastUpdateDate(
    var latestCouponDate: String?, // 2019-01-02T00:00:00 형식
    var latestTicketDate: String?, // 2019-01-02T00:00:00 형식
    var latestNoticeDate: String? // 2019-01-02T00:00:00 형식
) : Parcelable {

    /**
     * Reads the strings in the same order `writeToParcel` writes them, so reordering either side
     * would swap the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    // 쿠폰 최신 업데이트 날짜 (밀리초)
    val latestCouponDateTime: Long
        get() = DateUtils.getMillSecForPattern("yyyy-MM-dd'T'HH:mm:ss", latestCouponDate)

    /**
     * Despite its name, this is parsed from `latestNoticeDate`, not from a gift-specific field.
     */
    val latestGiftDate: Long // 선물함 최신 업데이트 날짜
        get() = DateUtils.getMillSecForPattern("yyyy-MM-dd'T'HH:mm:ss", latestNoticeDate)

    /**
     * Logged out always gives false. Otherwise it is true when either dot would be shown. For
     * example, a stored cash check time of 1000 and a coupon time of 2000 gives true, whatever the
     * gift times are.
     */
    fun isShowNoticePoint(): Boolean {
        var isShow = false
        if (!WebtoonUserManager.instance.isLogin) {
            return false
        } else {
            val mycashLastChecktime = PreferHelper.getMyCashShowTime()
            val giftLastChecktime = PreferHelper.getGiftShowTime()
            if (mycashLastChecktime < latestCouponDateTime
                    || giftLastChecktime < latestGiftDate) {
                isShow = true
            }
        }
        return isShow
    }

    /**
     * Checks only the coupon side. The return type is nullable, but every path returns a non-null
     * value.
     */
    fun isShowMyCashNoticePoint(): Boolean? {
        var isShow = false
        if (!WebtoonUserManager.instance.isLogin) {
            return false
        } else {
            val mycashLastChecktime = PreferHelper.getMyCashShowTime()
            if (mycashLastChecktime < latestCouponDateTime) {
                isShow = true
            }
        }
        return isShow
    }

    /**
     * Checks only the gift side, comparing the stored gift check time with the time parsed from
     * `latestNoticeDate`.
     */
    fun isShowGiftNoticePoint(): Boolean? {
        var isShow = false
        if (!WebtoonUserManager.instance.isLogin) {
            return false
        } else {
            val giftLastChecktime = PreferHelper.getGiftShowTime()
            if (giftLastChecktime < latestGiftDate) {
                isShow = true
            }
        }
        return isShow
    }

    /**
     * The write order must mirror the `Parcel` constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(latestCouponDate)
        parcel.writeString(latestTicketDate)
        parcel.writeString(latestNoticeDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastUpdateDate> {
        override fun createFromParcel(parcel: Parcel): LastUpdateDate {
            return LastUpdateDate(parcel)
        }

        override fun newArray(size: Int): Array<LastUpdateDate?> {
            return arrayOfNulls(size)
        }
    }
}
