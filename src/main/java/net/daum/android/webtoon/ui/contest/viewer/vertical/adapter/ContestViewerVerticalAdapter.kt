/*
 * Shows a contest episode as one vertical RecyclerView list of episode images, a go-to-top row, a
 * participation bar, a best comment and empty placeholders. getItemViewType maps each
 * ContestViewerViewData subtype to a view-type constant, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder and item back to that pair and fills the views.
 * User taps are pushed into PublishSubjects and read by callers through the read-only Observables.
 * Images load through GlideManager with a tap-to-retry button on failure, and onViewRecycled
 * clears the load again.
 */
package net.daum.android.webtoon.ui.contest.viewer.vertical.adapter

import net.daum.android.webtoon.framework.image.DownsampleType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.ViewerImageView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.DiskCacheType
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData
import net.daum.android.webtoon.framework.util.DateUtils

/**
 * diffCallback lets ListAdapter compute list changes, so only changed rows are rebound after
 * submitList.
 */
class ContestViewerVerticalAdapter : ListAdapter<ContestViewerViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * PublishSubjects do not replay, so taps made before a caller subscribes are lost.
     */
    private val itemClickGoToTopSubject = PublishSubject.create<Int>()
    private val itemClickAdvertisementSubject = PublishSubject.create<Int>()
    /**
     * Emits the recommend state as it was at bind time, before the tap, and the view is not
     * toggled here, so the caller must submit new data to update it.
     */
    private val itemClickRecommendSubject = PublishSubject.create<Boolean>()
    /**
     * Emits the displayed score, not the user's own score.
     */
    private val itemClickScoreSubject = PublishSubject.create<Float>()
    /**
     * Shared by two rows: the participation bar emits the total comment count, and the best
     * comment row emits 0.
     */
    private val itemClickCommentSubject = PublishSubject.create<Int>()

    /**
     * Exposed as Observable so callers can subscribe but cannot push events.
     */
    val itemClickGoToTopObservable: Observable<Int> get() = itemClickGoToTopSubject
    val itemClickAdvertisementObservable: Observable<Int> get() = itemClickAdvertisementSubject
    val itemClickRecommendObservable: Observable<Boolean> get() = itemClickRecommendSubject
    val itemClickScoreObservable: Observable<Float> get() = itemClickScoreSubject
    val itemClickCommentObservable: Observable<Int> get() = itemClickCommentSubject

    /**
     * Any subtype not listed falls back to TYPE_EMPTY, so new subtypes render blank instead of
     * crashing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ContestViewerViewData.EpisodeImage -> TYPE_VIEWER_IMAGE
            is ContestViewerViewData.GoToTop -> TYPE_GO_TO_TOP
            is ContestViewerViewData.Participation -> TYPE_PARTICIPICATION
            is ContestViewerViewData.BestComment -> TYPE_BEST_COMMENT
            else -> TYPE_EMPTY
        }
    }

    /**
     * Each branch must match a constant from getItemViewType; unknown types get the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_VIEWER_IMAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(net.daum.android.webtoon.R.layout.viewer_verticel_image_item_view, parent, false)
                ImageViewHolder(view)
            }
            TYPE_GO_TO_TOP -> {
                val droppableView = LayoutInflater.from(parent.context).inflate(net.daum.android.webtoon.R.layout.viewer_verticel_go_top_view, parent, false)
                GoToTopViewHolder(droppableView)
            }
            TYPE_PARTICIPICATION -> {
                val view = LayoutInflater.from(parent.context).inflate(net.daum.android.webtoon.R.layout.contest_viewer_vertical_participation_view, parent, false)
                ParticipationViewHolder(view)
            }
            TYPE_BEST_COMMENT -> {
                val bestCommentView = LayoutInflater.from(parent.context).inflate(net.daum.android.webtoon.R.layout.viewer_best_comment_item_view, parent, false)
                BestCommentViewHolder(bestCommentView)
            }
            else -> {
                val emptyView = LayoutInflater.from(parent.context).inflate(net.daum.android.webtoon.R.layout.viewer_empty_view, parent, false)
                EmptyViewHolder(emptyView)
            }
        }
    }

    /**
     * The casts below hold only because getItemViewType and onCreateViewHolder agree on each type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_VIEWER_IMAGE -> {
                val imageHolder = holder as ImageViewHolder
                val imageModel = getItem(position) as ContestViewerViewData.EpisodeImage
                imageHolder.let { h ->
                    h.episodeImageView.visibility = View.VISIBLE
                    // Holders are reused, so a reload button left visible by an earlier failed
                    // load is hidden again.
                    h.mBtnReload.visibility = View.GONE
                    // Passes the expected size before loading; onViewRecycled resets it to 0, 0.
                    h.episodeImageView.setImageInfo(imageModel.imageWidth, imageModel.imageHeight)
                    loadImageIntoImageView(imageModel, h.episodeImageView, h.mBtnReload, position)
                    // Preload the next episode image ahead of scrolling
                    if (position > 0 && position + 1 < itemCount - 1) {
                        // With itemCount 10, positions 1 to 7 preload items 2 to 8, while position
                        // 0 and the last two positions skip preloading.
                        val nextData = getItem(position + 1)
                        if (nextData is ContestViewerViewData.EpisodeImage) {
                            // The next image is preloaded with the current image's width and
                            // height, not its own.
                            GlideManager.getInstance().preLoadImage(nextData.imageUrl, DiskCacheType.DATA, DownsampleType.CENTER_INSIDE, imageModel.imageWidth, imageModel.imageHeight)
                        }
                    }
                }
            }
            TYPE_GO_TO_TOP -> {
                // The listener is set again on every bind; it always emits 0.
                holder.itemView.setOnClickListener {
                    itemClickGoToTopSubject.onNext(0)
                }
            }
            TYPE_PARTICIPICATION -> {
                val participationHolder = holder as ParticipationViewHolder
                val model = getItem(position) as ContestViewerViewData.Participation
                participationHolder.let {
                    // Red text and the selected state both follow isRecommended.
                    it.recommendCountTextView.let { recommendView ->
                        recommendView.isSelected = model.isRecommended
                        recommendView.text = model.recommendCount.toString()
                        recommendView.setTextColor(if (model.isRecommended) ContextCompat.getColor(AppContextHolder.getContext(), R.color.red) else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                    }

                    it.recommendCountTextView.setOnClickListener {
                        itemClickRecommendSubject.onNext(model.isRecommended)
                    }

                    // Selected when the user has scored (userScore > 0), and the red color follows
                    // that state; the average is shown with one decimal, e.g. 9.47 becomes "9.5".
                    it.scoreTextView.let { scoreView ->
                        scoreView.isSelected = model.userScore > 0
                        scoreView.text = String.format(Locale.KOREAN, "%.1f", model.score)
                        scoreView.setTextColor(if (scoreView.isSelected) ContextCompat.getColor(AppContextHolder.getContext(), R.color.red) else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                    }

                    it.scoreTextView.setOnClickListener {
                        itemClickScoreSubject.onNext(model.score)
                    }

                    it.commentCountTextView.let { commentView ->
                        commentView.text = model.commentTotalCount.toString()
                    }

                    // The lambda captures this bind's model, so it emits the count as it was when
                    // bound.
                    it.commentCountTextView.setOnClickListener {
                        itemClickCommentSubject.onNext(model.commentTotalCount)
                    }
                }
            }
            TYPE_BEST_COMMENT -> {
                (holder as BestCommentViewHolder).let {
                    val item = getItem(position) as ContestViewerViewData.BestComment

                    it.writerNameTextView.text = item.writerName
                    // Writers who have left (isSecessionUser) are shown in gray.
                    it.writerNameTextView.setTextColor(if (item.isSecessionUser) ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be) else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))

                    // regDate is parsed with this exact pattern into milliseconds, then turned
                    // into a created-at time string.
                    val createTime = DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", item.regDate)
                    it.timeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(createTime)

                    it.contentTextView.text = item.comment

                    // Tapping anywhere on the best comment emits 0 on the comment stream.
                    it.itemView.setOnClickListener {
                        itemClickCommentSubject.onNext(0)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * On failure, the reload view is shown and tapping it retries the load. The retry skips the
     * memory cache and uses DiskCacheType.NONE, so a bad cached copy is not served again. On
     * success, the reload view is hidden.
     */
    private fun loadImageIntoImageView(image: ContestViewerViewData.EpisodeImage, imageView: ViewerImageView, reloadView: View?, position: Int, skipMemoryCache: Boolean = false, diskCacheStrategy: DiskCacheType = DiskCacheType.DATA) {
        GlideManager.getInstance().loadImageIntoImageView(image.imageUrl, imageView, diskCacheStrategy, DownsampleType.CENTER_INSIDE,
                image.imageWidth, image.imageHeight,
                true, null, 0, 0, true, 0.2f,
                null, null, skipMemoryCache, 0,
                failure = { drawable ->
                    reloadView?.visibility = View.VISIBLE
                    reloadView?.setOnClickListener {
                        reloadView.visibility = View.GONE
                        // Each failed retry installs a new listener, so the user can retry any
                        // number of times.
                        loadImageIntoImageView(image, imageView, reloadView, position, true, DiskCacheType.NONE)
                    }
                }, function = { drawable -> reloadView?.visibility = View.GONE })
    }

    /**
     * Clearing the Glide request and the size stops a recycled holder from showing or receiving an
     * image meant for its old position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ImageViewHolder) {
            GlideManager.getInstance().clear(holder.episodeImageView)
            holder.episodeImageView.setImageInfo(0, 0)
        }
    }

    /**
     * The views are looked up once per holder and not on every bind.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val episodeImageView: ViewerImageView = itemView.findViewById(R.id.episode_image_view)
        val mBtnReload: View = itemView.findViewById(R.id.id_btn_reload)
    }

    /**
     * The bind sets click listeners on all three text views.
     */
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

    /**
     * Has no fields; its click listener is set in onBindViewHolder.
     */
    class GoToTopViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    class EmptyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    companion object {
        private const val DEBUG = false

        /**
         * The values only need to be distinct; they are compared, never ordered.
         */
        const val TYPE_VIEWER_IMAGE = 0

        const val TYPE_PARTICIPICATION = 1000
        const val TYPE_BEST_COMMENT = 2000
        const val TYPE_EMPTY = 3000
        const val TYPE_GO_TO_TOP = 4000
        /**
         * Rows count as the same item when dataSourceKey matches, even if other fields differ.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ContestViewerViewData>() {
            override fun areItemsTheSame(oldItem: ContestViewerViewData, newItem: ContestViewerViewData): Boolean {
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(oldItem: ContestViewerViewData, newItem: ContestViewerViewData): Boolean {
                // Uses equals, so a row is rebound only when equals reports a change.
                return oldItem == newItem
            }
        }
    }
}
