/*
 * Supplies the fragments for a ViewPager of home bottom tabs for one content id, with an optional
 * first-preview page placed before the episode page. convertToTab maps a ViewPager index to a
 * HomeBottomTab, shifting by one when isFirstPreview is set, and convertToPosition maps a tab back
 * to an index. The adapter reports no pages until initialize is called. updateFirstPreviewData can
 * later flip the preview flag, make getItemPosition force the fragments to be recreated, and keep
 * the same tab selected. setPrimaryItem holds the visible fragment weakly so onScrollToTop can
 * scroll that fragment's first RecyclerView.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerViewHelper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obnevik.kakaowebtoon.app.home.comment.list.HomeCommentListFragment
import com.obnevik.kakaowebtoon.app.home.episode.HomeEpisodeFragment
import com.obnevik.kakaowebtoon.app.home.info.HomeInfoFragment
import com.obnevik.kakaowebtoon.app.home.preview.HomeFirstPreviewFragment
import com.obnevik.kakaowebtoon.app.home.ticket.HomeTicketFragment
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.findFirstRecyclerViewOrNull

import java.lang.ref.WeakReference

class HomeBottomPagerAdapter(
  fragmentManager: FragmentManager,
  private val contentId: String,
  isFistPreview: Boolean,
  private val bgColor: Int = 0
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), ScrollToTopListener {

  /**
   * Current visible fragment, as set in setPrimaryItem.
   */
  private var _currentFragment: WeakReference<Fragment>? = null
  val currentFragment get() = _currentFragment?.get()

  // first preview contents
  var isFirstPreview = isFistPreview
    private set

  // Whether initialize has been called; until then the adapter reports no pages.
  private var initialized = false
  // Whether fragments should be recreated because the first-preview state changed.
  private var shouldInvalidateCache = false
      private set

  enum class HomeBottomTab {
    FIRST_PREVIEW,
    EPISODE,
    INFO,
    TICKET,
    COMMENT_LIST
  }

  /**
   * With first preview, index 0 becomes -1 and maps to FIRST_PREVIEW, and index 4 becomes 3 and
   * maps to COMMENT_LIST. Without it, index 0 is EPISODE. Any index outside the mapped range
   * throws WebtoonException.
   */
  fun convertToTab(position: Int): HomeBottomTab {
    val convertPosition = if (isFirstPreview) position - 1 else position
    return when (convertPosition) {
      -1 -> HomeBottomTab.FIRST_PREVIEW
      0 -> HomeBottomTab.EPISODE
      1 -> HomeBottomTab.INFO
      2 -> HomeBottomTab.TICKET
      3, 4 -> HomeBottomTab.COMMENT_LIST
      else -> throw WebtoonException("Invalid position: $position")
    }
  }

  /**
   * This is the inverse of convertToTab. With first preview, TICKET (ordinal 3) is index 3.
   * Without it, TICKET is index 2, and FIRST_PREVIEW would give -1.
   */
  fun convertToPosition(tab: HomeBottomTab): Int {
    return if (isFirstPreview) tab.ordinal else tab.ordinal - 1
  }

  private fun getInitialPosition(initialTab: Int): Int {
    val convertedTab = convertToTab(initialTab)
    // Only FIRST_PREVIEW or EPISODE can be the starting tab. INFO, TICKET or COMMENT_LIST falls
    // back to EPISODE.
    val targetTab = if (convertedTab.ordinal < HomeBottomTab.INFO.ordinal) convertedTab else HomeBottomTab.EPISODE
    return convertToPosition(targetTab)
  }

  /**
   * position 의 Tab 이 FIRST_PREVIEW 인지 검사한다.
   * @param position ViewPager 의 index.
   */
  fun isFirstPreviewTab(position: Int): Boolean {
    return convertToTab(position) == HomeBottomTab.FIRST_PREVIEW
  }

  override fun getCount(): Int {
    if (!initialized) {
      return 0
    }
    return if (isFirstPreview) {
      5
    } else {
      4
    }
  }

  override fun getItem(position: Int): Fragment {
    return when (convertToTab(position)) {
      HomeBottomTab.FIRST_PREVIEW -> HomeFirstPreviewFragment.newInstance(contentId)
      HomeBottomTab.EPISODE -> HomeEpisodeFragment.newInstance(contentId)
      HomeBottomTab.INFO -> HomeInfoFragment.newInstance(contentId)
      HomeBottomTab.TICKET -> HomeTicketFragment.newInstance(contentId)
      // contentId must parse as a Long here, or toLong throws NumberFormatException when this page
      // is created.
      HomeBottomTab.COMMENT_LIST -> HomeCommentListFragment.newInstance(
        targetId = contentId.toLong(),
        bgColor = bgColor,
        sortType = CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
      )
    }
  }

  override fun getItemPosition(item: Any): Int {
    // Force recreate if fragment has invalidated cache.
    return if (shouldInvalidateCache) PagerAdapter.POSITION_NONE else super.getItemPosition(item)
  }

  override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
    super.setPrimaryItem(container, position, item)
    // The fragment is held through a WeakReference so the adapter does not keep a destroyed
    // fragment alive. The cast throws if the ViewPager passes an item that is not a Fragment.
    _currentFragment = WeakReference(item as Fragment)
  }

  fun initialize(viewPager: ViewPager, isFirstStart: Boolean, initialTab: Int) {
    // This is set before anything else so getCount reports pages from now on. notifyDataSetChanged
    // then lets the ViewPager pick up the new count before setCurrentItem populates it.
    initialized = true
    notifyDataSetChanged()
    if (isFirstStart) {
      viewPager.setCurrentItem(getInitialPosition(initialTab), false)
    }
  }

  fun updateFirstPreviewData(isFirstPreview: Boolean, bottomViewPager: ViewPager) {
    // This is compared before the field is reassigned, so it is true only when the preview state
    // actually changes.
    shouldInvalidateCache = this.isFirstPreview != isFirstPreview

    // The tab is read with the old mapping, so the same tab stays selected rather than the same
    // raw index.
    val selectedTab = convertToTab(bottomViewPager.currentItem)
    this.isFirstPreview = isFirstPreview

    notifyDataSetChanged()

    if (shouldInvalidateCache) {
      // For example, INFO at index 2 with preview moves to index 1 once preview is turned off.
      bottomViewPager.setCurrentItem(convertToPosition(selectedTab), false)
    }
  }

  override fun onScrollToTop() {
    // Nothing happens if no fragment is current, the fragment has been collected, or no
    // RecyclerView is found in its view.
    currentFragment?.view.findFirstRecyclerViewOrNull()?.let { recyclerView ->
      with(RecyclerViewHelper) { recyclerView.jumpThenSmoothScroll() }
    }
  }
}
