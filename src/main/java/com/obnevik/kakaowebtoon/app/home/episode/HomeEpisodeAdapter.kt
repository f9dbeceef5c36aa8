/*
 * Feeds the episode home RecyclerView with mixed rows: ad, notice, filter bar, alive, episodes and
 * go-top. For each row it picks a holder and a column span. Episode rows render as list items or
 * grid cells depending on isListType. getItemViewType adds 10000 to the episode type in list mode
 * so the two layouts never share recycled holders, and ensureViewType strips that offset again.
 * The attached RecyclerView is held weakly so download progress can reach a visible holder
 * directly. applyTypeChange sets isListType before handing the list to submitListControl, so view
 * types are computed in the new mode.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.databinding.HomeEpisodeItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeEpisodeClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonAdvertisementViewHolder
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewHolderType.Advertisement
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewHolderType.AliveInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewHolderType.EpisodeInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewHolderType.FilterInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewHolderType.GoTop
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewHolderType.NoticeInfo
import java.lang.ref.WeakReference

class HomeEpisodeAdapter(
    val spanSize:Int,
    val episodeClickHolder: HomeEpisodeClickHolder,
    lifecycle: Lifecycle
) : AdvertisementLoadListener, BaseItemAdapter<HomeEpisodeViewData>() {
    companion object {
        const val AD_KEY = "HomeEpisode"
    }
    /**
     * Held weakly so the adapter does not keep the lifecycle alive; it is passed to every
     * advertisement holder.
     */
    private val lifecycleRef = WeakReference(lifecycle)
    /**
     * Set on attach and cleared on detach; holders receive the value current when they are
     * created, and while it is null updateEpisodeDownloadProgress does nothing.
     */
    private var recyclerviewRef : WeakReference<RecyclerView>? = null
    //list  grid 리스트에서 type으로 사용
    var isListType:Boolean = false
    /**
     * Grid image height, computed once and then reused; zero means not yet computed, and it is not
     * reset when isListType or the parent width changes.
     */
    private var imageHeight:Int = 0
    override var isLoadedAd: Boolean = false

    // 에피소드 배경색
    var bgColor = 0

    override fun initAD() {
        super.initAD()
    }

    override fun getItemViewType(position: Int): Int {
        // list type의 EpisodeInfo는 10000을 더해 구분한다
        val type = super.getItemViewType(position)
        // Only episode rows get the offset; for example, if the episode type's ordinal were 4, a
        // list-mode row would report 10004 and a grid row 4.
        return if(type == EpisodeInfo.ordinal){
            type + (if(isListType)10000 else 0)
        }else{
            type
        }
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        val type = ensureViewType(viewType)
        return when(type){
            Advertisement -> {
                CommonAdvertisementViewHolder(parent, lifecycleRef, AD_KEY, "content_home","content_episode")
            }
            NoticeInfo -> {
                HomeEpisodeNoticeInfoViewHolder(parent, episodeClickHolder)
            }
            FilterInfo -> {
                HomeEpisodeFilterInfoViewHolder(parent, episodeClickHolder)
            }
            AliveInfo -> {
                HomeAliveItemViewHolder(parent)
            }
            EpisodeInfo -> {
                if(isListType){
                    HomeEpisodeItemViewHolder(parent, recyclerviewRef, bgColor, episodeClickHolder)
                }else{
                    val holder = HomeEpisodeGirdViewHolder(parent, recyclerviewRef, bgColor)
                    // Example: a parent 1000 px wide with 20 px padding on each side and spanSize
                    // 3 gives 960 / 3 = 320 (integer division), then 320 × 0.64 = 204.8, truncated
                    // to 204. An unmeasured parent yields 0, which leaves imageHeight unset so the
                    // next grid holder tries again.
                    if(imageHeight == 0){
                        //높이는 한 칸 너비의 64%
                        val width = (parent.measuredWidth - parent.paddingStart - parent.paddingEnd)
                        imageHeight = ((width / spanSize ) * 0.64).toInt()
                    }
                    (holder.binding as HomeEpisodeItemViewHolderBinding).episodeImageView.layoutParams.height = imageHeight
                    holder
                }
            }
            GoTop -> {
                HomeEpisodeGirdViewHolder.HomeEpisodeGoTopViewHolder(parent, episodeClickHolder)
            }
        }
    }

    /**
     * Values of 10000 or more lose 10000 (10004 becomes 4), and the rest indexes the enum entries;
     * a value outside that range throws IndexOutOfBoundsException.
     */
    private fun ensureViewType(viewType: Int): HomeEpisodeViewHolderType {
        val type = viewType - if(viewType < 10000)0 else 10000
        return HomeEpisodeViewHolderType.entries[type]
    }

    /**
     * Every row type takes all spanSize columns except episodes, which take one, so with spanSize
     * 3 three episode cells share a line; list-mode episodes still return 1.
     */
    fun getItemColumnSpan(position: Int): Int {
        val type = ensureViewType(getItemViewType(position))
        return  when(type){
            Advertisement -> spanSize
            NoticeInfo -> spanSize
            FilterInfo -> spanSize
            AliveInfo -> spanSize
            EpisodeInfo -> 1
            GoTop -> spanSize
        }
    }

    fun applyTypeChange(
        episodeList: List<HomeEpisodeViewData>,
        isListType:Boolean
    ) {
        this.isListType = isListType
        submitListControl(episodeList, true)
    }


    fun updateEpisodeDownloadProgress(
        episodeInfo: HomeEpisodeViewData.EpisodeInfo?,
        progress: Int
    ) {
        if (episodeInfo == null) {
            return
        }
        // Only a holder currently laid out for that position is updated. Nothing happens if the
        // episode is not found by episodeId or is off-screen. Nothing happens either if its holder
        // is a grid cell rather than HomeEpisodeItemViewHolder.
        recyclerviewRef?.get()?.let { recyclerView ->
            // 获取并存储 HomeEpisodeAdapter 中的 item 索引
            val position = currentList.indexOfFirst { it is HomeEpisodeViewData.EpisodeInfo && it.episodeId == episodeInfo.episodeId }.takeIf { it >= 0 }

            // 使用 findViewHolderForAdapterPosition 获取 ViewHolder
            (position?.let { recyclerView.findViewHolderForAdapterPosition(it) } as? HomeEpisodeItemViewHolder)?.let {
                it.updateEpisodeDownloadProgress(progress)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerviewRef = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerviewRef = null
    }

    /**
     * 设置背景颜色
     */
    fun setBackgroundColor(color: Int) {
        bgColor = color
    }

    /**
     * 下一个的item已阅读，且是付费
     */
    fun hasNextItemReadMask(position: Int):Boolean {
        // Example: in an 8-row list, position 5 checks row 6, while position 7 has no next row and
        // returns false; a next row that is not an episode also gives false.
        val index = position + 1
        if (index >= itemCount) {
            return false
        }
        val nextItem = getItem(index) as? HomeEpisodeViewData.EpisodeInfo

        return nextItem != null && nextItem.read
                && nextItem.status == EpisodeStatus.Selling
    }

}
