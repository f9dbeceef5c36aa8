package com.kakao.adfit.ads.search

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.kakao.adfit.ads.R
import com.kakao.adfit.util.PublicApi

/**
 * 브랜드 검색형 광고 레이아웃입니다.
 *
 * @param containerView 광고 Layout 을 포함한 컨테이너 View
 * @param containerViewClickable 컨테이너 View 의 클릭 이벤트 동작 유무 (default: `false`)
 * @param titleView 광고 제목 글귀의 TextView
 * @param bodyView 광고 본문 글귀의 TextView
 * @param profileIconView 광고 계정 프로필 이미지의 ImageView
 * @param profileIconResIds 광고 계정 프로필 이미지의 기본 및 로드 오류 리소스 ID ([profileIconView] 가 없으면 무시)
 * @param profileNameView 광고 계정 이름의 TextView
 * @param plusFriendButton 플러스 친구 바로가기 버튼 View
 * @param callToActionButtons 콜투액션 버튼 목록 (비어 있으면 무시)
 *
 * [containerView] 는 하나의 광고를 위한 Layout의 최상위 컨테이너이어야 합니다.
 */
@PublicApi
class BrandSearchAdLayout(
    val containerView: ViewGroup,
    val containerViewClickable: Boolean = false,
    val titleView: TextView? = null,
    val bodyView: TextView? = null,
    val profileIconView: ImageView? = null,
    profileIconResIds: ImageResIds? = null,
    val profileNameView: TextView? = null,
    val plusFriendButton: View? = null,
    callToActionButtons: List<Button>? = null
) {
    /**
     * Resource ids only matter for an icon view, so they are dropped when profileIconView is null.
     * An ImageResIds built without errorResId carries 0.
     */
    val profileIconResIds: ImageResIds? = if (profileIconView == null) null else profileIconResIds

    /**
     * An empty list becomes null, so the emptiness check in init and any reader of this property
     * only need to test for null.
     */
    val callToActionButtons: List<Button>? =
        if (callToActionButtons.isNullOrEmpty()) null else callToActionButtons

    internal var name = "BrandSearchAdLayout@${containerView.hashCode()}"
        private set

    internal var adUnitId: String? = null
        set(value) {
            if (field != value) {
                field = value
                // For example, adUnitId "unit1" gives BrandSearchAdLayout("unit1")@hash, and null
                // gives "unknown" in the quotes. The inequality check skips rebuilding the string
                // when the value is unchanged.
                name = "BrandSearchAdLayout(\"${value ?: "unknown"}\")@${containerView.hashCode()}"
            }
        }

    /**
     * Stored as a tag on containerView, not in this object. Two BrandSearchAdLayout instances
     * wrapping the same container therefore see the same binder.
     */
    var binder: BrandSearchAdBinder?
        get() = containerView.getTag(R.id.adfit_binder) as? BrandSearchAdBinder
        internal set(value) = containerView.setTag(R.id.adfit_binder, value)

    // 제목, 본문, 프로필 아이콘, 프로필 이름, 콜투액션 버튼 중 하나는 있어야 한다.
    init {
        // plusFriendButton and containerViewClickable do not count here. A layout that has only
        // those is rejected.
        if (titleView == null && bodyView == null && profileIconView == null &&
            profileNameView == null && this.callToActionButtons == null
        ) {
            throw IllegalArgumentException("BrandSearchAdLayout is empty")
        }
    }

    /**
     * 프로필 이미지의 기본 및 오류 시 이미지 리소스 ID 데이터 클래스 입니다.
     *
     * @property defaultResId 기본 리소스 ID
     * @property errorResId 이미지 로딩 오류 시 보여질 리소스 ID
     */
    @PublicApi
    class ImageResIds(
        @DrawableRes
        val defaultResId: Int,

        @DrawableRes
        val errorResId: Int = 0
    )

    /**
     * Every setter is optional. build() still throws IllegalArgumentException when none of the
     * content views or buttons were set.
     */
    @PublicApi
    class Builder(private val containerView: ViewGroup) {

        private var containerViewClickable: Boolean = false
        private var titleView: TextView? = null
        private var bodyView: TextView? = null
        private var profileIconView: ImageView? = null
        private var profileNameView: TextView? = null
        private var plusFriendButton: View? = null
        private var profileIconResIds: ImageResIds? = null
        private var callToActionButtons: List<Button>? = null

        fun setContainerViewClickable(clickable: Boolean): Builder {
            containerViewClickable = clickable
            return this
        }

        fun setTitleView(view: TextView): Builder {
            this.titleView = view
            return this
        }

        fun setBodyView(view: TextView): Builder {
            this.bodyView = view
            return this
        }

        /**
         * Each call replaces the previous resIds, so calling it without resIds clears ones given
         * earlier.
         */
        fun setProfileIconView(view: ImageView, resIds: ImageResIds? = null): Builder {
            this.profileIconView = view
            this.profileIconResIds = resIds
            return this
        }

        fun setProfileNameView(view: TextView): Builder {
            this.profileNameView = view
            return this
        }

        fun setPlusFriendButton(view: View): Builder {
            this.plusFriendButton = view
            return this
        }

        /**
         * An empty list is accepted here but becomes null in the built layout.
         */
        fun setCallToActionButtons(button: List<Button>): Builder {
            this.callToActionButtons = button
            return this
        }

        fun build(): BrandSearchAdLayout {
            return BrandSearchAdLayout(
                containerView = containerView,
                containerViewClickable = containerViewClickable,
                titleView = titleView,
                bodyView = bodyView,
                profileIconView = profileIconView,
                profileIconResIds = profileIconResIds,
                profileNameView = profileNameView,
                plusFriendButton = plusFriendButton,
                callToActionButtons = callToActionButtons
            )
        }
    }
}
