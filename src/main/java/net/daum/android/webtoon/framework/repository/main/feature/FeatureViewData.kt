/*
 * Immutable data holders for five kinds of feature content, grouped under one sealed base so a
 * `when` over FeatureViewData can cover every case without an else branch. Every property has a
 * default, so any subclass can be built with no arguments.
 */
package net.daum.android.webtoon.framework.repository.main.feature

import net.daum.android.webtoon.framework.repository.ImageViewData

sealed class FeatureViewData {

    /**
     * Text fields stay null when absent, and isErrorPopupForceEnd defaults to false.
     */
    data class ErrorPopup(
        val errorPopupTitle: String? = null,
        val errorPopupDesc: String? = null,
        val errorPopupNotice: String? = null,
        val isErrorPopupForceEnd: Boolean = false
    ) : FeatureViewData()

    /**
     * mainPopupId defaults to -1 when no id is given.
     */
    data class MainPopup(
        val mainPopupId: Long = -1,
        val mainPopupImage: ImageViewData? = null,
        val mainPopupName: String? = null,
        val mainPopupTitle: String? = null,
        val mainPopupDesc: String? = null,
        val mainTargetUrl: String? = null,
        val isOutLink: Boolean = false
    ) : FeatureViewData()

    data class Version(
        val latestVersion: String? = null,
        val isForceUpdate: Boolean = false,
        val forceVersion: String? = null
    ) : FeatureViewData()

    /**
     * tabNoticeOrder defaults to -1 when no order is given.
     */
    data class TabLabel(
        val tabNoticeTitle: String? = null,
        val tabNoticeString: String? = null,
        val tabNoticeOrder: Int = -1
    ) : FeatureViewData()

    /**
     * Holds two parallel groups, list and viewer, each with its own on/off flag that defaults to
     * false.
     */
    data class DAInfo(
        val listOnoff: Boolean = false,
        val listLink: String? = null,
        val listImage: String? = null,
        val listTitle: String? = null,
        val listSubTitle: String? = null,

        val viewerOnoff: Boolean = false,
        val viewerLink: String? = null,
        val viewerImage: String? = null,
        val viewerTitle: String? = null,
        val viewerSubTitle: String? = null
    ) : FeatureViewData()
}
