/*
 * Backs a fragment pager whose pages are the episode's multi-content items in their given order,
 * followed by exactly one end page. submitList rebuilds that list and notifies the pager. getItem
 * turns each entry into a fragment: a content fragment for multi data, otherwise an end-page
 * fragment built from the episode info. setEpisodeInfo should be called before the end page is
 * created. getItemPosition returns POSITION_NONE, so every page is rebuilt on each submit.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.multi.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeInfo
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeMultiData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.Participation
import net.daum.android.webtoon.ui.viewer.webtoon.multi.ViewerMultiContentFragment
import net.daum.android.webtoon.ui.viewer.webtoon.page.ViewerPageEndFragment

class ViewerMultiAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private var episodeInfo: EpisodeInfo? = null
    private val viewerDatas = mutableListOf<ViewerWebtoonViewData>()

    override fun getItem(position: Int): Fragment {
        val viewData = viewerDatas[position]
        if (viewData is EpisodeMultiData) {
            return ViewerMultiContentFragment.newInstance(viewData, position)
        } else {
            // With no episode info set yet, the last page falls back to an empty plain Fragment.
            val episodeInfo = episodeInfo ?: return Fragment()
            return ViewerPageEndFragment.newInstance(episodeInfo.episodeId, episodeInfo.webtoonId)
        }
    }

    override fun getCount(): Int {
        return viewerDatas.size
    }

    fun setEpisodeInfo(episodeInfo: EpisodeInfo) {
        this.episodeInfo = episodeInfo
    }

    /**
     * A null list leaves the pager empty (count 0).
     */
    fun submitList(viewerDatas: List<ViewerWebtoonViewData>?) {
        this.viewerDatas.clear()
        if (viewerDatas != null) {
            val multiDatas = viewerDatas.filterIsInstance<EpisodeMultiData>()
            // The list must hold at least one Participation, since first() throws
            // NoSuchElementException otherwise. Only the first one is used, as the single end page
            // after all multi items.
            val participation = viewerDatas.filterIsInstance<Participation>().first()
            this.viewerDatas.addAll(multiDatas)
            this.viewerDatas.add(participation)
        }
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        // forces pages to be recreated after notifyDataSetChanged
        return POSITION_NONE
    }

}
