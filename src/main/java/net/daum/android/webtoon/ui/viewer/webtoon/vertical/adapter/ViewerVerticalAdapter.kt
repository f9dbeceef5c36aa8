/*
 * Feeds a vertical episode viewer list: each ViewerWebtoonViewData subtype in the submitted list
 * is mapped to a view type, inflated into a matching holder and bound. Image rows load through
 * GlideManager with a tap-to-retry button, movie rows get a new BrowserWebView, and the ad row is
 * bound through ViewerAdvertisementHolder. Clicks leave the adapter only through the
 * PublishSubjects exposed as Observables. The Lifecycle is held weakly, and movie, ad and cleanup
 * steps stop early once it is gone. isLoadedAd makes only the first ad bind request a load until
 * initAdData clears it, and onViewRecycled releases image requests, ad lifecycles and web views.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.vertical.adapter

import net.daum.android.webtoon.framework.image.DownsampleType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.ViewerImageView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.DiskCacheType
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.DateUtils
import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import net.daum.android.webtoon.ui.ad.ViewerAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager

/**
 * The lifecycle argument is not stored directly; it is wrapped in lifecycleRef, so the web view
 * and ad code below only runs while that reference still resolves.
 */
class ViewerVerticalAdapter constructor(lifecycle: Lifecycle) : ListAdapter<ViewerWebtoonViewData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private const val DEBUG = false

        /**
         * These values are only distinct tags; getItemViewType produces them and
         * onCreateViewHolder and onBindViewHolder switch on them, so all three must change
         * together when a type is added.
         */
        const val TYPE_VIEWER_IMAGE: Int = 0
        const val TYPE_VIEWER_MOVIE: Int = 6000
        const val TYPE_ADVERTISEMENT: Int = 3000
        const val TYPE_PARTICIPICATION: Int = 1000    // 추천/평점/별점
        const val TYPE_BEST_COMMENT: Int = 2000
        const val TYPE_GO_TO_TOP: Int = 5000
        const val TYPE_EMPTY: Int = 4000

        /**
         * Rows are matched by dataSourceKey and then compared with equals, so a row whose key
         * stays the same but whose data changes is rebound in place rather than removed and
         * inserted.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ViewerWebtoonViewData>() {
            override fun areItemsTheSame(oldItem: ViewerWebtoonViewData, newItem: ViewerWebtoonViewData): Boolean {
                return (oldItem.dataSourceKey == newItem.dataSourceKey)
            }

            override fun areContentsTheSame(oldItem: ViewerWebtoonViewData, newItem: ViewerWebtoonViewData): Boolean {
                return (oldItem == newItem)
            }
        }

        /**
         * The same key is passed to the ad holder and to both WebtoonAdManager range calls in
         * initAdData, so they all refer to one ad group.
         */
        const val AD_KEY = "vertical"
    }

    /**
     * A WeakReference keeps this adapter from holding the Lifecycle alive; every reader must
     * handle a cleared reference.
     */
    private val lifecycleRef = WeakReference(lifecycle)

    /**
     * PublishSubject does not replay, so clicks emitted before anyone subscribes to the matching
     * Observable are dropped.
     */
    private val itemClickGoToTopSubject: PublishSubject<Int> = PublishSubject.create()
    val itemClickGoToTopObservable: Observable<Int>
        get() = itemClickGoToTopSubject

    private val itemClickAdvertisementSubject: PublishSubject<Int> = PublishSubject.create()
    val itemClickAdvertisementObservable: Observable<Int>
        get() = itemClickAdvertisementSubject

    private val itemClickRecommendSubject: PublishSubject<Boolean> = PublishSubject.create()
    val itemClickRecommendObservable: Observable<Boolean>
        get() = itemClickRecommendSubject

    private val itemClickScoreSubject: PublishSubject<Float> = PublishSubject.create()
    val itemClickScoreObservable: Observable<Float>
        get() = itemClickScoreSubject

    private val itemClickCommentSubject: PublishSubject<Int> = PublishSubject.create()
    val itemClickCommentObservable: Observable<Int>
        get() = itemClickCommentSubject

    /**
     * False until the first ad bind; that bind requests an ad load and later binds reuse it. Only
     * initAdData sets it back to false.
     */
    private var isLoadedAd = false

    /**
     * Any subtype not listed falls to TYPE_EMPTY and gets a blank row with nothing bound.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        return when (data) {
            is ViewerWebtoonViewData.EpisodeImage -> TYPE_VIEWER_IMAGE
            is ViewerWebtoonViewData.EpisodeMovie -> TYPE_VIEWER_MOVIE
            is ViewerWebtoonViewData.GoToTop -> TYPE_GO_TO_TOP
            is ViewerWebtoonViewData.EpisodeAdvertisement -> TYPE_ADVERTISEMENT
            is ViewerWebtoonViewData.Participation -> TYPE_PARTICIPICATION
            is ViewerWebtoonViewData.BestComment -> TYPE_BEST_COMMENT
            else -> TYPE_EMPTY
        }
    }

    /**
     * Each layout is inflated with attachToRoot false, as RecyclerView attaches the view itself;
     * an unknown viewType also yields an empty holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_VIEWER_IMAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_verticel_image_item_view, parent, false)
                ImageViewHolder(view)
            }
            TYPE_VIEWER_MOVIE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_verticel_movie_item_view, parent, false)
                MovieViewHolder(view)
            }
            TYPE_GO_TO_TOP -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_verticel_go_top_view, parent, false)
                GoToTopViewHolder(view)
            }
            TYPE_ADVERTISEMENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_advertisement_view, parent, false)
                ViewerAdvertisementHolder(view)
            }
            TYPE_PARTICIPICATION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_vertical_participation_view, parent, false)
                ParticipationViewHolder(view)
            }
            TYPE_BEST_COMMENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_best_comment_item_view, parent, false)
                BestCommentViewHolder(view)
            }
            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_empty_view, parent, false)
                EmptyViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewer_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * @param ignoreMemoryCache : memory cache 사용을 하지 않음
     * @param diskCacheStrategy : cache 사용 단계 strategy
     */
    private fun loadImageIntoImageView(image: ViewerWebtoonViewData.EpisodeImage, imgView: net.daum.android.webtoon.customview.widget.ViewerImageView, reloadView: View?, position: Int, ignoreMemoryCache: Boolean = false, diskCacheStrategy: DiskCacheType = DiskCacheType.DATA) {

        // On failure the first callback shows reloadView and installs a click that hides it and
        // calls this method again with the memory cache ignored and DiskCacheType.NONE, so a retry
        // fetches anew; the second callback hides reloadView. Each retry installs the listener
        // again.
        GlideManager.getInstance().loadImageIntoImageView(image.imageUrl, imgView, diskCacheStrategy, DownsampleType.CENTER_INSIDE, image.imageWidth, image.imageHeight, true, null, -1, -1, true, 0.2f, null, null, ignoreMemoryCache, 0, { _ ->
            reloadView?.visibility = View.VISIBLE
            reloadView ?.setOnClickListener { v ->
                v.visibility = View.GONE
                loadImageIntoImageView(image, imgView, reloadView, position, true, DiskCacheType.NONE)
            }
        }, { _ ->
            reloadView?.visibility = View.GONE
        })
    }

    /**
     * Holds the episode image view and the reload button that loadImageIntoImageView shows when a
     * load fails.
     */
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val episodeImageView: net.daum.android.webtoon.customview.widget.ViewerImageView = view.findViewById(R.id.episode_image_view)
        val mBtnReload: View = view.findViewById(R.id.id_btn_reload)
    }

    class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val episodeMovieView: RelativeLayout = view.findViewById(R.id.episode_movie_view)
        /**
         * Set in onBindViewHolder and destroyed in onViewRecycled, so each bound movie row owns at
         * most one tracked web view.
         */
        var webView: BrowserWebView ?= null
    }

    class ParticipationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val recommendCountTextView: TextView = view.findViewById(R.id.id_text_recommend_count)
        val scoreTextView: TextView = view.findViewById(R.id.id_text_score)
        val commentCountTextView: TextView = view.findViewById(R.id.id_text_comment_count)
    }

    class BestCommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val bestImageView: ImageView = view.findViewById(R.id.id_img_best)
        val writerNameTextView: TextView = view.findViewById(R.id.id_text_writer_name)
        val timeTextView: TextView = view.findViewById(R.id.id_text_write_time)
        val contentTextView: TextView = view.findViewById(R.id.id_text_comment)
    }

    class GoToTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each branch casts getItem(position) to the subtype that getItemViewType mapped to that type;
     * TYPE_EMPTY has no branch and binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_VIEWER_IMAGE -> {
                val imageHolder: ImageViewHolder = holder as ImageViewHolder
                val image: ViewerWebtoonViewData.EpisodeImage = getItem(position) as ViewerWebtoonViewData.EpisodeImage

                // A recycled holder may still show the reload button or an old size from a failed
                // or earlier load, so both are reset before setting this image's dimensions and
                // loading.
                imageHolder.episodeImageView.visibility = View.VISIBLE
                imageHolder.mBtnReload.visibility = View.GONE
                imageHolder.episodeImageView.setImageInfo(image.imageWidth, image.imageHeight)

                loadImageIntoImageView(image, imageHolder.episodeImageView, imageHolder.mBtnReload, position)

                // NOTE: 다음 이미지 preload 수행
                if (position > 0) {
                    val nextPos: Int = position + 1
                    if (nextPos < itemCount - 1) {
                        val nextItem: ViewerWebtoonViewData? = getItem(nextPos)
                        (nextItem as? ViewerWebtoonViewData.EpisodeImage) ?.let { nextImage: ViewerWebtoonViewData.EpisodeImage ->
                            GlideManager.getInstance().preLoadImage(nextImage.imageUrl, DiskCacheType.DATA, DownsampleType.CENTER_INSIDE, image.imageWidth, image.imageHeight)
                        }
                    }
                }
            }
            // A new BrowserWebView is built on every bind and removed in onViewRecycled, so the
            // holder's container does not collect old web views.
            TYPE_VIEWER_MOVIE -> {
                val movieHolder: MovieViewHolder = holder as MovieViewHolder
                val movie: ViewerWebtoonViewData.EpisodeMovie = getItem(position) as ViewerWebtoonViewData.EpisodeMovie
                //TODO: 웹 뷰가 아닌 좋은 방법 강구 필요
                val context = holder.itemView.context
                val webView = BrowserWebView(context)
                // If the Lifecycle is gone the bind stops here, and the web view just created is
                // never added or stored.
                val lifecycle: Lifecycle = lifecycleRef.get() ?: return
                webView.initializeWebView(AppWebViewInfo(), lifecycle)
                webView.expandWebViewSetting()

                val widthPixels: Int = AppContextHolder.getContext().resources.displayMetrics.widthPixels
                // The player height is 9/16 of the screen width in integer math, for example 1080
                // px wide gives 9720 / 16 = 607 px.
                val height: Int = (widthPixels.times(9)) / 16
                val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                movieHolder.episodeMovieView.addView(webView, layoutParams)
                webView.loadUrl(movie.imageUrl.orEmpty())
                // Stored so onViewRecycled can call destroyWebView on this exact instance.
                movieHolder.webView = webView
            }
            TYPE_GO_TO_TOP -> {
                // Emits 0 as a plain signal; the value carries no position.
                holder.itemView.setOnClickListener {
                    itemClickGoToTopSubject.onNext(0)
                }
            }
            TYPE_ADVERTISEMENT -> {
                val adHolder: ViewerAdvertisementHolder = holder as ViewerAdvertisementHolder
                val ad: ViewerWebtoonViewData.EpisodeAdvertisement = getItem(position) as ViewerWebtoonViewData.EpisodeAdvertisement
                // The nickname is set before the lifecycle and bind calls, and is set even when
                // the early return below skips the rest.
                adHolder.nickname = ad.webtoonNickname

                val lifecycle: Lifecycle = lifecycleRef.get() ?: return
                adHolder.setLifecycle(lifecycle,  AD_KEY, ad.postfixADKey)
                // Only the first ad bind since creation or since initAdData passes the default
                // load flag; every later bind passes isNeedAdLoad = false.
                if (isLoadedAd.not()) {
                    isLoadedAd = true
                    adHolder.bindView(ad)
                } else {
                    adHolder.bindView(ad, isNeedAdLoad = false)
                }

                // The click listener goes on touchIntercept rather than itemView, and it emits 0.
                adHolder.touchIntercept.setOnClickListener {
                    itemClickAdvertisementSubject.onNext(0)
                }
            }
            TYPE_PARTICIPICATION -> {
                val participationHolder: ParticipationViewHolder = holder as ParticipationViewHolder
                val item: ViewerWebtoonViewData.Participation = getItem(position) as ViewerWebtoonViewData.Participation

                val recommendCountTextView: TextView = participationHolder.recommendCountTextView
                // Selected state and red or black text both follow isRecommended; the click emits
                // the isRecommended value captured at bind time.
                recommendCountTextView.isSelected = item.isRecommended
                recommendCountTextView.text = item.recommendCount.toString()
                recommendCountTextView.setTextColor(if (item.isRecommended) ContextCompat.getColor(AppContextHolder.getContext(), R.color.red) else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                recommendCountTextView.setOnClickListener {
                    itemClickRecommendSubject.onNext(item.isRecommended)
                }

                val scoreTextView: TextView = participationHolder.scoreTextView
                // The score counts as selected when userScore > 0, and the color is read back from
                // isSelected so the two stay in step.
                scoreTextView.isSelected = item.userScore > 0

                // Locale.KOREAN fixes the format to one decimal with a dot, so 9.87 is shown as
                // "9.9" whatever the device locale.
                val score: String = String.format(Locale.KOREAN, "%.1f", item.score)
                scoreTextView.text = score
                scoreTextView.setTextColor(if (scoreTextView.isSelected) ContextCompat.getColor(AppContextHolder.getContext(), R.color.red) else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                scoreTextView.setOnClickListener {
                    // The click emits item.score, the shown value, not userScore.
                    itemClickScoreSubject.onNext(item.score)
                }

                val commentCountTextView: TextView = participationHolder.commentCountTextView
                commentCountTextView.text = item.commentTotalCount.toString()
                commentCountTextView.setOnClickListener {
                    // The comment count click emits commentTotalCount, while the best comment row
                    // emits 0 on the same subject.
                    itemClickCommentSubject.onNext(item.commentTotalCount)
                }
            }
            TYPE_BEST_COMMENT -> {
                val item: ViewerWebtoonViewData.BestComment = getItem(position) as ViewerWebtoonViewData.BestComment
                val bestCommentHolder: BestCommentViewHolder = holder as BestCommentViewHolder

                // 작성자
                val writerNameTextView: TextView = bestCommentHolder.writerNameTextView
                writerNameTextView.text = item.writerName
                // Writer names of rows with isSecessionUser are drawn in gray_be, all others in
                // black.
                writerNameTextView.setTextColor(if (item.isSecessionUser) ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be) else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))

                // 작성일시
                val milliSeconds = DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", item.regDate)
                bestCommentHolder.timeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(milliSeconds)

                // 컨텐츠
                bestCommentHolder.contentTextView.text = item.comment

                // 댓글 보기 이벤트
                bestCommentHolder.itemView.setOnClickListener {
                    // Emits 0, so a subscriber cannot tell this click from the participation row
                    // by its value alone.
                    itemClickCommentSubject.onNext(0)
                }
            }
        }

    }

    /**
     * Releases per-row resources before the holder is reused; the branch order does not matter
     * because each holder class is distinct.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is ImageViewHolder) {
            // Clearing the Glide request stops a late image from landing in a reused view, and
            // resetting the size to 0 x 0 drops the old dimensions.
            GlideManager.getInstance().clear(holder.episodeImageView)
            holder.episodeImageView.setImageInfo(0, 0)
        } else if (holder is ViewerAdvertisementHolder) {
            // If the Lifecycle is gone this returns before unbindView, so the ad holder stays
            // bound.
            val lifecycle: Lifecycle = lifecycleRef.get() ?: return
            holder.removeLifecycle(lifecycle)
            holder.unbindView()
        } else if (holder is MovieViewHolder) {
            // The web view is destroyed first and then every child is removed, leaving the
            // container empty for the next bind's addView.
            holder.webView?.destroyWebView()
            holder.episodeMovieView.removeAllViews()
        }
    }

    /**
     * Clearing isLoadedAd makes the next ad bind request a load again; the range reset runs before
     * the lifecycle check, so it happens even after the Lifecycle is collected.
     */
    fun initAdData() {
        isLoadedAd = false
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)

        val lifecycle: Lifecycle = lifecycleRef.get() ?: return
        // Observer removal only runs while the Lifecycle is still reachable through lifecycleRef.
        WebtoonAdManager.getInstance().rangeRemoveLifecycleObserver(lifecycle, AD_KEY)
    }
}
