/*
 * Builds the page list for a horizontal webtoon viewer and hands each page to a fragment.
 * submitList keeps only the EpisodeImage entries and the first Participation entry, and orders
 * them by the viewer type from setEpisodeInfo, so setEpisodeInfo must be called before submitList.
 * getItem then makes a content fragment for each image and an end fragment for the participation
 * page. Since getItemPosition always returns POSITION_NONE, calling notifyDataSetChanged after
 * submitList rebuilds every page.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.page.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeImage
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeInfo
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.Participation
import net.daum.android.webtoon.ui.viewer.webtoon.page.ViewerPageContentFragment
import net.daum.android.webtoon.ui.viewer.webtoon.page.ViewerPageEndFragment

class ViewerPageAdapter(
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    private val viewerDatas = mutableListOf<ViewerWebtoonViewData>()
    private var episodeInfo: EpisodeInfo? = null
    override fun getCount(): Int {
        return viewerDatas.size
    }

    /**
     * An EpisodeImage gives a content fragment. Any other entry gives an end fragment, or an empty
     * Fragment if setEpisodeInfo has not been called yet.
     */
    override fun getItem(position: Int): Fragment {
        val viewerData = viewerDatas[position]
        return when (viewerData) {
            is EpisodeImage -> ViewerPageContentFragment.newInstance(viewerData)
            else -> episodeInfo?.let {
                ViewerPageEndFragment.newInstance(
                    episodeId = it.episodeId,
                    webtoonId = it.webtoonId
                )
            } ?: Fragment()
        }
    }

    fun setEpisodeInfo(episodeInfo: EpisodeInfo) {
        this.episodeInfo = episodeInfo
    }

    /**
     * A null list leaves the adapter empty with a count of 0. A non-null list must hold a
     * Participation, or first() throws NoSuchElementException. Entries of any other type are
     * dropped.
     */
    fun submitList(viewerDatas: List<ViewerWebtoonViewData>?) {
        this.viewerDatas.clear()

        viewerDatas?.let { list ->
            val episodeImages = list.filterIsInstance<EpisodeImage>()
            val participation = list.filterIsInstance<Participation>().first()

            // For right-to-left reading, [img1, img2, img3, P] becomes [P, img3, img2, img1], so
            // the end page sits at index 0. Any other type, including a null episodeInfo, gives
            // [img1, img2, img3, P].
            if (ViewerType.right == episodeInfo?.viewerType) {
                this.viewerDatas.add(participation)
                this.viewerDatas.addAll(episodeImages.reversed())
            } else {
                this.viewerDatas.addAll(episodeImages)
                this.viewerDatas.add(participation)
            }
        }
    }

    /**
     * notifyDataSetChanged 호출 시 모든 페이지를 다시 생성하도록 POSITION_NONE을 반환한다.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
