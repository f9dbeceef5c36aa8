/*
 * Defines a closed set of actions, each fixing an ignoreConfirm flag and a unique order number,
 * and each able to override hooks for the login action, the language check, offline expiry, the
 * expiry message and next-episode purchase. The base-class defaults let everything through: same
 * language, not expired, no message, no next-episode purchase, default login. getClassByOrder
 * rebuilds a fresh instance from its order, so an action can travel as an Int and be restored.
 * Each subclass's order must match its branch in getClassByOrder for that round trip to work.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData

sealed class PassAction(
    val ignoreConfirm: Boolean,
    val order: Int
) {

	companion object {
		// Maps an order value back to its action; unknown orders give null.
		@Suppress("KDocMissingDocumentation")
		fun getClassByOrder(order:Int): PassAction? {
			var action : PassAction? = null
			// No subclass uses order 5, so 5 also falls through to null, as do negatives and
			// anything above 15.
			when(order) {
				0 -> action = ViewerEnter()
				1 -> action = ViewerNext()
				2 -> action = ViewerRunModeNext()
				3 -> action = ViewerPrev()
				4 -> action = ViewerRunModePrev()
				6 -> action = HomeEpisodeClick()
				7 -> action = HomeEpisodeLink()
				8 -> action = HomeEpisodeDownload()
				9 -> action = MyPageRecent()
				10 -> action = MyPageDownload()
				11 -> action = MyPagePurchased()
				12 -> action = HomeEpisodeDownloadAfterTickerPurchase()
				13 -> action = HomeAfterTicketPurchase()
				14 -> action = ViewerAfterTicketPurchase()
				15 -> action = MyPageRecentAll()

			}
			return action
		}
	}

	/**
	 * This is the only action whose login choice depends on the adult flag; every other override
	 * ignores it.
	 */
	class HomeEpisodeClick : PassAction(false, 6) {
		override fun getLoginAction(adult: Boolean) =
			if (adult) LoginAction.AdultEpisode else LoginAction.Default

		override fun getGidamooEpisodeLoginAction() = LoginAction.GidamooEpisode
	}

	/**
	 * These post-purchase actions skip confirmation and keep every base-class default hook.
	 */
	class HomeEpisodeDownloadAfterTickerPurchase: PassAction(true, 12)
	class HomeAfterTicketPurchase: PassAction(true, 13)
	class ViewerAfterTicketPurchase: PassAction(true, 14)

	class ViewerEnter : PassAction(false, 0) {
		override fun getGidamooEpisodeLoginAction() = LoginAction.GidamooEpisode
	}

	class ViewerNext : PassAction(false, 1) {
		override fun getLoginAction(adult:Boolean) = LoginAction.ViewerNext
		override fun getGidamooEpisodeLoginAction() = LoginAction.GidamooEpisode
	}

	/**
	 * The run-mode variants differ from ViewerNext and ViewerPrev only by ignoreConfirm being
	 * true; all four viewer navigation actions share the ViewerNext login action.
	 */
	class ViewerRunModeNext : PassAction(true, 2) {
		override fun getLoginAction(adult:Boolean) = LoginAction.ViewerNext
		override fun getGidamooEpisodeLoginAction() = LoginAction.GidamooEpisode
	}

	class ViewerPrev : PassAction(false, 3) {
		override fun getLoginAction(adult:Boolean) = LoginAction.ViewerNext
		override fun getGidamooEpisodeLoginAction() = LoginAction.GidamooEpisode
	}

	class ViewerRunModePrev : PassAction(true, 4) {
		override fun getLoginAction(adult:Boolean) = LoginAction.ViewerNext
		override fun getGidamooEpisodeLoginAction() = LoginAction.GidamooEpisode
	}

	class HomeEpisodeLink : PassAction(false, 7) {
		override fun getGidamooEpisodeLoginAction() = LoginAction.GidamooEpisode
		override fun canPurchaseNextEpisode() = true
	}

	class HomeEpisodeDownload : PassAction(false, 8)

	class MyPageRecent : PassAction(false, 9) {
		/**
		 * Only recent-content items are checked against the region's language; any other item type
		 * passes.
		 */
		override fun isSameLanguage(item: Item): Boolean {
			return if (item is MyRecentContentViewData)
				KWRegion.isSameLanguage(item.language) else true
		}
		override fun canPurchaseNextEpisode() = true
	}

	class MyPageRecentAll: PassAction(false, 15) {
		override fun isSameLanguage(item: Item): Boolean {
			return if (item is MyRecentContentViewData)
				KWRegion.isSameLanguage(item.language) else true
		}
		override fun canPurchaseNextEpisode() = true
	}

	class MyPageDownload : PassAction(false, 10) {
		override fun isSameLanguage(item: Item): Boolean {
			return if (item is MyDownloadedEpisodeViewData) {
				KWRegion.isSameLanguage(item.language)
			} else {
				true
			}
		}

		/**
		 * Expiry is reported only while the offline preference is set; online, an item whose
		 * isExpired is true still returns false.
		 */
		override fun isExpired(item: Item): Boolean {
			return if (CommonPref.get().isOffline) {
				item is MyDownloadedEpisodeViewData && item.isExpired
			} else {
				false
			}
		}

		/**
		 * The same offline-rental-expired text is returned whatever the item.
		 */
		override fun getExpiredMessage(item: Item): String? {
			return KoinHelper.getResContext().getString(R.string.offline_rental_expired_toast)
		}
	}

	class MyPagePurchased : PassAction(false, 11)

	/**
	 * Callers that omit adult get false.
	 */
	open fun getLoginAction(adult:Boolean=false): LoginAction = LoginAction.Default
	open fun getGidamooEpisodeLoginAction(): LoginAction = LoginAction.Default

	internal open fun isSameLanguage(item: Item) : Boolean {
		return true
	}

	internal open fun isExpired(item: Item) : Boolean {
		return false
	}

	internal open fun getExpiredMessage(item: Item): String? {
		return null
	}

	internal open fun canPurchaseNextEpisode(): Boolean {
		return false
	}

	/**
	 * Items of any other type get the generic server-request error text.
	 */
	internal fun languageErrorMessage(item: Item): String {
		val resContext = KoinHelper.getResContext()
		return when (item) {
			is MyRecentContentViewData -> {
				""
			}
			is MyDownloadedEpisodeViewData -> {
				""
			}
			else -> {
				resContext.getString(R.string.error_server_popup_request)
			}
		}
	}
}
