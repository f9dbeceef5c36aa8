/*
 * Shows a league-toon episode in a vertical RecyclerView list, where each ViewerLeaguetoonViewData
 * subclass maps to its own view type, layout and view holder. Episode images load through
 * GlideManager, and a reload button appears when a load fails. The next image is preloaded while
 * the current one binds. Ad rows load an ad only on their first bind, tracked by isLoadedAd, until
 * initAdData resets that flag and the WebtoonAdManager range for AD_KEY. Clicks are pushed into
 * PublishSubjects that callers subscribe to through read-only Observable properties.
 */
package net.daum.android.webtoon.ui.viewer.leaguetoon.vertical.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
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
import net.daum.android.webtoon.framework.image.DownsampleType
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.ui.ad.ViewerAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager

/**
 * The Lifecycle is held only through lifecycleRef, so ad binding and ad cleanup depend on it still
 * being reachable.
 */
open class LeagueViewerVerticalAdapter(lifecycle: Lifecycle) : ListAdapter<ViewerLeaguetoonViewData, RecyclerView.ViewHolder>(diffCallback) {

    private val TAG = "LeagueViewer"
    private var DEBUG = false

    /**
     * Becomes true on the first advertisement bind, so later ad binds call bindView with
     * isNeedAdLoad = false; only initAdData sets it back to false.
     */
    private var isLoadedAd = false

    /**
     * Weak so the adapter does not keep the lifecycle reachable; once it is cleared, ad rows are
     * not bound and recycled ad holders are not cleaned up.
     */
    private val lifecycleRef = WeakReference<Lifecycle>(lifecycle)

    private val itemClickGoToTopSubject: PublishSubject<Int> = PublishSubject.create()
    private val itemClickAdvertisementSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Emits the recommend state as it was before the click, so the subscriber decides which way to
     * toggle.
     */
    private val itemClickRecommendSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Emits participation.score, the overall score, not the user's own score.
     */
    private val itemClickScoreSubject: PublishSubject<Float> = PublishSubject.create()
    /**
     * Shared by the participation comment count (emits commentTotalCount) and the best-comment row
     * (emits 0).
     */
    private val itemClickCommentSubject: PublishSubject<Int> = PublishSubject.create()

    companion object {
        // View type ids only need to be distinct; any item that matches no known subclass falls
        // back to TYPE_EMPTY.
        const val TYPE_VIEWER_IMAGE: Int = 0
        const val TYPE_PARTICIPICATION: Int = 1000
        const val TYPE_BEST_COMMENT: Int = 2000
        const val TYPE_ADVERTISEMENT: Int = 3000
        const val TYPE_EMPTY: Int = 4000
        const val TYPE_GO_TO_TOP = 5000

        // Rows count as the same item when dataSourceKey matches, and the row is rebound only when
        // equals reports a change.
        val diffCallback = object : DiffUtil.ItemCallback<ViewerLeaguetoonViewData>() {
            override fun areItemsTheSame(
                oldItem: ViewerLeaguetoonViewData, newItem: ViewerLeaguetoonViewData
            ): Boolean {
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(
                oldItem: ViewerLeaguetoonViewData, newItem: ViewerLeaguetoonViewData
            ): Boolean {
                return oldItem == newItem
            }
        }

        // Range key handed to WebtoonAdManager and to each ad holder's setLifecycle, so reset and
        // observer removal in initAdData reach every ad row.
        const val AD_KEY = "league"
    }

    /**
     * Exposed as Observable so subscribers cannot emit into the subject themselves.
     */
    val itemClickGoToTopObservable: Observable<Int> get() = itemClickGoToTopSubject

    val itemClickAdvertisementObservable: Observable<Int> get() = itemClickAdvertisementSubject

    val itemClickRecommendObservable: Observable<Boolean> get() = itemClickRecommendSubject
    val itemClickScoreObservable: Observable<Float> get() = itemClickScoreSubject
    val itemClickCommentObservable: Observable<Int> get() = itemClickCommentSubject

    /**
     * Lets the next advertisement bind load an ad again and clears the manager state for AD_KEY;
     * the lifecycle observer is removed only if the lifecycle is still reachable.
     */
    fun initAdData() {
        isLoadedAd = false
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)
        lifecycleRef.get()?.let { WebtoonAdManager.getInstance().rangeRemoveLifecycleObserver(it, AD_KEY) }
    }

    /**
     * The type is chosen by the item's runtime subclass; the result must match a branch in
     * onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val viewData = getItem(position)

        return if (viewData is ViewerLeaguetoonViewData.EpisodeImage) {
            TYPE_VIEWER_IMAGE
        } else if (viewData is ViewerLeaguetoonViewData.GoToTop) {
            TYPE_GO_TO_TOP
        } else if (viewData is ViewerLeaguetoonViewData.EpisodeAdvertisement) {
            TYPE_ADVERTISEMENT
        } else if (viewData is ViewerLeaguetoonViewData.Participation) {
            TYPE_PARTICIPICATION
        } else if (viewData is ViewerLeaguetoonViewData.BestComment) {
            TYPE_BEST_COMMENT
        } else
            TYPE_EMPTY
    }

    /**
     * Each layout must contain the view ids its holder looks up, or findViewById fails while the
     * holder is being built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_VIEWER_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewer_verticel_image_item_view, parent, false)
                ImageViewHolder(view)
            }
            TYPE_ADVERTISEMENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewer_advertisement_view, parent, false)
                ViewerAdvertisementHolder(view)
            }
            TYPE_GO_TO_TOP -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewer_verticel_go_top_view, parent, false)
                GoToTopViewHolder(view)
            }
            TYPE_PARTICIPICATION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewer_vertical_participation_view, parent, false)
                ParticipationViewHolder(view)
            }
            TYPE_BEST_COMMENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewer_best_comment_item_view, parent, false)
                BestCommentViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.viewer_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_VIEWER_IMAGE -> {
                val img = getItem(position) as ViewerLeaguetoonViewData.EpisodeImage
                val vh = (holder as ImageViewHolder)

                // Holders are reused, so the image is made visible and the reload button hidden
                // before every load; the button comes back only through the failure callback.
                vh.episodeImageView.visibility = View.VISIBLE
                vh.mBtnReload.visibility = View.GONE

                val viewerImageView = vh.episodeImageView
                // The source size is set before loading; onViewRecycled resets it to 0,0.
                viewerImageView.setImageInfo(img.imageWidth, img.imageHeight)
                loadImageIntoImageView(img, viewerImageView, vh.mBtnReload, position)
                // Preload the following image so scrolling shows it sooner
                if (position > 0) {
                    if (position + 1 < itemCount - 1) {
                        getItem(position + 1)?.let {
                            if (it is ViewerLeaguetoonViewData.EpisodeImage) {
                                GlideManager.getInstance().preLoadImage(
                                    it.imageUrl, DiskCacheType.DATA,
                                    DownsampleType.AT_MOST, img.imageWidth, img.imageHeight
                                )
                            }
                        }
                    }
                }
            }

            TYPE_ADVERTISEMENT -> {
                val vh = (holder as ViewerAdvertisementHolder)
                val advertisement = getItem(position) as ViewerLeaguetoonViewData.EpisodeAdvertisement
                // If the lifecycle is no longer reachable, onBindViewHolder returns here and the
                // ad row stays unbound.
                lifecycleRef.get()?.let {
                    vh.setLifecycle(it, AD_KEY, advertisement.postfixADKey)
                } ?: return
                if (!isLoadedAd) {
                    isLoadedAd = true
                    vh.bindView(advertisement)
                } else {
                    vh.bindView(advertisement, isNeedAdLoad = false)
                }

                vh.nickname = advertisement.nickname
            }

            TYPE_GO_TO_TOP -> {
                // The listener is set again on every bind, replacing the previous one.
                holder.itemView.setOnClickListener { itemClickGoToTopSubject.onNext(0) }
            }

            TYPE_PARTICIPICATION -> {
                val viewholder = (holder as ParticipationViewHolder)
                val participation = getItem(position) as ViewerLeaguetoonViewData.Participation

                // The selected state and the red/black text color both follow isRecommended; the
                // text shows the total recommend count.
                viewholder.recommendCountTextView.let {
                    it.isSelected = participation.isRecommended
                    it.text = participation.recommendCount.toString()

                    it.setTextColor(
                        if (participation.isRecommended) {

                            ContextCompat.getColor(AppContextHolder.getContext(), R.color.red)
                        } else {
                            ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                        }
                    )
                    it.setOnClickListener { itemClickRecommendSubject.onNext(participation.isRecommended) }
                }

                viewholder.scoreTextView.let {
                    // Selected (red) only when the user has given a positive score. The text shows
                    // the overall score with one decimal, e.g. 9.46 becomes "9.5".
                    it.isSelected = participation.userScore > 0
                    it.text = String.format(Locale.KOREAN, "%.1f", participation.score)

                    it.setTextColor(
                        if (it.isSelected) {

                            ContextCompat.getColor(AppContextHolder.getContext(), R.color.red)
                        } else {
                            ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                        }
                    )
                    it.setOnClickListener { itemClickScoreSubject.onNext(participation.score) }
                }

                viewholder.commentCountTextView.let {
                    it.text = participation.commentTotalCount.toString()
                    it.setOnClickListener { itemClickCommentSubject.onNext(participation.commentTotalCount) }
                }
            }

            TYPE_BEST_COMMENT -> {
                val viewholder = (holder as BestCommentViewHolder)
                val bestComment = getItem(position) as ViewerLeaguetoonViewData.BestComment

                viewholder.writerNameTextView.let {
                    it.text = bestComment.writerName

                    // When isSecessionUser is true, the writer name is drawn in gray_be; otherwise
                    // it is black.
                    if (bestComment.isSecessionUser) {
                        it.setTextColor(
                            ContextCompat.getColor(
                                AppContextHolder.getContext(),
                                R.color.gray_be
                            )
                        )
                    } else {
                        it.setTextColor(
                            ContextCompat.getColor(
                                AppContextHolder.getContext(),
                                R.color.black
                            )
                        )
                    }
                }

                // regDate is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into milliseconds, then
                // turned into the created-at text shown under the name.
                val millisecond = DateUtils.getMillSecForPattern(
                    "yyyy-MM-dd HH:mm:ss",
                    bestComment.regDate
                )
                viewholder.timeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(millisecond)

                viewholder.contentTextView.text = bestComment.comment

                viewholder.itemView.setOnClickListener { itemClickCommentSubject.onNext(0) }
            }
        }
    }

    /**
     * Asks GlideManager to fill the view at the item's size with AT_MOST downsampling. On failure,
     * the reload button is shown; tapping it hides the button and calls this method again with
     * skipMemoryCache = true and DiskCacheType.NONE, so the retry does not reuse cached data. A
     * successful load hides the button.
     */
    private fun loadImageIntoImageView(
        img: ViewerLeaguetoonViewData.EpisodeImage,
        imageView: ViewerImageView, reloadView: View, position: Int,
        skipMemoryCache: Boolean = false,
        diskCacheStrategy: DiskCacheType = DiskCacheType.DATA
    ) {

        GlideManager.getInstance().loadImageIntoImageView(
            img.imageUrl, imageView, diskCacheStrategy, DownsampleType.AT_MOST, img.imageWidth,
            img.imageHeight, true, null, 0, 0, false, 0.2f,
            null, null, skipMemoryCache, 0, failure = {
                reloadView.visibility = View.VISIBLE
                reloadView.setOnClickListener {
                    // Hidden before the retry starts; if the retry fails too, the failure callback
                    // shows it again, so retries can repeat.
                    reloadView.visibility = View.GONE
                    loadImageIntoImageView(
                        img,
                        imageView,
                        reloadView,
                        position,
                        true,
                        DiskCacheType.NONE
                    )
                }
            },
            function = {
                reloadView.visibility = View.GONE
            })
    }

    /**
     * A reused image holder has its Glide request cleared and its image size reset to 0,0, so a
     * load still running for the old row does not land in the new one. Ad holders are detached and
     * unbound only while the lifecycle is still reachable.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ImageViewHolder) {
            with(GlideManager.getInstance()) { clear(holder.episodeImageView) }
            holder.episodeImageView.setImageInfo(0, 0)
        } else if (holder is ViewerAdvertisementHolder) {
            lifecycleRef.get()?.let {
                holder.removeLifecycle(it)
                holder.unbindView()
            }
        }
    }

    /**
     * Views are looked up once when the holder is created and reused on each bind.
     */
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val episodeImageView: ViewerImageView = view.findViewById(R.id.episode_image_view)
        val mBtnReload: ImageView = view.findViewById(R.id.id_btn_reload)
    }

    class ParticipationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recommendCountTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_recommend_count)
        val scoreTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_score)
        val commentCountTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_comment_count)
    }

    class BestCommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bestImageView: ImageView = view.findViewById(R.id.id_img_best)
        val writerNameTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_writer_name)
        val timeTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_write_time)
        val contentTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_comment)
    }


    /**
     * Has no fields; the click listener is set on itemView in onBindViewHolder.
     */
    class GoToTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
