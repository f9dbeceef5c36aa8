/*
 * Turns a list of ViewerWebtoonViewData items into the rows of a chat-style webtoon viewer. The
 * rows are own and other users' messages, notices, participation counters, a best comment, an
 * advertisement slot and a go-to-top row. getItemViewType maps each item to a TYPE_ constant,
 * onCreateViewHolder inflates the matching layout, onBindViewHolder fills it, and ListAdapter with
 * diffCallback decides which rows change when a new list is submitted. Clicks are not acted on
 * here; they are pushed into PublishSubjects that callers read through the exposed Observables.
 * The weakly held Lifecycle and the isLoadedAd flag are shared by ad binding, movie playback and
 * recycling, and initAdData resets the ad state so ads load again.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.chatting.adapter

import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import net.daum.android.webtoon.framework.constant.MediaType
import net.daum.android.webtoon.framework.constant.MessageType
import net.daum.android.webtoon.framework.image.DiskCacheType
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.inflate
import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import net.daum.android.webtoon.ui.ad.ViewerAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

/**
 * Holds the lifecycle only through a weak reference, so work that needs it (ad binding, movie
 * WebView setup, ad observer removal) is skipped once the lifecycle is gone. Chat rows are chosen
 * by the item's messageType, and other rows by the item's subclass.
 */
class ViewerChattingAdapter(lifecycle: Lifecycle) : ListAdapter<ViewerWebtoonViewData, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private const val DEBUG = false

        /**
         * View type ids. getItemViewType and onCreateViewHolder must agree on them, and they must
         * stay distinct because RecyclerView pools holders by this number.
         */
        const val TYPE_OWN = 0
        const val TYPE_ANOTHER = 1
        const val TYPE_NOTICE = 2
        const val TYPE_FIRST = 3
        const val TYPE_LAST = 4

        /**
         * Items with the same dataSourceKey count as the same row, so a changed message with an
         * unchanged key is rebound in place rather than removed and inserted. A row is rebound
         * only when == (equals) reports a difference.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ViewerWebtoonViewData>() {
            override fun areItemsTheSame(
                oldItem: ViewerWebtoonViewData,
                newItem: ViewerWebtoonViewData
            ): Boolean {
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(
                oldItem: ViewerWebtoonViewData,
                newItem: ViewerWebtoonViewData
            ): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Continues the view type ids after the chat types; 5 through 9 are the non-chat rows.
         */
        const val TYPE_PARTICIPICATION = 5
        const val TYPE_BEST_COMMENT = 6
        const val TYPE_ADVERTISEMENT = 7
        const val TYPE_EMPTY = 8
        const val TYPE_GO_TO_TOP = 9

        /**
         * Key passed both to WebtoonAdManager and to each advertisement holder, so the reset in
         * initAdData targets the same ad range that binding registers.
         */
        const val AD_KEY = "chat"
    }

    /**
     * Set by the first advertisement bind, so later binds, including rebinds after scrolling, pass
     * isNeedAdLoad = false. Only initAdData clears it.
     */
    private var isLoadedAd = false
    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)

    /**
     * Each type inflates its own layout. An unknown number falls back to the own-message layout
     * instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_OWN -> {
                OwnViewHolder(parent.inflate(R.layout.viewer_chatting_own_item_view))
            }
            TYPE_ANOTHER -> {
                AnotherViewHolder(parent.inflate(R.layout.viewer_chatting_another_item_view))
            }
            TYPE_NOTICE -> {
                NoticeViewHolder(parent.inflate(R.layout.viewer_chatting_notice_item_view))
            }
            TYPE_FIRST -> {
                FirstViewHolder(parent.inflate(R.layout.viewer_chatting_first_item_view))
            }
            TYPE_LAST -> {
                LastViewHolder(parent.inflate(R.layout.viewer_chatting_last_item_view))
            }
            TYPE_PARTICIPICATION -> {
                ParticipicationViewHolder(parent.inflate(R.layout.viewer_vertical_participation_view))
            }
            TYPE_BEST_COMMENT -> {
                BestCommentViewHolder(parent.inflate(R.layout.viewer_best_comment_item_view))
            }
            TYPE_ADVERTISEMENT -> {
                ViewerAdvertisementHolder(parent.inflate(R.layout.viewer_advertisement_view))
            }
            TYPE_EMPTY -> {
                EmptyViewHolder(parent.inflate(R.layout.viewer_empty_view))
            }
            TYPE_GO_TO_TOP -> {
                GoToTopViewHolder(parent.inflate(R.layout.viewer_verticel_go_top_view))
            }
            else -> {
                OwnViewHolder(parent.inflate(R.layout.viewer_chatting_own_item_view))
            }
        }
    }

    /**
     * Each branch casts both the holder and the item, relying on getItemViewType having derived
     * the type from the same position. FIRST, LAST and EMPTY rows have no branch, so their
     * inflated layout is shown unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_OWN -> {
                val viewHolder = (holder as OwnViewHolder)
                val vertical = getItem(position) as ViewerWebtoonViewData.EpisodeChatData
                setProfile(vertical.profileImageUrl, viewHolder.rightProfileImageView, vertical.profileName, viewHolder.rightNameTextView)
                // A non-null imageUrl makes this an image or movie row and hides the text;
                // otherwise the text is shown and the image layout hidden. Both visibilities are
                // set on every bind because a reused holder may have shown the other kind.
                if (vertical.imageUrl != null) {
                    viewHolder.rightImageLayout.visibility = VISIBLE
                    viewHolder.rightMessageTextView.visibility = GONE
                    displayImage(vertical, viewHolder.rightImageLayout, position)
                } else {
                    viewHolder.rightImageLayout.visibility = GONE
                    viewHolder.rightMessageTextView.visibility = VISIBLE
                    viewHolder.rightMessageTextView.text = vertical.message
                }
            }
            TYPE_ANOTHER -> {
                val viewHolder = (holder as AnotherViewHolder)
                val vertical = getItem(position) as ViewerWebtoonViewData.EpisodeChatData
                setProfile(vertical.profileImageUrl, viewHolder.leftProfileImageView, vertical.profileName, viewHolder.leftNameTextView)
                if (vertical.imageUrl != null) {
                    viewHolder.leftImageLayout.visibility = VISIBLE
                    viewHolder.leftMessageTextView.visibility = GONE
                    displayImage(vertical, viewHolder.leftImageLayout, position)
                } else {
                    viewHolder.leftImageLayout.visibility = GONE
                    viewHolder.leftMessageTextView.visibility = VISIBLE
                    viewHolder.leftMessageTextView.text = vertical.message
                }
            }
            TYPE_NOTICE -> {
                val viewHolder = (holder as NoticeViewHolder)
                val vertical = getItem(position) as ViewerWebtoonViewData.EpisodeChatData
                // The notice image gets its width and height before loading. The reload button is
                // hidden in the text case because a reused holder may still show it from an
                // earlier failed load.
                if (vertical.imageUrl != null) {
                    viewHolder.noticeImageView.visibility = VISIBLE
                    viewHolder.noticeImageView.setImageInfo(vertical.imageWidth, vertical.imageHeight)
                    loadImageIntoImageView(vertical, viewHolder.noticeImageView, viewHolder.mBtnReload, position)
                    viewHolder.noticeMessageTextView.visibility = GONE
                } else {
                    viewHolder.noticeImageView.visibility = GONE
                    viewHolder.mBtnReload.visibility = GONE
                    viewHolder.noticeMessageTextView.visibility = VISIBLE
                    viewHolder.noticeMessageTextView.text = vertical.message
                }
            }
            TYPE_PARTICIPICATION -> {
                val vertical = getItem(position) as ViewerWebtoonViewData.Participation
                val viewHolder = (holder as ParticipicationViewHolder)

                // The click listeners below capture the item from this bind, and each rebind
                // replaces them, so emitted values come from the latest bound item. Recommend
                // emits the state before the click, not after it.
                viewHolder.recommendCountTextView.isSelected = vertical.isRecommended
                viewHolder.recommendCountTextView.text = vertical.recommendCount.toString()
                viewHolder.recommendCountTextView.setTextColor(if (vertical.isRecommended)
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.red)
                else
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                )
                viewHolder.recommendCountTextView.setOnClickListener {
                    itemClickRecommendSubject.onNext(vertical.isRecommended)
                }

                // The score view counts as selected when the user has given any positive score,
                // and its color follows that state. For example, a score of 8.26 is shown as
                // "8.3".
                viewHolder.scoreTextView.isSelected = vertical.userScore > 0
                viewHolder.scoreTextView.text = String.format(Locale.KOREAN, "%.1f", vertical.score)
                viewHolder.scoreTextView.setTextColor(if (viewHolder.scoreTextView.isSelected)
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.red)
                else
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                )
                viewHolder.scoreTextView.setOnClickListener {
                    itemClickScoreSubject.onNext(vertical.score)
                }

                viewHolder.commentCountTextView.text = vertical.commentTotalCount.toString()
                viewHolder.commentCountTextView.setOnClickListener {
                    itemClickCommentSubject.onNext(vertical.commentTotalCount)
                }
            }
            TYPE_BEST_COMMENT -> {
                val participation = getItem(position) as ViewerWebtoonViewData.BestComment
                val viewHolder = (holder as BestCommentViewHolder)
                viewHolder.writerNameTextView.text = participation.writerName
                viewHolder.writerNameTextView.setTextColor(
                    if (participation.isSecessionUser)  {
                        ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be)
                    } else {
                        ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                    }
                )
                // regDate is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into milliseconds, and
                // DateUtils turns that into the displayed creation-time text.
                viewHolder.timeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", participation.regDate))
                viewHolder.contentTextView.text = participation.comment
                // Clicking the best comment emits 0 on the same stream as the comment-count click.
                // Subscribers therefore see 0 from this row and the total count from the
                // participation row.
                holder.itemView.setOnClickListener {
                    itemClickCommentSubject.onNext(0)
                }
            }
            TYPE_ADVERTISEMENT -> {
                val vertical = getItem(position) as ViewerWebtoonViewData.EpisodeAdvertisement
                val viewHolder = (holder as ViewerAdvertisementHolder)
                viewHolder.nickname = vertical.webtoonNickname
                // The nickname is set first. If the lifecycle is gone, the bind stops here and the
                // ad holder is left without a lifecycle or content.
                val lifecycle = lifecycleRef.get() ?: return
                viewHolder.setLifecycle(lifecycle, AD_KEY, vertical.postfixADKey)
                // Only the first advertisement bind since construction, or since the last
                // initAdData, asks the holder to load an ad. Every later bind reuses what is
                // already loaded.
                if (!isLoadedAd) {
                    isLoadedAd = true
                    viewHolder.bindView(vertical)
                } else {
                    viewHolder.bindView(vertical, isNeedAdLoad = false)
                }
                viewHolder.touchIntercept.setOnClickListener {
                    itemClickAdvertisementSubject.onNext(0)
                }
            }
            // Go-to-top rows show no data; only the click is wired.
            TYPE_GO_TO_TOP -> {
                holder.itemView.setOnClickListener {
                    itemClickGoToTopSubject.onNext(0)
                }
            }
        }
    }

    /**
     * PublishSubjects replay nothing, so a click reaches only the subscribers attached at that
     * moment. They are exposed as Observable so callers can subscribe but cannot emit.
     */
    private val itemClickGoToTopSubject: PublishSubject<Int> = PublishSubject.create()
    val itemClickGoToTopObservable: Observable<Int> get() = itemClickGoToTopSubject

    private val itemClickAdvertisementSubject: PublishSubject<Int> = PublishSubject.create()
    val itemClickAdvertisementObservable: Observable<Int> get() = itemClickAdvertisementSubject

    private val itemClickRecommendSubject: PublishSubject<Boolean> = PublishSubject.create()
    val itemClickRecommendObservable: Observable<Boolean> get() = itemClickRecommendSubject

    private val itemClickScoreSubject: PublishSubject<Float> = PublishSubject.create()
    val itemClickScoreObservable: Observable<Float> get() = itemClickScoreSubject

    private val itemClickCommentSubject: PublishSubject<Int> = PublishSubject.create()
    val itemClickCommentObservable: Observable<Int> get() = itemClickCommentSubject

    /**
     * Clears the loaded flag and resets the ad range for AD_KEY so the next advertisement bind
     * loads again. The reset always runs, but the lifecycle observer is removed only while the
     * lifecycle is still reachable.
     */
    fun initAdData() {
        isLoadedAd = false
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)
        val lifecycle = lifecycleRef.get() ?: return
        WebtoonAdManager.getInstance().rangeRemoveLifecycleObserver(lifecycle, AD_KEY)
    }

    /**
     * A null item is shown as TYPE_LAST. A chat item whose messageType is not own, another, notice
     * or first also becomes TYPE_LAST. Any other item subclass becomes TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        var type = TYPE_LAST
        if (item != null) {
            type = when (item) {
                is ViewerWebtoonViewData.EpisodeChatData -> {
                    when (item.messageType) {
                        MessageType.own -> TYPE_OWN
                        MessageType.another -> TYPE_ANOTHER
                        MessageType.notice -> TYPE_NOTICE
                        MessageType.first -> TYPE_FIRST
                        else -> TYPE_LAST
                    }
                }
                is ViewerWebtoonViewData.GoToTop -> {
                    TYPE_GO_TO_TOP
                }
                is ViewerWebtoonViewData.EpisodeAdvertisement -> {
                    TYPE_ADVERTISEMENT
                }
                is ViewerWebtoonViewData.Participation -> {
                    TYPE_PARTICIPICATION
                }
                is ViewerWebtoonViewData.BestComment -> {
                    TYPE_BEST_COMMENT
                }
                else -> {
                    TYPE_EMPTY
                }
            }
        }
        return type
    }

    /**
     * Loads the profile picture and, when a name view is supplied, sets the name on it. A null
     * name leaves that view empty.
     */
    private fun setProfile(url: String?, imageView: ImageView, name: String?, textView: TextView?) {
        GlideManager.getInstance().loadImageIntoImageView(
            imageUrl = url,
            targetView = imageView
        )
        if (textView != null) {
            textView.text = name
        }
    }

    /**
     * Loads a notice image at the item's width and height, with a thumbnail at 0.2 of that size.
     * On failure the reload view is shown, and a tap hides it and retries with the memory cache
     * skipped and disk caching off. A later success hides the reload view again.
     */
    fun loadImageIntoImageView(image: ViewerWebtoonViewData.EpisodeChatData,
                               imageView: ViewerImageView,
                               reloadView: View?,
                               position: Int,
                               skipMemoryCache: Boolean = false,
                               diskCacheStrategy: DiskCacheType = DiskCacheType.DATA) {
        GlideManager.getInstance().loadImageIntoImageView(
            imageUrl = image.imageUrl,
            targetView = imageView,
            overrideWidth = image.imageWidth,
            overrideHeight = image.imageHeight,
            thumbnailSizeMultiplier = 0.2f,
            skipMemoryCache = skipMemoryCache,
            diskCacheStrategy = diskCacheStrategy,
            failure = {
                reloadView?.visibility = View.VISIBLE
                reloadView?.setOnClickListener {
                    // The retry calls this method again with the same views, so a failed retry
                    // shows the reload view again with a fresh listener, which allows repeated
                    // attempts.
                    reloadView.visibility = GONE
                    loadImageIntoImageView(image, imageView, reloadView, position, true, DiskCacheType.NONE)
                }
            },
            function = {
                reloadView?.visibility = GONE
            }
        )
    }

    /**
     * Loads a chat image into the first child of imageLayout, which must be an ImageView. For
     * movie items it also plays the URL in a BrowserWebView inside the second child. A null layout
     * does nothing.
     */
    fun displayImage(chatData: ViewerWebtoonViewData.EpisodeChatData, imageLayout: RelativeLayout?, position: Int,
                                    skipMemoryCache: Boolean = false,
                                    diskCacheStrategy: DiskCacheType = DiskCacheType.DATA) {
        if (imageLayout == null) return
        // The tag under R.id.right_image_layout holds the scale type saved before a failure
        // replaced it. If the tag is present, the scale type is restored and the retry click
        // removed, so a reused or retried view starts from its normal state. For example,
        // FIT_CENTER is saved at failure, CENTER is used to show the refresh icon, and FIT_CENTER
        // comes back on the next call.
        val imageView = imageLayout.getChildAt(0) as ImageView
        (imageView.getTag(R.id.right_image_layout) as? ImageView.ScaleType)?.let {
            imageView.scaleType = it
            imageView.setOnClickListener(null)
            imageView.isClickable = false
            imageView.setTag(R.id.right_image_layout, null)
        }
        GlideManager.getInstance().loadImageIntoImageView(
            imageUrl = chatData.imageUrl,
            targetView = imageView,
            skipMemoryCache = skipMemoryCache,
            diskCacheStrategy = diskCacheStrategy,
            failure = {
                imageView.setImageResource(R.drawable.btn_viewer_refresh)
                if (imageView.getTag(R.id.right_image_layout) == null) {
                    // The original scale type is stored only when no tag exists yet, so repeated
                    // failures do not overwrite it with CENTER.
                    imageView.setTag(R.id.right_image_layout, imageView.scaleType)
                }
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setOnClickListener {
                    // The retry bypasses both the memory and disk caches. The restoring block at
                    // the top of this method clears the saved tag and listener before loading
                    // again.
                    displayImage(chatData, imageLayout, position, true, DiskCacheType.NONE)
                    it.isClickable = false
                }
            }
        )
        // The second child is optional. When it is missing, movie items still get the dim filter
        // but no playback, and non-movie items have nothing to hide.
        val movieLayout = imageLayout.getChildAt(1) as? RelativeLayout
        if (MediaType.movie == chatData.mediaType) {
            // An alpha of 20 out of 255 darkens the image slightly as a backdrop under the movie
            // view.
            imageView.setColorFilter(Color.argb(20, 0, 0, 0))
            movieLayout?.visibility = View.VISIBLE
            // Setup stops when there is no WebView or the lifecycle is gone. The movie layout has
            // already been made visible by that point.
            val webView = movieLayout?.getChildAt(0) as? BrowserWebView ?: return
            try {
                val lifecycle = lifecycleRef.get() ?: return
                webView.initializeWebView(AppWebViewInfo(), lifecycle)
                webView.expandWebViewSetting()
                val params = webView.layoutParams
                // Sets a 16:9 height from the screen width. For example, a width of 1080 pixels
                // gives 1080 * 9 / 16 = 607 with integer division.
                params.height = AppContextHolder.getContext().resources.displayMetrics.widthPixels * 9 / 16
                webView.layoutParams = params
                webView.loadUrl(chatData.imageUrl.orEmpty())
            } catch (e: Exception) {
                // Any exception during WebView setup or loading is shown to the user as a toast
                // instead of escaping from binding.
                CustomToastView.showAtMiddle(webView.context, "동영상 재생중 에러가 발생하였습니다.")
            }
        } else {
            // Non-movie images drop any dim filter a reused view still carries from a movie row,
            // and the movie layout is hidden.
            imageView.clearColorFilter()
            imageLayout.isClickable = false
            movieLayout?.visibility = View.GONE
        }
    }

    /**
     * Releases per-row resources when a holder leaves the screen. Image loads are cleared so a
     * reused view does not receive a late image, chat holders destroy their WebView, and ad
     * holders detach from the lifecycle and unbind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is OwnViewHolder -> {
                GlideManager.getInstance().clear(holder.rightProfileImageView)
                // The content image is cleared only when the layout has a first child and that
                // child currently shows a drawable.
                if (holder.rightImageLayout.getChildAt(0) != null) {
                    val imageView = holder.rightImageLayout.getChildAt(0) as ImageView
                    if (imageView.drawable != null) {
                        GlideManager.getInstance().clear(imageView)
                    }
                }
                // Destroyed on every recycle of this row type, whether or not it played a movie.
                holder.webView.destroyWebView()
            }
            is AnotherViewHolder -> {
                GlideManager.getInstance().clear(holder.leftProfileImageView)
                if (holder.leftImageLayout.getChildAt(0) != null) {
                    val imageView = holder.leftImageLayout.getChildAt(0) as ImageView
                    if (imageView.drawable != null) {
                        GlideManager.getInstance().clear(imageView)
                    }
                }
                holder.webView.destroyWebView()
            }
            is NoticeViewHolder -> {
                GlideManager.getInstance().clear(holder.noticeImageView)
            }
            is ViewerAdvertisementHolder -> {
                // When the lifecycle is gone, neither the removal nor the unbind runs.
                val lifecycle = lifecycleRef.get()
                if (lifecycle != null) {
                    holder.removeLifecycle(lifecycle)
                    holder.unbindView()
                }
            }
        }
    }

    /**
     * All views are looked up once at creation, so the inflated layout must contain each of these
     * ids. The same lookup rule applies to every holder below.
     */
    class OwnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rightNameTextView: TextView = view.findViewById(R.id.right_name_text_view)
        var rightImageLayout: RelativeLayout = view.findViewById(R.id.right_image_layout)
        var rightProfileImageView: ImageView = view.findViewById(R.id.right_profile_image_view)
        var rightMessageTextView: TextView = view.findViewById(R.id.right_message_text_view)
        var webView: BrowserWebView = view.findViewById(R.id.web_view)
    }

    class AnotherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var leftNameTextView: TextView = view.findViewById(R.id.left_name_text_view)
        var leftImageLayout: RelativeLayout = view.findViewById(R.id.left_image_layout)
        var leftProfileImageView: ImageView = view.findViewById(R.id.left_profile_image_view)
        var leftMessageTextView: TextView = view.findViewById(R.id.left_message_text_view)
        var webView: BrowserWebView = view.findViewById(R.id.web_view)
    }

    class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var noticeImageView: ViewerImageView = view.findViewById(R.id.id_notice_image_view)
        var noticeMessageTextView: TextView = view.findViewById(R.id.notice_message_text_view)
        /**
         * Shown when a notice image fails to load, and hidden again on success, on retry, or when
         * the row shows text.
         */
        val mBtnReload: View = view.findViewById(R.id.id_btn_reload)
    }

    /**
     * FIRST and LAST rows keep no view references because nothing is bound into them.
     */
    class FirstViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class LastViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * Recommend, score and comment counters filled from a Participation item. Each counter view
     * also carries a click listener set on every bind.
     */
    class ParticipicationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recommendCountTextView: TextView = view.findViewById(R.id.id_text_recommend_count)
        var scoreTextView: TextView = view.findViewById(R.id.id_text_score)
        var commentCountTextView: TextView = view.findViewById(R.id.id_text_comment_count)
    }

    /**
     * Views for a BestComment item. The writer name color depends on isSecessionUser.
     */
    class BestCommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var bestImageView: ImageView = view.findViewById(R.id.id_img_best)
        var writerNameTextView: TextView = view.findViewById(R.id.id_text_writer_name)
        var timeTextView: TextView = view.findViewById(R.id.id_text_write_time)
        var contentTextView: TextView = view.findViewById(R.id.id_text_comment)
    }

    /**
     * EMPTY rows bind nothing. GO_TO_TOP rows only get a click listener on the item view.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class GoToTopViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
