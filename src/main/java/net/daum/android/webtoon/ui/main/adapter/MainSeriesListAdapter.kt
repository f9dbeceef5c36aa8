/*
 * Adapts a list of MainSeriesViewData rows into a RecyclerView of series cards, ad slots, a header
 * spacer and loading rows. getItemViewType maps each row's subtype to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The header row
 * at position 0 decides how each series card's episode line and icon are drawn. Ad rows depend on
 * the owner fragment's lifecycle, a per-position "already loaded" map and AD_KEY, all of which
 * resetData clears together. Header and card taps leave through two Rx subjects.
 */
package net.daum.android.webtoon.ui.main.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import kotlin.NoWhenBranchMatchedException
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData.SeriesDaInfo
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData.SeriesHeader
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData.SeriesItem
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData.SeriesLoading
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData.SeriesMoreLoading
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.framework.viewmodel.main.ApiType
import net.daum.android.webtoon.framework.viewmodel.main.SortType
import net.daum.android.webtoon.ui.ad.ListAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager
import net.daum.android.webtoon.ui.common.EmptyHolder
import net.daum.android.webtoon.ui.common.EmptyLoadingHolder
import net.daum.android.webtoon.ui.common.HeaderHolder

class MainSeriesListAdapter : MainBaseAdapter() {

    companion object {
        /**
         * Shared key that groups this list's ad slots in WebtoonAdManager and in each ad holder's
         * lifecycle registration.
         */
        const val AD_KEY = "MainSeries"
    }

    /**
     * Series cards use this type, and getItemId relies on it to tell cards apart from all other
     * rows.
     */
    private var VIEW_TYPE_NORMAL: Int = 0

    private val VIEW_TYPE_AD: Int = 2

    /**
     * Held weakly so the adapter does not keep the fragment alive; once it is cleared, ad rows are
     * neither bound nor unbound.
     */
    private var weakRefFragment: WeakReference<Fragment>? = null

    /**
     * Must be called before ad rows bind, because ad binding returns early while no fragment is
     * set.
     */
    fun setOwnerFragment(fragment: Fragment) {
        weakRefFragment = WeakReference(fragment)
    }

    /**
     * Keyed by adapter position: true once the ad at that position has been bound the first time.
     */
    private val adLoadedMap = SparseBooleanArray()

    /**
     * Emits the constant 1 on each header tap; subscribers only learn that a tap happened.
     */
    private val itemClickHeaderSubject: PublishSubject<Int> = PublishSubject.create()

    val itemClickHeaderObservable: Observable<Int>
        get() = itemClickHeaderSubject

    /**
     * Emits the holder itself, so subscribers can read its position and thumbnail view.
     */
    private val itemClickSubject: PublishSubject<MainSeriesHolder> = PublishSubject.create()

    val itemClickObservable: Observable<MainSeriesHolder>
        get() = itemClickSubject

    override fun getItem(position: Int): MainSeriesViewData {
        return super.getItem(position) as MainSeriesViewData
    }

    /**
     * Returns null for header, loading and ad rows instead of throwing like getItem's cast.
     */
    fun getSeriesItem(position: Int): SeriesItem? {
        return super.getItem(position) as? SeriesItem
    }

    // -4000: header, -2000: loading, -3000: more loading
    override fun getItemViewType(position: Int): Int {
        // Position 0 is treated as the header whatever data sits there.
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }

        // Any row subtype not listed here throws, so new MainSeriesViewData kinds need a branch.
        return when (getItem(position)) {
            is SeriesHeader -> VIEW_TYPE_HEADER
            is SeriesLoading -> VIEW_TYPE_LOADING
            is SeriesMoreLoading -> VIEW_TYPE_MORE_LOADING
            is SeriesItem -> VIEW_TYPE_NORMAL
            is SeriesDaInfo -> {
                VIEW_TYPE_AD
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        // Any type not matched below, including VIEW_TYPE_NORMAL, gets a series card.
        return if (viewType == VIEW_TYPE_LOADING) {
            val layoutView = parent.inflate(R.layout.main_empty_loading_view)
            // The full-screen loading row is made taller than the list by splash_end_height, so
            // the list scrolls under the splash area.
            layoutView.layoutParams.height = parent.measuredHeight + parent.context.resources.getDimensionPixelSize(R.dimen.splash_end_height)

            EmptyLoadingHolder(layoutView)
        } else if (viewType == VIEW_TYPE_AD) {
            val holder = parent.inflate(R.layout.main_ad_view)
            ListAdvertisementHolder(holder)
        } else if (viewType == VIEW_TYPE_HEADER) {
            val holder = parent.inflate(R.layout.main_empty_view)
            HeaderHolder(holder)
        } else if (viewType == VIEW_TYPE_MORE_LOADING) {
            val holder = parent.inflate(R.layout.main_more_loading_view)
            EmptyHolder(holder)
        } else {
            val holder = parent.inflate(R.layout.main_series_item_view)
            MainSeriesHolder(holder)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first; the branches below only add type-specific setup.
        super.onBindViewHolder(holder, position)
        when (holder.itemViewType) {
            VIEW_TYPE_LOADING -> {
                val loadingHolder = holder as EmptyLoadingHolder
                val loadingProgressView = loadingHolder.mLoadingProgress
                // -1f means no position has been set yet, so the default dimension offset is used.
                val defaultTransY = if (loadingViewY == -1f) {
                    AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.main_loading_view_default_trans_y).toFloat()
                } else {
                    loadingViewY
                }
                loadingProgressView.translationY = defaultTransY
                loadingProgressView.setManualStartStop(true)
                // Stored weakly in the base-class field so the adapter does not keep the recycled
                // view alive.
                weakRefLoadingView = WeakReference(loadingHolder.mLoadingProgress)

            }
            VIEW_TYPE_HEADER -> {
                val headerHolder = holder as HeaderHolder
                // The spacer height comes from the base class's headerHeight.
                headerHolder.itemView.layoutParams.height = headerHeight

                headerHolder.itemView.setOnClickListener {
                    itemClickHeaderSubject.onNext(1)
                }
            }
            VIEW_TYPE_AD -> {
                val adHolder = holder as ListAdvertisementHolder
                // With no fragment or lifecycle, binding stops here and the ad stays empty.
                weakRefFragment?.get()?.lifecycle?.apply {
                    adHolder.setLifecycle(this, AD_KEY, position.toString())
                } ?: (return)
                val seriesData = getItem(position) as SeriesDaInfo
                // The first bind at a position uses bindView's default argument; later rebinds at
                // that position pass false.
                if (!adLoadedMap[position]) {
                    adLoadedMap.put(position, true)
                    adHolder.bindView(seriesData.daInfo)
                } else {
                    adHolder.bindView(seriesData.daInfo, false)
                }
            }
            VIEW_TYPE_NORMAL -> {
                val seriesHolder = holder as MainSeriesHolder

                // Header settings such as apiType and sortType steer every card's episode text and
                // icon below.
                val header = getItem(0) as? SeriesHeader
                val item = getItem(position) as SeriesItem

                // With no header the data is reported but binding goes on: every header test is
                // false, so cards fall through to the entry or episode branches.
                if (header == null) {
                    FirebaseCrashlytics.getInstance().recordException(
                            WebtoonException("position : $position, title : ${item.title}, list size : ${currentList.size}, currentList : $currentList"))
                }

                // 제목
                holder.mTextTitle.text = item.title

                // 에피소드
                val textEpisode = seriesHolder.mTextEpisode
                val resource = textEpisode.resources
                // The order matters: the new-series list wins over sort type, and sort type wins
                // over the entry-webtoon tag.
                if (header?.apiType == ApiType.New) {
                    // 신규 연재
                    textEpisode.text = item.genreAndCopy
                    textEpisode.setTextColor(resource.getColorFromId(R.color.gray_5f))
                } else if (header?.sortType == SortType.Ranking) {
                    // 랭킹 탭
                    textEpisode.text = "${position}위"
                    // Position is used as the rank because the header takes position 0. Position 1
                    // shows "1위" and positions 1 to 3 are red, so position 4 is gray.
                    textEpisode.setTextColor(if (position <= 3) resource.getColorFromId(R.color.red)
                    else resource.getColorFromId(R.color.gray_5f))
                } else if (header?.sortType == SortType.Score) {
                    // 평점순
                    val score = item.score
                    // Two decimal places are kept, so a score of 9.876 shows as "평점 9.88".
                    val scoreStr = String.format("%.2f", score) // roundOff
                    textEpisode.text = "평점 $scoreStr"
                    textEpisode.setTextColor(resource.getColorFromId(R.color.red))
                } else if (item.isEntryWebtoon) {
                    // 응모 웹툰
                    textEpisode.text = item.tag
                    textEpisode.setTextColor(resource.getColorFromId(R.color.red))
                } else {
                    // 그 외
                    textEpisode.text = item.episodeTitle
                    textEpisode.setTextColor(resource.getColorFromId(R.color.gray_5f))
                }

                // 작가 이름
                seriesHolder.mTextArtist.text = item.artistsName

                // 업데이트, 휴재, 신규 연재 아이콘
                val imageUp = seriesHolder.mImageUp
                // The new-series list hides the icon. Elsewhere updated wins over rest, which wins
                // over new entry: an item that is both updated and resting shows ico_up.
                imageUp.visibility = if (header?.apiType == ApiType.New) {
                    View.GONE
                } else {
                    if (item.isUpdated) {
                        imageUp.setImageResource(R.drawable.ico_up)
                        View.VISIBLE
                    } else if (item.isRest) {
                        imageUp.setImageResource(R.drawable.ico_zz)
                        View.VISIBLE
                    } else if (item.isNewEntry) {
                        imageUp.setImageResource(R.drawable.ico_new_series)
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                // 성인 19
                seriesHolder.mImageAdult.visibility = if (item.ageGrade < 19) View.GONE else View.VISIBLE

                // 작품 썸네일
                seriesHolder.mImageThumbnail.transitionName = "transition:main:series:$position"

                // 이미지 로딩
                GlideManager.getInstance().loadImageIntoImageView(item.thumbnailImage, seriesHolder.mImageThumbnail)

                // 아이템 클릭
                seriesHolder.itemView.setOnClickListener {
                    // Each bind sets a fresh listener, replacing the one a recycled holder still
                    // carried.
                    itemClickSubject.onNext(seriesHolder)
                }
            }
        }
    }

    /**
     * Undoes per-type bind work before a holder is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            // Stops any pending thumbnail load so a late image cannot land on the reused card.
            VIEW_TYPE_NORMAL -> {
                val seriesHolder = holder as MainSeriesHolder
                // Glide
                GlideManager.getInstance().clear(seriesHolder.mImageThumbnail)
            }
            VIEW_TYPE_AD -> {
                (holder as ListAdvertisementHolder).apply {
                    // As in binding, a missing fragment returns early, and then unbindView is
                    // skipped too.
                    weakRefFragment?.get()?.lifecycle?.apply {
                        removeLifecycle(this)
                    } ?: (return)
                    unbindView()
                }
            }
        }
    }

    /**
     * Cards use their contentId. Other rows return their view type as the id, so each non-card
     * type yields one constant id.
     */
    override fun getItemId(position: Int): Long {
        val viewType = getItemViewType(position)
        if (viewType != VIEW_TYPE_NORMAL) {
            return viewType.toLong()
        }
        val item = getItem(position) as SeriesItem
        return item.contentId
    }

    /**
     * Call this when the list data is replaced: the position-keyed ad flags would otherwise mark
     * new ads as already loaded.
     */
    fun resetData() {
        clearPendingViewHolder()
        // MEMO: ad
        adLoadedMap.clear()
        // Resets the manager's ad state under AD_KEY, and then removes that key's lifecycle
        // observers if the fragment still exists.
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)
        weakRefFragment?.get()?.lifecycle?.run {
            WebtoonAdManager.getInstance().rangeRemoveLifecycleObserver(this, AD_KEY)
        }
    }

    /**
     * Looks up every card subview once when the holder is created, so binding does not search the
     * view tree.
     */
    class MainSeriesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mTextTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_title)
        val mTextEpisode: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_episode)
        val mTextArtist: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_artist)
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mImageUp: ImageView = itemView.findViewById(R.id.id_img_up)
        val mImageAdult: ImageView = itemView.findViewById(R.id.id_img_adult)
    }

    /**
     * The card height the base class uses for its layout math, read from the main_series_height
     * dimension.
     */
    override fun getViewHolderHeight(): Int {
        return AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.main_series_height)
    }

    override fun isContainLoadingView(): Boolean {
        // True only when there are at least two rows and row 1 is the full loading view, as in
        // header plus loading.
        return itemCount >= 2 && getItemViewType(1) == VIEW_TYPE_LOADING
    }
}
