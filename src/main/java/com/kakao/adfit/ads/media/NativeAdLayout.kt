/*
 * Groups the views of a native ad layout with their clickable flags and drawable ids, and is
 * created through the nested Builder because the constructor is internal. Builder stages every
 * argument in mutable fields, and build() passes them to the constructor. The init block then
 * rejects a layout that has no clickable part. Each image ids value is resolved against its view
 * during construction, and the binder is kept as a tag on the container view, so the binder
 * belongs to that view rather than to this object.
 */
package com.kakao.adfit.ads.media

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.kakao.adfit.ads.R

class NativeAdLayout internal constructor(
    val containerView: ViewGroup,
    val containerViewClickable: Boolean = false,
    val titleView: TextView? = null,
    val titleViewClickable: Boolean = true,
    val bodyView: TextView? = null,
    val bodyViewClickable: Boolean = true,
    val callToActionButton: Button? = null,
    adInfoIconView: ImageView? = null,
    adInfoIconResIds: ImageResIds? = null,
    val profileIconView: ImageView? = null,
    val profileIconViewClickable: Boolean = true,
    profileIconResIds: ImageResIds? = null,
    val profileNameView: TextView? = null,
    val profileNameViewClickable: Boolean = true,
    val mediaAdView: MediaAdView? = null,
    val mediaAdViewClickable: Boolean = true,
    mediaAdImageResIds: ImageResIds? = null,
    val catalogAdView: CatalogAdView? = null,
) {

    /**
     * Holds the drawable ids for one image slot; errorResId is 0 unless the caller gives one.
     */
    class ImageResIds(
        @DrawableRes val defaultResId: Int,
        @DrawableRes val errorResId: Int = 0,
    )

    val adInfoIconView: ImageView? = adInfoIconView
    /**
     * In property initializers the constructor parameter shadows the property, so the caller's
     * value is what gets resolved. Example: an adInfoIconView given without ids yields
     * ImageResIds(R.drawable.adfit_icon_ad_info) with errorResId 0.
     */
    val adInfoIconResIds: ImageResIds? =
        resolveResIds(adInfoIconView, adInfoIconResIds, R.drawable.adfit_icon_ad_info)

    val profileIconResIds: ImageResIds? =
        resolveResIds(profileIconView, profileIconResIds, R.drawable.adfit_inapp_error_icon_reload)

    /**
     * Keyed on the media view's mainImageView rather than on mediaAdView itself, so a null inner
     * view gives null even when ids were passed.
     */
    val mediaAdImageResIds: ImageResIds? =
        resolveResIds(
            targetView = mediaAdView?.mainImageView,
            resIds = mediaAdImageResIds,
            defaultResId = R.drawable.adfit_error_bg
        )

    /**
     * Starts from the container's hash code, and only the adUnitId setter rewrites it.
     */
    internal var name: String = "NativeAdLayout@${containerView.hashCode()}"
        private set

    internal var adUnitId: String? = null
        set(value) {
            // Rebuilds name only on a real change. Example: "abc" gives NativeAdLayout("abc")
            // followed by @ and the container hash; a later null gives the "unknown" form, not the
            // starting one.
            if (field != value) {
                field = value
                this.name = "NativeAdLayout(\"${value ?: "unknown"}\")@${containerView.hashCode()}"
            }
        }

    /**
     * Backed by a tag on containerView, so every layout object wrapping the same container sees
     * the same binder; the getter yields null if the tag holds some other type.
     */
    var binder: NativeAdBinder?
        get() = containerView.getTag(R.id.adfit_binder) as? NativeAdBinder
        internal set(value) {
            containerView.setTag(R.id.adfit_binder, value)
        }

    init {
        // The call-to-action button and the catalog view count whenever they are present, and the
        // other views count only when their flag is true; containerViewClickable and the ad info
        // icon never count. Example: a layout with only a title view and titleViewClickable false
        // throws IllegalArgumentException.
        require(
            (titleView != null && titleViewClickable) ||
                (bodyView != null && bodyViewClickable) ||
                callToActionButton != null ||
                (profileIconView != null && profileIconViewClickable) ||
                (profileNameView != null && profileNameViewClickable) ||
                (mediaAdView != null && mediaAdViewClickable) ||
                catalogAdView != null
        ) {
            "NativeAdLayout is empty"
        }
    }

    /**
     * A null view has nothing to draw into, so the result is null; otherwise the caller's ids win
     * over a default built from defaultResId.
     */
    private fun resolveResIds(
        targetView: View?,
        resIds: ImageResIds?,
        @DrawableRes defaultResId: Int
    ): ImageResIds? {
        if (targetView == null) return null
        if (resIds == null) return ImageResIds(defaultResId)
        return resIds
    }

    class Builder(private val containerView: ViewGroup) {

        private var containerViewClickable: Boolean = false
        private var titleView: TextView? = null
        private var titleViewClickable: Boolean = true
        private var bodyView: TextView? = null
        private var bodyViewClickable: Boolean = true
        private var callToActionButton: Button? = null
        private var adInfoIconView: ImageView? = null
        private var adInfoIconResIds: ImageResIds? = null
        private var profileIconView: ImageView? = null
        private var profileIconViewClickable: Boolean = true
        private var profileIconResIds: ImageResIds? = null
        private var profileNameView: TextView? = null
        private var profileNameViewClickable: Boolean = true
        private var mediaAdView: MediaAdView? = null
        private var mediaAdViewClickable: Boolean = true
        private var mediaAdImageResIds: ImageResIds? = null
        private var catalogAdView: CatalogAdView? = null

        fun setContainerViewClickable(clickable: Boolean): Builder {
            this.containerViewClickable = clickable
            return this
        }

        fun setTitleView(view: TextView): Builder {
            this.titleView = view
            return this
        }

        fun setTitleViewClickable(clickable: Boolean): Builder {
            this.titleViewClickable = clickable
            return this
        }

        fun setBodyView(view: TextView): Builder {
            this.bodyView = view
            return this
        }

        fun setBodyViewClickable(clickable: Boolean): Builder {
            this.bodyViewClickable = clickable
            return this
        }

        fun setCallToActionButton(button: Button): Builder {
            this.callToActionButton = button
            return this
        }

        /**
         * Replaces both the view and its ids, so passing only a view resets earlier ids to null,
         * and the constructor then fills in the default.
         */
        fun setAdInfoIconView(view: ImageView?, resIds: ImageResIds? = null): Builder {
            this.adInfoIconView = view
            this.adInfoIconResIds = resIds
            return this
        }

        fun setProfileIconView(view: ImageView, resIds: ImageResIds? = null): Builder {
            this.profileIconView = view
            this.profileIconResIds = resIds
            return this
        }

        fun setProfileIconViewClickable(clickable: Boolean): Builder {
            this.profileIconViewClickable = clickable
            return this
        }

        fun setProfileNameView(view: TextView): Builder {
            this.profileNameView = view
            return this
        }

        fun setProfileNameViewClickable(clickable: Boolean): Builder {
            this.profileNameViewClickable = clickable
            return this
        }

        fun setMediaAdView(view: MediaAdView?, resIds: ImageResIds? = null): Builder {
            this.mediaAdView = view
            this.mediaAdImageResIds = resIds
            return this
        }

        fun setMediaAdViewClickable(clickable: Boolean): Builder {
            this.mediaAdViewClickable = clickable
            return this
        }

        fun setCatalogAdView(view: CatalogAdView?): Builder {
            this.catalogAdView = view
            return this
        }

        /**
         * Can be called repeatedly; each call makes a new layout and reruns the emptiness check,
         * so it throws when no clickable part was set.
         */
        fun build(): NativeAdLayout {
            return NativeAdLayout(
                containerView = containerView,
                containerViewClickable = containerViewClickable,
                titleView = titleView,
                titleViewClickable = titleViewClickable,
                bodyView = bodyView,
                bodyViewClickable = bodyViewClickable,
                callToActionButton = callToActionButton,
                adInfoIconView = adInfoIconView,
                adInfoIconResIds = adInfoIconResIds,
                profileIconView = profileIconView,
                profileIconViewClickable = profileIconViewClickable,
                profileIconResIds = profileIconResIds,
                profileNameView = profileNameView,
                profileNameViewClickable = profileNameViewClickable,
                mediaAdView = mediaAdView,
                mediaAdViewClickable = mediaAdViewClickable,
                mediaAdImageResIds = mediaAdImageResIds,
                catalogAdView = catalogAdView,
            )
        }
    }
}
