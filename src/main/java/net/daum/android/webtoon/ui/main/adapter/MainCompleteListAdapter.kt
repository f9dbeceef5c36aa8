/*
 * Builds the rows of a main-screen list backed by MainCompleteViewData. Each item's subtype picks
 * a view type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it in. Row 0 is treated as the header, and normal rows read that header's sort type to
 * decide what their second text line shows. Row and header clicks go out through two
 * PublishSubjects. Ad rows bind only after setOwnerFragment has supplied a live fragment,
 * adLoadedMap records which positions have had a first full ad bind, and resetData clears that
 * record along with the ad manager's state for AD_KEY.
 */
package net.daum.android.webtoon.ui.main.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.Locale
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.complete.MainCompleteViewData
import net.daum.android.webtoon.framework.util.NumberUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.viewmodel.main.SortType
import net.daum.android.webtoon.ui.ad.ListAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager
import net.daum.android.webtoon.ui.common.EmptyHolder
import net.daum.android.webtoon.ui.common.EmptyLoadingHolder
import net.daum.android.webtoon.ui.common.HeaderHolder
import net.daum.android.webtoon.ui.main.MainCompleteFragment

class MainCompleteListAdapter : MainBaseAdapter() {
    companion object {
        /**
         * Groups this adapter's ads in WebtoonAdManager and in
         * ListAdvertisementHolder.setLifecycle, so resetData can reset them together.
         */
        const val AD_KEY = "MainComplete"
    }

    /**
     * Header, full loading and more-loading rows use the literal codes -4000, -1000 and -3000
     * instead of these fields, so these values must stay different from those codes.
     */
    private val VIEW_TYPE_AD = 4
    private var VIEW_TYPE_NORMAL = 0
    private val VIEW_TYPE_BOTTOM = 5

    /**
     * Held weakly so the adapter does not keep the fragment alive; when it is null or cleared, ad
     * binding and ad recycling are skipped.
     */
    private var weakRefFragment: WeakReference<Fragment>? = null
    /**
     * Keyed by adapter position; a missing key reads as false, so the first bind at a position is
     * a full bind and later binds pass false.
     */
    private val adLoadedMap = SparseBooleanArray()
    /**
     * Emits the clicked holder rather than its item, so subscribers look the row up from the
     * holder.
     */
    private val itemClickSubject: PublishSubject<MainCompleteHolder> = PublishSubject.create()
    /**
     * Every header click emits the constant 3.
     */
    private val itemClickHeaderSubject: PublishSubject<Int> = PublishSubject.create()

    val itemClickHeaderObservable: Observable<Int>
        get() = itemClickHeaderSubject
    val itemClickObservable: Observable<MainCompleteHolder>
        get() = itemClickSubject

    /**
     * Narrows the base item type; any other stored type fails the cast with ClassCastException.
     */
    override fun getItem(position: Int): MainCompleteViewData {
        return super.getItem(position) as MainCompleteViewData
    }

    /**
     * Must run before ad rows bind, otherwise their bind step returns early and the ad stays
     * empty.
     */
    fun setOwnerFragment(mainCompleteFragment: MainCompleteFragment) {
        weakRefFragment = WeakReference(mainCompleteFragment as Fragment)
    }

    /**
     * Position 0 returns the header code whatever its item is. The when has no else branch, so
     * every MainCompleteViewData subtype needs a branch here.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return -4000
        return when (getItem(position)) {
            is MainCompleteViewData.CompleteHeader -> -4000
            is MainCompleteViewData.CompleteItem -> VIEW_TYPE_NORMAL
            is MainCompleteViewData.CompleteLoading -> -1000
            is MainCompleteViewData.CompleteDaInfo -> VIEW_TYPE_AD
            is MainCompleteViewData.CompleteMoreLoading -> -3000
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes are checked in order, and anything unmatched falls through to the normal item
        // layout at the end.
        if (viewType == -4000) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
            return HeaderHolder(view)
        } else if (viewType == -1000) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_loading_view, parent, false)
            // Example: with a parent measured at 1800 px and a splash_end_height of 200 px, the
            // loading row is 2000 px tall.
            val params = view.layoutParams
            // 로딩 뷰의 높이는 부모 높이에 스플래시 화면의 End view 높이를 더한 값으로 한다
            params.height = parent.measuredHeight + parent.context.resources.getDimensionPixelSize(R.dimen.splash_end_height)
            return EmptyLoadingHolder(view)
        } else if (viewType == -2000 || viewType == -3000) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_more_loading_view, parent, false)
            return EmptyHolder(view)
        } else if (viewType == VIEW_TYPE_NORMAL) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_complete_item_view, parent, false)
            return MainCompleteHolder(view)
        } else if (viewType == VIEW_TYPE_AD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_ad_view, parent, false)
            return ListAdvertisementHolder(view)
        } else if (viewType == VIEW_TYPE_BOTTOM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
            // The bottom spacer takes its height from getViewHolderHeight, the
            // main_complete_height dimension.
            view.layoutParams.height = getViewHolderHeight()
            return EmptyHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_complete_item_view, parent, false)
        return MainCompleteHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewType = getItemViewType(position)
        if (viewType == -4000) {
            val view = (holder as HeaderHolder).itemView
            // Set on every bind because holders are reused and headerHeight comes from the base
            // class.
            view.layoutParams.height = headerHeight
            view.setOnClickListener { itemClickHeaderSubject.onNext(3) }
        } else if (viewType == -1000) {
            val emptyHolder = holder as EmptyLoadingHolder
            val loadingProgress = emptyHolder.mLoadingProgress
            val defTranslateY: Float
            // A loadingViewY of -1f means no position has been saved yet, so the dimension default
            // is used. Any other value is reapplied so the spinner keeps its offset.
            if (loadingViewY == -1f) {
                defTranslateY = AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.main_loading_view_default_trans_y).toFloat()
            } else {
                defTranslateY = loadingViewY
            }
            loadingProgress.translationY = defTranslateY
            loadingProgress.setManualStartStop(true)
            // Stores the spinner in the inherited weak field, so other code can reach it without
            // holding the holder.
            weakRefLoadingView = WeakReference(emptyHolder.mLoadingProgress)
        } else if (viewType == VIEW_TYPE_BOTTOM || viewType == -2000) {
            // 하단 여백과 더보기 로딩 뷰는 바인딩할 내용이 없다
        } else if (viewType == VIEW_TYPE_NORMAL) {
            // The sort type lives on the header at row 0. If that row is not a CompleteHeader,
            // header becomes null, the row falls to the genre-text branch, and the list state is
            // sent to Crashlytics as a non-fatal report.
            val newHeader = getItem(0)
            val header = if (newHeader is MainCompleteViewData.CompleteHeader) newHeader else null
            val info = getItem(position) as MainCompleteViewData.CompleteItem
            if (header !is MainCompleteViewData.CompleteHeader) {
                FirebaseCrashlytics.getInstance().recordException(WebtoonException("position : $position, title : ${info.title}, list size : ${currentList.size}, currentList : $currentList"))
            }
            val timeOnHolder = holder as MainCompleteHolder
            timeOnHolder.mTextTitle.text = info.title
            val textDateSort = timeOnHolder.mTextSortContent
            when (header?.sortType) {
                SortType.ViewCount -> {
                    // A null viewCount is shown as 0.
                    textDateSort.text = String.format("조회 %s", NumberUtils.getTextNum(info.viewCount?.toLong() ?: 0))
                    textDateSort.setTextColor(textDateSort.resources.getColorFromId(R.color.shape_circle_color))
                }
                SortType.Score -> {
                    // Locale.KOREAN keeps the decimal point fixed, so a score of 4.5 shows as "평점
                    // 4.50".
                    textDateSort.text = String.format(Locale.KOREAN, "평점 %.2f", info.score)
                    textDateSort.setTextColor(textDateSort.resources.getColorFromId(R.color.shape_circle_color))
                }
                else -> {
                    textDateSort.text = info.genreAndCopy
                    textDateSort.setTextColor(textDateSort.resources.getColorFromId(R.color.gray_5f))
                }
            }
            timeOnHolder.mTextArtist.text = info.artistsName
            // Unique per position so a shared-element transition can match this thumbnail.
            timeOnHolder.mImageThumbnail.transitionName = "transition:main:complete:$position"
            // The request is cleared in onViewRecycled, so a reused view does not show an old
            // thumbnail.
            GlideManager.getInstance().loadImageIntoImageView(info.thumbnailImage, timeOnHolder.mImageThumbnail)

            val imageUp = timeOnHolder.mImageUp
            // Visibility is set both ways on every bind because a reused holder may still show the
            // icon from its last row.
            imageUp.visibility = if (info.isRest) {
                imageUp.setImageResource(R.drawable.ico_zz)
                View.VISIBLE
            } else View.GONE
            // For example, ageGrade 19 shows the adult icon and 18 hides it.
            timeOnHolder.mImageAdult.visibility = if (info.ageGrade >= 19) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { itemClickSubject.onNext(timeOnHolder) }
        } else if (viewType == VIEW_TYPE_AD) {
            val advertisementHolder = holder as ListAdvertisementHolder
            // With no fragment, the holder is left unbound.
            if (weakRefFragment == null) return
            val fragment = weakRefFragment!!.get()
            if (fragment != null) {
                // The position string identifies this ad slot within the AD_KEY group.
                advertisementHolder.setLifecycle(fragment.lifecycle, AD_KEY, position.toString())
                val info = getItem(position) as MainCompleteViewData.CompleteDaInfo
                if (!adLoadedMap.get(position)) {
                    adLoadedMap.put(position, true)
                    advertisementHolder.bindView(info.daInfo)
                } else {
                    advertisementHolder.bindView(info.daInfo, false)
                }
            }
        }
    }

    /**
     * Releases per-type resources before a holder is reused. Rows with no resources fall to the
     * empty branch.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            VIEW_TYPE_NORMAL -> {
                val webtoonHolder = holder as MainCompleteHolder
                GlideManager.getInstance().clear(webtoonHolder.mImageThumbnail)
            }
            VIEW_TYPE_AD -> {
                if (weakRefFragment == null) return
                val fragment = weakRefFragment!!.get()
                if (fragment != null) {
                    val adViewHolder = holder as ListAdvertisementHolder
                    // Detaches the lifecycle before unbinding, mirroring setLifecycle in bind. If
                    // the fragment is already gone, both steps are skipped.
                    adViewHolder.removeLifecycle(fragment.lifecycle)
                    adViewHolder.unbindView()
                }
            }
            else -> {
                // 아무것도 하지않는다
            }
        }
    }

    /**
     * Pixel height read from the main_complete_height dimension.
     */
    override fun getViewHolderHeight() = AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.main_complete_height)

    override fun isContainLoadingView(): Boolean {
        // This is true only when the row right after the header is the -1000 row, which is the
        // CompleteLoading type.
        return itemCount >= 2 && getItemViewType(1) == -1000
    }

    /**
     * Ad ids are offset by 100000 so they do not match normal-row ids, which equal the position.
     * For example, an ad at position 7 gets 100007. Other rows use their view-type code, so the
     * header gets -4000.
     */
    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                getItem(position)?.let {
                    position.toLong()
                } ?: -1
            }
            VIEW_TYPE_AD -> {
                position + 100000L
            }
            else -> getItemViewType(position).toLong()
        }
    }

    /**
     * Clearing adLoadedMap makes the next bind at every position a full ad bind again. Lifecycle
     * observers are removed only if the fragment is still reachable.
     */
    fun resetData() {
        clearPendingViewHolder()
        adLoadedMap.clear()
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)
        weakRefFragment?.get()?.let {
            WebtoonAdManager.getInstance().rangeRemoveLifecycleObserver(it.lifecycle, AD_KEY)
        }
    }

    /**
     * Looks each view up once per inflation. The ids must exist in main_complete_item_view, or
     * findViewById returns null and these non-null fields fail.
     */
    class MainCompleteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        var mTextSortContent: TextView = itemView.findViewById(R.id.id_text_sort_content)
        var mTextArtist: TextView = itemView.findViewById(R.id.id_text_artist)
        var mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        var mImageUp: ImageView = itemView.findViewById(R.id.id_img_up)
        var mImageAdult: ImageView = itemView.findViewById(R.id.id_img_adult)
    }
}
