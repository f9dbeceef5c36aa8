/*
 * Adapter for the main pick list. It maps each MainPickViewData subtype to a view type, inflates a
 * matching holder, fills it on bind and sends row clicks out through Rx subjects. Ad rows need the
 * owner fragment set through setOwnerFragment; without it they are neither bound nor unbound. Each
 * ad position is fully loaded only on its first bind, and that memory lasts until resetData clears
 * it. Recycled league and collection rows have their Glide requests cleared.
 */
package net.daum.android.webtoon.ui.main.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.ui.ad.ListAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager
import net.daum.android.webtoon.ui.common.EmptyHolder
import net.daum.android.webtoon.ui.common.EmptyLoadingHolder
import net.daum.android.webtoon.ui.common.HeaderHolder

class MainPickAdapter : MainBaseAdapter() {

    // region variables
    private var weakRefFragment: WeakReference<Fragment>? = null
    internal var ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1.0f)

    // 광고 로드 구분 관차를 위한 변수 (게시글 로드마다 최초 1회만 로드 하기위해)
    private val adLoadedMap = SparseBooleanArray()

    /**
     * PublishSubject sends only to current subscribers, so clicks made before a subscriber
     * attaches are lost.
     */
    private val itemClickHeaderSubject = PublishSubject.create<Int>()
    private val leagueItemClickSubject = PublishSubject.create<MainPickViewData.PickLeagueItem>()
    private val collectionItemClickSubject = PublishSubject.create<MainPickViewData.PickCollectionItem>()
    // endregion

    companion object {
        // getItemViewType returns these for item subtypes, and getItemId reuses them as IDs for
        // the ad row.
        private const val VIEW_TYPE_COLLECTION = 4
        private const val VIEW_TYPE_LEAGUE = 5
        private const val VIEW_TYPE_AD = 6

        // This is the shared key for the ad lifecycle binding, the range reset and observer
        // removal in resetData.
        const val AD_KEY = "MainPick"
    }

    // Negative view types (-4000 header, -2000 / -3000 loading items, -1000 full height loading) are shared with the base adapter.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first, then this method fills the holder by view type.
        super.onBindViewHolder(holder, position)
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                (holder as HeaderHolder).itemView.also { header ->
                    header.layoutParams.height = headerHeight
                    header.setOnClickListener {
                        // The header click always emits the fixed value 4, whatever the position.
                        itemClickHeaderSubject.onNext(4)
                    }
                }
            }

            VIEW_TYPE_EMPTY -> {
                (holder as EmptyLoadingHolder).mLoadingProgress.also { loadingView ->
                    loadingView.translationY =
                            if (loadingViewY == -1.0f) {
                                AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.main_loading_view_default_trans_y).toFloat()
                            } else {
                                loadingViewY
                            }
                    // The reference is weak, so the base field does not keep a detached progress
                    // view alive.
                    loadingView.setManualStartStop(true)
                    weakRefLoadingView = WeakReference(holder.mLoadingProgress)
                }
            }

            VIEW_TYPE_LEAGUE -> {
                val item = getItem(position) as MainPickViewData.PickLeagueItem
                val league = holder as MainPickLeaguetoonHolder

                league.mTextTitle.text = item.contentTitle
                league.mTextArtist.text = item.artistNames
                league.mTextEpisodeTitle.text = item.tag
                // GONE rather than INVISIBLE, so a row that is not updated leaves no space for the
                // badge.
                league.mImageUp.visibility = if (item.updated) View.VISIBLE else View.GONE
                GlideManager.getInstance().loadBitmapIntoImageView(item.thumbnailImageUrl, league.mImageThumbnail)
                // The listener is set again on every bind, so a recycled holder emits the item it
                // now shows, not its earlier one.
                league.itemView.setOnClickListener {
                    leagueItemClickSubject.onNext(item)
                }
            }

            VIEW_TYPE_AD -> {
                val collection = holder as ListAdvertisementHolder
                // If the fragment was never set or has been collected, the ad row is left as it
                // was and not bound.
                val fragment = weakRefFragment?.get() ?: return

                collection.setLifecycle(fragment.lifecycle, AD_KEY, position.toString())
                val adInfo = getItem(position) as MainPickViewData.PickLeagueDaInfo
                // The flag is keyed by adapter position, not by item. The first bind at position 6
                // calls bindView(daInfo). Scrolling away and back calls bindView(daInfo, false)
                // until resetData clears the map.
                if (!adLoadedMap.get(position)) {
                    adLoadedMap.put(position, true)
                    collection.bindView(adInfo.daInfo)
                } else {
                    collection.bindView(adInfo.daInfo, false)
                }
            }

            VIEW_TYPE_COLLECTION -> {
                val item = getItem(position) as MainPickViewData.PickCollectionItem
                (holder as MainPickCollectionHolder).also { collection ->
                    collection.mTextTitle.text = item.contentTitle
                    collection.mTextWebtoons.text = item.tag
                    GlideManager.getInstance().loadImageIntoImageView(item.thumbnailImageUrl, collection.mImageThumbnail)
                    collection.itemView.setOnClickListener {
                        collectionItemClickSubject.onNext(item)
                    }
                }
            }
        }
    }

    // listener
    fun getItemClickHeaderObservable(): Observable<Int> {
        return itemClickHeaderSubject
    }

    fun getLeagueItemClickObservable(): Observable<MainPickViewData.PickLeagueItem> {
        return leagueItemClickSubject
    }

    fun getCollectionItemClickObservable(): Observable<MainPickViewData.PickCollectionItem> {
        return collectionItemClickSubject
    }

    fun setOwnerFragment(fragment: Fragment) {
        weakRefFragment = WeakReference(fragment)
    }

    /**
     * Every item is cast to MainPickViewData, so any other type in the base list throws
     * ClassCastException.
     */
    override fun getItem(position: Int): MainPickViewData {
        return super.getItem(position) as MainPickViewData
    }

    override fun getItemViewType(position: Int): Int {
        // This `when` has no else branch, so it compiles only while the branches cover every
        // subtype. Adding a subtype needs a branch here.
        return when (getItem(position)) {
            is MainPickViewData.PickHeader -> VIEW_TYPE_HEADER
            is MainPickViewData.PickLoading -> VIEW_TYPE_EMPTY
            is MainPickViewData.PickMoreLoading -> VIEW_TYPE_LOADING
            is MainPickViewData.PickLeagueItem -> VIEW_TYPE_LEAGUE
            is MainPickViewData.PickLeagueDaInfo -> VIEW_TYPE_AD
            is MainPickViewData.PickCollectionItem -> VIEW_TYPE_COLLECTION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // `inflater` is created once per call, while some branches below call
            // LayoutInflater.from again. The result is the same.
            VIEW_TYPE_COLLECTION -> {
                val view = inflater.inflate(R.layout.main_pick_collection_list_item, parent, false)
                MainPickCollectionHolder(view)
            }

            VIEW_TYPE_LEAGUE -> {
                val view = inflater.inflate(R.layout.main_pick_leaguetoon_list_item, parent, false)
                MainPickLeaguetoonHolder(view)
            }
            VIEW_TYPE_HEADER -> {
                // The header uses a plain empty layout, and its height is set to headerHeight on
                // each bind.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                HeaderHolder(view)
            }

            VIEW_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_loading_view, parent, false).apply {
                    with (layoutParams) {
                        // The loading row is taller than the list: a 1600 px parent plus a 200 px
                        // dimension gives 1800 px. If the parent has not been measured yet, only
                        // the dimension is used.
                        height = parent.measuredHeight + parent.context.resources.getDimensionPixelSize(R.dimen.splash_end_height)
                    }
                }
                EmptyLoadingHolder(view)

            }

            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_more_loading_view, parent, false)
                EmptyHolder(view)
            }

            VIEW_TYPE_AD -> {
                val view = inflater.inflate(R.layout.main_ad_view, parent, false)
                ListAdvertisementHolder(view)
            }

            else -> {
                // Unknown view types fall back to a leaguetoon holder and do not crash.
                val view = inflater.inflate(R.layout.main_pick_leaguetoon_list_item, parent, false)
                MainPickLeaguetoonHolder(view)
            }
        }
    }

    /**
     * Clearing Glide stops pending loads and leaves no old thumbnail behind when the holder shows
     * another item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            VIEW_TYPE_COLLECTION -> {
                (holder as MainPickCollectionHolder).also { collection ->
                    GlideManager.getInstance().clear(collection.mImageThumbnail)
                }
            }

            VIEW_TYPE_LEAGUE -> {
                (holder as MainPickLeaguetoonHolder).also { league ->
                    GlideManager.getInstance().clear(league.mImageThumbnail)
                }
            }

            VIEW_TYPE_AD -> {
                // If the fragment is gone, the ad holder keeps its lifecycle link and is not
                // unbound.
                val fragment = weakRefFragment?.get() ?: return
                (holder as ListAdvertisementHolder).apply {
                    removeLifecycle(fragment.lifecycle)
                    unbindView()
                }
            }
            else -> { /* Do nothing */ }
        }
    }

    override fun getItemId(position: Int): Long {
        // List rows use their position as ID, so position 3 gives 3. Other rows use their view
        // type, so every header shares one ID.
        return when (getItemViewType(position)) {
            VIEW_TYPE_LEAGUE, VIEW_TYPE_COLLECTION -> position.toLong()
            else -> getItemViewType(position).toLong()
        }
    }

    /**
     * View lookups run once per inflated view and not on every bind.
     */
    class MainPickLeaguetoonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        internal var mTextEpisodeTitle: TextView = itemView.findViewById(R.id.id_text_episode_title)
        internal var mTextArtist: TextView = itemView.findViewById(R.id.id_text_artist)
        internal var mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        internal var mImageUp: ImageView = itemView.findViewById(R.id.id_img_up)
    }

    class MainPickCollectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        internal var mTextWebtoons: TextView = itemView.findViewById(R.id.id_text_webtoons)
        internal var mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
    }

    /**
     * The forgotten ad positions and the range reset for AD_KEY make every ad load fresh after new
     * data. Lifecycle observers are removed only while the fragment is still reachable.
     */
    fun resetData() {
        clearPendingViewHolder()
        adLoadedMap.clear()
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)
        val fragment = weakRefFragment?.get() ?: return
        WebtoonAdManager.getInstance().rangeRemoveLifecycleObserver(fragment.lifecycle, AD_KEY)
    }

    /**
     * This is the fixed pick row height from resources, given to the base class.
     */
    override fun getViewHolderHeight(): Int = AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.main_pick_height)

    override fun isContainLoadingView(): Boolean {
        // Only index 1 is checked: [header, loading] gives true, and a list of fewer than two
        // items gives false.
        return if (itemCount < 2) false else getItemViewType(1) == VIEW_TYPE_EMPTY
    }
}
