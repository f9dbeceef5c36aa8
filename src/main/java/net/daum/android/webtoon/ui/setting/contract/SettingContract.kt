/*
 * Declares the contract between a settings screen and its presenter. The presenter side sends
 * marketing consent and notification toggles, and looks up the latest notice. The view side gets
 * the results as callbacks for each setting and shows or hides a new-notice image.
 */
package net.daum.android.webtoon.ui.setting.contract

import net.daum.android.webtoon.ui.BasePresenter

class SettingContract {
    interface View {
        fun changeLoginStatus()
        /**
         * Marketing is the only setting with a success callback, and that callback receives the
         * agreed value. The notification settings get only error callbacks, one for each toggle.
         */
        fun showSendMarketingSuccess(isAgree : Boolean)
        fun showSendMarketingError()
        fun showUsingServiceNotificationError()
        fun showUsingRecommendNotificationError()
        fun showUsingNightNotificationError()
        fun showGidamooChargeNotificationError()

        fun showNewNoticeImage()
        fun hiddenNewNoticeImage()
    }

    interface Presenter : BasePresenter {
        fun sendMarketingAgreement(isAgree: Boolean)
        /**
         * Each of the four notification send methods takes all four flags, so every call carries
         * the whole notification state, not just the toggle it is named for.
         */
        fun sendUsingServiceNotification(
            usingServiceNotification: Boolean,
            usingRecommendNotification: Boolean,
            usingNightNotification : Boolean,
            usingGidamooChargeNotification : Boolean
        )

        fun sendUsingRecommendNotification(
            usingServiceNotification: Boolean,
            usingRecommendNotification: Boolean,
            usingNightNotification : Boolean,
            usingGidamooChargeNotification : Boolean
        )

        fun sendUsingNightNotification(
            usingServiceNotification: Boolean,
            usingRecommendNotification: Boolean,
            usingNightNotification : Boolean,
            usingGidamooChargeNotification : Boolean

        )

        fun sendGidamooChargeNotification(
            usingServiceNotification: Boolean,
            usingRecommendNotification: Boolean,
            usingNightNotification : Boolean,
            usingGidamooChargeNotification : Boolean
        )

        fun findLatestNotice()
    }
}
