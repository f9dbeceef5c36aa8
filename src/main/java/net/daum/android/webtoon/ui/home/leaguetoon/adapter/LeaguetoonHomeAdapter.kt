/*
 * Feeds a grid RecyclerView with a mixed list of header, ad and episode items, picking a view type
 * from each item's runtime class and a column span from that type. Episode rows show a title, a
 * reformatted date and a thumbnail, plus a mask whose visibility depends on progress. Ad rows
 * build an ad loader and bind their data. Clicks are pushed into subjects that are exposed as
 * observables, and viewer transitions find positions and thumbnail URLs through the episode
 * lookup. setHeaderHeight must be called before the header holder is created, because the height
 * is read only in onCreateViewHolder.
 */
package net.daum.android.webtoon.ui.home.leaguetoon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.CustomListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData.HomeDaInfo
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData.HomeEpisodeInfo
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData.HomeHeader
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.ui.ad.AdvertisementHolder
import net.daum.android.webtoon.ui.common.EmptyHolder
import net.daum.android.webtoon.ui.viewer.ViewerTransitionManager

/**
 * spanSize is what getItemColumnSpan returns for header, ad, loading and empty rows; episode rows
 * always span 1.
 */
class LeaguetoonHomeAdapter(var spanSize: Int) : CustomListAdapter<HomeLeaguetoonViewData, RecyclerView.ViewHolder>(
    diffCallback
), ViewerTransitionManager.ViewerTransitionAdapter {
    /**
     * Applied only when a header holder is inflated, so changing it later does not resize a header
     * view that already exists.
     */
    private var headerHeight = 0
    /**
     * Emits the holder rather than the item, so subscribers can read its current adapter position
     * and its views.
     */
    private val itemClickEpisodeSubject = PublishSubject.create<LeaguetoonHomeHolder>()
    private val itemClickDASubject = PublishSubject.create<HomeDaInfo>()
    /**
     * Set on the first ad bind and never reset here, so only the first ad bind in this adapter's
     * life passes true to bindView.
     */
    private var isLoadAd = false
    val itemClickEpisodeObservable: Observable<LeaguetoonHomeHolder> get() = itemClickEpisodeSubject
    val itemClickDAObservable: Observable<HomeDaInfo> get() = itemClickDASubject

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                val info = getLeaguetoonEpisode(position)
                val viewHolder = (holder as LeaguetoonHomeHolder).apply {
                    mTextEpisode.text = info?.title
                    // displayDate is parsed with the full timestamp pattern and then printed again
                    // as a two-digit-year day string.
                    val date = DateUtils.getMillSecForPattern(
                        "yyyy-MM-dd HH:mm:ss",
                        info?.displayDate
                    )
                    mTextDate.text = DateUtils.printForPattern("yy.MM.dd", date)
                    GlideManager.getInstance().loadBitmapIntoImageView(
                        info?.thumbnailImage, mImageThumbnail
                    )
                    // A missing episode counts as progress 0, which shows the mask; only a
                    // negative progress hides it.
                    val progress = info?.episodeProgress ?: 0f
                    mContainerMask.visibility = if (progress < 0) View.GONE else View.VISIBLE
                }
                // A new listener is set on every bind and captures the holder, not the position,
                // so a click reports whatever the holder is bound to at that moment.
                holder.itemView.setOnClickListener {
                    itemClickEpisodeSubject.onNext(viewHolder)
                }
            }
            VIEW_TYPE_DA -> {
                // The cast holds because getItemViewType returns VIEW_TYPE_DA only for HomeDaInfo
                // items.
                val daInfo = getItem(position) as HomeDaInfo
                (holder as AdvertisementHolder).apply {
                    val context = holder.itemView.context
                    // Runs on every ad bind; the view's context is cast to FragmentActivity, so
                    // any other kind of context throws ClassCastException.
                    createAdLoader(
                            context as FragmentActivity, "ad.type.home",
                            daInfo.postfixADKey
                        )
                    if (!isLoadAd) {
                        isLoadAd = true
                        bindView(daInfo, true)
                    } else bindView(daInfo)
                }
            }
        }
    }

    /**
     * Any other subclass falls through to VIEW_TYPE_EMPTY; VIEW_TYPE_LOADING is never returned
     * here.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is HomeHeader -> VIEW_TYPE_HEADER // header
            is HomeDaInfo -> VIEW_TYPE_DA // ad
            is HomeEpisodeInfo -> VIEW_TYPE_NORMAL // leaguetoon
            else -> VIEW_TYPE_EMPTY
        }
    }

    /**
     * Header and empty rows inflate the same layout and differ only in the header's height; every
     * other type gets an episode holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val headerView =
                    LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                headerView.layoutParams.height = headerHeight
                EmptyHolder(headerView)
            }
            VIEW_TYPE_DA -> {
                val advertisementView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_advertisement_view, parent, false)
                AdvertisementHolder(advertisementView)
            }
            VIEW_TYPE_EMPTY -> {
                val emptyView =
                    LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                EmptyHolder(emptyView)
            }
            else -> {
                val normalView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.leaguetoon_home_list_item_view, parent, false)
                LeaguetoonHomeHolder(normalView)
            }
        }
    }

    /**
     * Clears the thumbnail load through GlideManager for episode holders and unbinds ad holders;
     * other holders need no cleanup.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is LeaguetoonHomeHolder) {
            GlideManager.getInstance().clear(holder.mImageThumbnail)
        }
        else if (holder is AdvertisementHolder) {
            holder.unbindView()
        }
    }

    /**
     * Linear scan that returns the first matching episode, or NO_POSITION when none matches or the
     * list is empty.
     */
    override fun getEpisodeViewPosition(episodeId: Long): Int {
        val itemCount = itemCount
        for (i in 0 until itemCount) {
            val item = getItem(i)
            if (item is HomeEpisodeInfo && item.episodeId == episodeId) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Returns null for negative positions and for positions that do not hold an episode.
     */
    override fun getEpisodeImageUrl(position: Int): String? {
        val info = getLeaguetoonEpisode(position)
        return if (info != null) {
            info.thumbnailImage
        } else {
            null
        }
    }

    /**
     * Negative positions return null without calling getItem; positions past the end are still
     * passed to getItem.
     */
    fun getLeaguetoonEpisode(position: Int) : HomeEpisodeInfo? {
        if (position < 0) {
            return null
        }
        val item = getItem(position)
        return if (item is HomeEpisodeInfo) item else null
    }

    /**
     * With spanSize 3, for example, the header, ad and empty rows each take a full row, while
     * episodes sit three per row.
     */
    fun getItemColumnSpan(position: Int):Int{
        val viewType = getItemViewType(position)
        return when(viewType){
            VIEW_TYPE_HEADER -> spanSize
            VIEW_TYPE_DA -> spanSize
            VIEW_TYPE_NORMAL -> 1
            VIEW_TYPE_LOADING -> spanSize
            VIEW_TYPE_EMPTY -> spanSize
            else -> 1
        }
    }

    fun setHeaderHeight(height: Int) {
        this.headerHeight = height
    }

    /**
     * Reports the ad only when it sits at FIRST_HOLDER_POSITION (index 1); it returns null if
     * there are one or fewer items or another type is at that index.
     */
    val daInfo: HomeDaInfo?
        get() {
            val itemCount = itemCount
            if (itemCount <= FIRST_HOLDER_POSITION) {
                return null
            }
            val item = getItem(FIRST_HOLDER_POSITION)
            return if (item is HomeDaInfo) item else null
        }

    /**
     * The views are looked up once, when the holder is created, and reused on every bind.
     */
    class LeaguetoonHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mContainerMask: ImageView = itemView.findViewById(R.id.id_container_mask)
        var mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        var mTextEpisode: TextView = itemView.findViewById(R.id.id_text_episode)
        var mTextDate: TextView = itemView.findViewById(R.id.id_text_date)

    }

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_DA = 1
        const val VIEW_TYPE_NORMAL = 2
        const val VIEW_TYPE_EMPTY = 3
        const val VIEW_TYPE_LOADING = 4
        const val FIRST_HOLDER_POSITION = 1
        val diffCallback: DiffUtil.ItemCallback<HomeLeaguetoonViewData> = object :
            DiffUtil.ItemCallback<HomeLeaguetoonViewData>() {
            override fun areItemsTheSame(
                oldItem: HomeLeaguetoonViewData,
                newItem: HomeLeaguetoonViewData
            ): Boolean {
                // Identity is decided by dataSourceKey alone, so an item whose key stays the same
                // is updated in place instead of being removed and inserted.
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(
                oldItem: HomeLeaguetoonViewData,
                newItem: HomeLeaguetoonViewData
            ): Boolean {
                // Uses equals, so a row is rebound only when equals reports a difference.
                return oldItem == newItem
            }
        }
    }
}
