/*
 * Supplies the viewer's pager with one fragment per view-data entry held in an internal list.
 * submitList replaces that list and notifies the pager. Because every page reports POSITION_NONE
 * and no saved state is kept, each notify rebuilds all pages from the current list.
 * getViewerImageData reads the same list to find the nearest image entry.
 */
package com.obnevik.kakaowebtoon.app.viewer.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.WebtoonFragmentStatePagerAdapter

import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.ViewerPageContentFragment
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.ViewerPageEndEventBannerFragment
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.ViewerPageEndFragment
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.ViewerPageVideoFragment
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerPageAdapter(fm: FragmentManager, val isFirstRequestInViewer: Boolean): WebtoonFragmentStatePagerAdapter(fm, 1) {

	private val viewerDataList = arrayListOf<ViewerWebtoonViewData>()

	override fun getSavedState(fragment: Fragment) {
		// Do not save state for fragments
	}

	/**
	 * Returning false means a recreated fragment never receives earlier state.
	 */
	override fun useSavedState(fragment: Fragment): Boolean {
		return false
	}

	override fun getItemPosition(`object`: Any): Int {
		// Report every item as gone so pages are always recreated
		return POSITION_NONE
	}

	override fun getItem(position: Int): Fragment {
		val item = viewerDataList[position]

		// The fragment type follows the entry's subtype; both page-end kinds pass
		// isFirstRequestInViewer through.
		return when(item) {
			is ViewerWebtoonViewData.EpisodeImage -> {
				ViewerPageContentFragment.newInstance(item)
			}
			is ViewerWebtoonViewData.EpisodeVideo -> {
				ViewerPageVideoFragment.newInstance(item)
			}
			is ViewerWebtoonViewData.PageEndAdvertisementEvent -> {
				ViewerPageEndEventBannerFragment.newInstance(item.episodeId, item.contentId, isFirstRequestInViewer)
			}
			is ViewerWebtoonViewData.PageEnd -> {
				ViewerPageEndFragment.newInstance(item.episodeId, item.contentId, isFirstRequestInViewer)
			}
			else -> Fragment()
		}
	}

	override fun getCount(): Int {
		return viewerDataList.size
	}

	fun submitList(viewerDataList: List<ViewerWebtoonViewData>?, isRunMode: Boolean) {
		this.viewerDataList.clear()
		// Episode entries are dropped, so positions count only the remaining entries; a null list
		// leaves the adapter empty.
		viewerDataList?.filter { it !is ViewerWebtoonViewData.Episode }?.let { this.viewerDataList.addAll(it) }
		notifyDataSetChanged()
	}

	fun getViewerImageData(position: Int, isReverse: Boolean): ViewerWebtoonViewData.EpisodeImage? {
		var index = position
		// A position outside the list returns null at once.
		while (index >= 0 && index < viewerDataList.size) {
			val data = viewerDataList[index]
			if (data is ViewerWebtoonViewData.EpisodeImage) {
				return data
			}

			// isReverse walks forward. For [Image, Video, PageEnd] at position 2, without reverse,
			// the walk steps 2, 1, 0 and returns the Image.
			index = if (isReverse) {
				++index
			} else {
				--index
			}
		}

		return null
	}
}
