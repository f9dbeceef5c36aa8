/*
 * Hosts the main webtoon sub-tabs and builds a recommend, Gidamoo or special fragment for each
 * position from the id list in its arguments. onCreate reads the ids and default-section flags,
 * then subscribes to three filtered EventBus streams. Page events and no-animation recommend
 * events reapply the default section. Gidamoo-plus events move both the tab strip and the content
 * to the Gidamoo tab. changeFragment records the outgoing position in prevPos, which is later
 * passed to the recommend fragment and used as a fallback tab.
 */
package com.obnevik.kakaowebtoon.app.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.main.gidamoo.MainGidamooFragment
import com.obnevik.kakaowebtoon.app.main.recommend.MainRecommendFragment
import com.obnevik.kakaowebtoon.app.main.spacial.MainSpecialFragment
import com.obnevik.kakaowebtoon.customview.widget.subtab.SubTabLayout
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MainKakaoWebtoonFragment : MainSubTabFragment() {

    /**
     * Sub-tab ids in position order, read from the arguments in onCreate; getSubTabFragment
     * indexes it by position.
     */
    internal var subTabIdList: List<String>? = null
    /**
     * Position selected before the latest changeFragment call; -1 until the first switch.
     */
    internal var prevPos = -1

    /**
     * One flag per sub-tab position; ensureDefaultSection switches to positions marked true.
     */
    private var defaultSection: BooleanArray? = null

    companion object {
        const val SUB_TAB_ID_RECOMMAND = "main_featured"
        const val SUB_TAB_ID_GIDAMOO = "main_gidamoo"
        const val ARGS_MAIN_TAB_IDS = "args.main.sub.tab.ids"
        const val ARGS_MAIN_TAB_DEFAULT_SECTION = "args.main.sub.tab.defalut.section"
        const val SAVED_STATE_SHOULD_TICKER_SHOW = "save.state.should.ticker.show"

        fun newInstance(subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?, placementList: List<String>?, defaultSection: List<Boolean>?): MainKakaoWebtoonFragment =
            MainKakaoWebtoonFragment().apply {
                arguments = createArgs(subTabInfos).apply {
                    putStringArrayList(ARGS_MAIN_TAB_IDS, placementList as? ArrayList)
                    putBooleanArray(ARGS_MAIN_TAB_DEFAULT_SECTION, defaultSection?.toBooleanArray())
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subTabIdList = it.getStringArrayList(ARGS_MAIN_TAB_IDS)
            defaultSection = it.getBooleanArray(ARGS_MAIN_TAB_DEFAULT_SECTION)
        }

        // Each collection below runs in lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        MainPageEventFlow(EventBus.events)
            .onEach { ensureDefaultSection() }
            .launchIn(this.lifecycleScope)

        MainRecommendEventFlow(EventBus.events)
            .onEach { ensureDefaultSection() }
            .launchIn(this.lifecycleScope)

        GidamooPlusEventFlow(EventBus.events)
            .onEach {
                // indexOf gives -1 when the Gidamoo id is absent, so nothing switches; prevPos is
                // used only when the list itself is null. For example, with ids [main_featured,
                // main_gidamoo], pos is 1.
                val pos = subTabIdList?.indexOf(SUB_TAB_ID_GIDAMOO) ?: prevPos
                if (pos >= 0) {
                    // The tab strip lives in the activity layout; if it is not found, neither the
                    // tab nor the content changes.
                    activity?.findViewById<SubTabLayout>(R.id.mainSubTabLayout)?.let { subTabLayout ->
                        subTabLayout.changeTab(pos)
                        changeFragment(pos)
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun getSubTabFragment(subPos: Int): Fragment {
        // A null list yields a null id, which falls through to a special fragment.
        val subTabId = subTabIdList?.get(subPos)
        return if (subTabId == SUB_TAB_ID_RECOMMAND) {
            // The flag is false both when nothing was selected before (-1) and when the previous
            // tab was position 0.
            MainRecommendFragment.newInstance(subPos, prevPos > 0)
        } else if (subTabId == SUB_TAB_ID_GIDAMOO) {
            val fragment = MainGidamooFragment.newInstance(subTabType = MainSubTabType.MainGidamoo)
            // Building the Gidamoo fragment also clears the stored preference flag.
            CommonPref.get().isNoShowMainGidamooTab = false
            fragment
        } else {
            MainSpecialFragment.newInstance(subPos)
        }
    }

    override fun changeFragment(position: Int) {
        // This must run before super.changeFragment, while selectedPosition still holds the
        // outgoing tab.
        prevPos = selectedPosition
        super.changeFragment(position)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that the ticker flag survives recreation; it is restored in
        // onViewStateRestored.
        outState.putBoolean(SAVED_STATE_SHOULD_TICKER_SHOW, shouldTickerShow)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Applied before the superclass restores view state; without a saved bundle, the
            // default true is kept.
            shouldTickerShow = it.getBoolean(SAVED_STATE_SHOULD_TICKER_SHOW)
        }
        super.onViewStateRestored(savedInstanceState)
    }

    var shouldTickerShow = true

    /**
     * A null array does nothing. Each true entry whose index differs from the current selection
     * switches tabs, in index order.
     */
    fun ensureDefaultSection() {
        defaultSection?.forEachIndexed { i, isDefault ->
            if (isDefault) {
                if (selectedPosition != i) {
                    changeFragment(i)
                }
            }
        }
    }

    /**
     * Scroll-to-top requests are ignored by this container.
     */
    override fun onScrollToTop() { /* do nothing */ }
}
