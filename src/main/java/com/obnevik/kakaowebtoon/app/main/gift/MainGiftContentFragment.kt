/*
 * Gift tab container whose sub-tab pages are MainGiftFragment instances keyed by index, and which
 * renames the base placement keys for the event and ticket tabs. newInstance packs the sub-tab
 * info list into arguments through createArgs.
 */
package com.obnevik.kakaowebtoon.app.main.gift

import androidx.fragment.app.Fragment

import com.obnevik.kakaowebtoon.app.main.MainSubTabFragment
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData

class MainGiftContentFragment : MainSubTabFragment() {

    companion object {
        const val DEBUG: Boolean = false

        const val TAG = "MainGiftContentFragment"
        fun newInstance(subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?): MainGiftContentFragment {
            return MainGiftContentFragment().apply {
                arguments = createArgs(subTabInfos)
            }
        }
    }

    override fun getSubTabFragment(subPos: Int): Fragment {
        return MainGiftFragment.newInstance(subPos)
    }

    /**
     * Only gift_event and gift_ticket keep a placement, renamed to giftbox_event and
     * giftbox_ticket; a null from the base or any other key gives null.
     */
    override fun getSubTabPlacement(position: Int): String? {
        return super.getSubTabPlacement(position)?.let {
            when (it) {
                "gift_event" -> "giftbox_event"
                "gift_ticket" -> "giftbox_ticket"
                else -> null // 그외는 null값 리턴
            }
        }
    }

    /**
     * 두 번째 탭이 기본 섹션이면 그 위치, 아니면 기본 탭 위치.
     */
    override val defaultSubPosition: Int
        get() {
            return if (getSubTabInfo(1)?.defaultSection == true) {
                1
            } else {
                defaultSubTabIndex
            }
        }
}
