/*
 * Displays the webtoon home screen as one RecyclerView list made of several kinds of rows: a
 * header spacer, an ad slot, an alive item, season rows, episode cards and an empty fallback.
 * getItemViewType maps each item's class to a view type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it. Clicks on episode and alive rows are pushed into
 * PublishSubjects, which callers read through Observable properties. isPaymentMode and
 * headerHeight are read during binding and holder creation, so set them before those run. The
 * positional helpers assume a fixed layout: the header at index 0, an optional ad at index 1, then
 * the alive item.
 */
package net.daum.android.webtoon.ui.home.webtoon.adapter

import android.graphics.Color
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
import net.daum.android.webtoon.customview.widget.AliveDownLoadingView
import net.daum.android.webtoon.customview.widget.AliveDownloadTextView
import net.daum.android.webtoon.customview.widget.ProgressTextView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.BlurTransformation
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.ui.ad.AdvertisementHolder
import net.daum.android.webtoon.ui.common.EmptyHolder
import net.daum.android.webtoon.ui.viewer.ViewerTransitionManager

/**
 * spanSize is the column count of the grid, and getItemColumnSpan returns it for rows that must
 * fill the full width.
 */
class WebtoonHomeAdapter(
        var spanSize: Int
) : CustomListAdapter<HomeWebtoonViewData, RecyclerView.ViewHolder>(diffCallback), ViewerTransitionManager.ViewerTransitionAdapter {

    /**
     * Read only when a header holder is created, so changing it later does not resize header views
     * that already exist.
     */
    private var headerHeight: Int = 0
    /**
     * Recounted on each non-null submit; submitting null keeps the previous count.
     */
    var seasonCount: Int = 0
        private set

    /**
     * PublishSubjects do not replay, so only subscribers present at click time receive the holder.
     */
    private val itemClickEpisodeSubject: PublishSubject<WebtoonHomeHolder> = PublishSubject.create()
    private val itemClickAliveSubject: PublishSubject<WebtoonHomeAliveHolder> = PublishSubject.create()
    private val itemClickDASubject: PublishSubject<HomeWebtoonViewData.HomeDaInfo> = PublishSubject.create()

    /**
     * Read only while binding, so a change shows up only on rows that are bound again afterward.
     */
    var isPaymentMode: Boolean = false
    /**
     * Becomes true on the first ad bind and is never reset here, so only that first bind passes
     * the extra true argument to bindView.
     */
    private var isLoadAd: Boolean = false

    val itemClickEpisodeObservable: Observable<WebtoonHomeHolder>
        get() = itemClickEpisodeSubject

    val itemClickAliveObservable: Observable<WebtoonHomeAliveHolder>
        get() = itemClickAliveSubject

    val itemClickDAObservable: Observable<HomeWebtoonViewData.HomeDaInfo>
        get() = itemClickDASubject

    /**
     * The parent applies the list first, then seasonCount is refreshed from the same list.
     */
    override fun submitListControl(list: List<HomeWebtoonViewData>?, noAnimation: Boolean) {
        super.submitListControl(list, noAnimation)

        if (list != null) {
            // For example, a list with two HomeSeasonInfo items and five episodes gives
            // seasonCount 2.
            seasonCount = list.filterIsInstance<HomeWebtoonViewData.HomeSeasonInfo>().size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item class not listed here falls through to VIEW_TYPE_EMPTY, which gets a blank
        // holder.
        return when (val item = getItem(position)) {
            is HomeWebtoonViewData.HomeHeader -> VIEW_TYPE_HEADER
            is HomeWebtoonViewData.HomeDaInfo -> VIEW_TYPE_DA
            is HomeWebtoonViewData.AliveInfo -> VIEW_TYPE_ALVIE
            is HomeWebtoonViewData.HomeSeasonInfo -> VIEW_TYPE_SEASON
            is HomeWebtoonViewData.HomeEpisodeInfo -> VIEW_TYPE_NORMAL
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                EmptyHolder(view)
            }
            VIEW_TYPE_HEADER -> {
                // The header reuses the empty layout and only overrides its height, giving a
                // spacer whose height equals headerHeight.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                view.layoutParams.height = headerHeight
                EmptyHolder(view)
            }
            VIEW_TYPE_ALVIE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.webtoon_home_alive_item_view, parent, false)
                WebtoonHomeAliveHolder(view)
            }
            VIEW_TYPE_SEASON -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.webtoon_home_season_item_view, parent, false)
                WebtoonHomeSeasonHolder(view)
            }
            VIEW_TYPE_PINNED_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.webtoon_home_pinned_header_view, parent, false)
                WebtoonHomePinnedHeaderHolder(view)
            }
            VIEW_TYPE_DA -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_advertisement_view, parent, false)
                AdvertisementHolder(view)
            }
            else -> {
                // This branch also serves VIEW_TYPE_NORMAL, so episode cards are created here.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.webtoon_home_list_item_view, parent, false)
                WebtoonHomeHolder(view)
            }
        }
    }

    /**
     * Dispatches on the holder's view type; empty and header holders need no binding and match no
     * branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_SEASON, VIEW_TYPE_PINNED_HEADER -> {
                // Both the season and pinned header paths cast the item to HomeSeasonInfo, so the
                // item at this position must be of that class.
                val seasonInfo = getItem(position) as HomeWebtoonViewData.HomeSeasonInfo
                if (holder is WebtoonHomePinnedHeaderHolder) {
                    holder.mTextSeasonTitle.text = seasonInfo.title
                } else {
                    (holder as WebtoonHomeSeasonHolder).apply {
                        // The number view and the title view both receive seasonInfo.title.
                        mTextSeasonNumber.text = seasonInfo.title
                        mTextSeasonTitle.text = seasonInfo.title

                        GlideManager
                                .getInstance()
                                .loadImageIntoImageView(seasonInfo.imageUrl, this.mImageThumbnail)
                    }
                }
            }
            VIEW_TYPE_DA -> {
                val daInfo = getItem(position) as HomeWebtoonViewData.HomeDaInfo
                val advertisementHolder = holder as AdvertisementHolder
                // A new ad loader is created on every bind from the hosting activity, so the item
                // view's context must be a FragmentActivity or the cast fails.
                advertisementHolder.createAdLoader((advertisementHolder.itemView.context as FragmentActivity), "ad.type.home", daInfo.postfixADKey)
                // Only the first ad bind during this adapter's lifetime uses the two-argument
                // form; every later bind, including a rebind of the same slot, uses the
                // one-argument form.
                if (isLoadAd) {
                    advertisementHolder.bindView(daInfo)
                } else {
                    isLoadAd = true
                    advertisementHolder.bindView(daInfo,true)
                }

            }
            VIEW_TYPE_NORMAL -> {
                val episodeInfo = getItem(position) as HomeWebtoonViewData.HomeEpisodeInfo
                (holder as WebtoonHomeHolder).apply {
                    val productInfo = episodeInfo.productInfo
                    // 썸네일
                    val thumbnailUrl = episodeInfo.thumbnailImage
                    // The blurred thumbnail is used only for an unlicensed episode whose product
                    // is a preview type; a licensed episode or a missing product loads the plain
                    // image.
                    if (episodeInfo.isLicense.not() && productInfo != null && productInfo.isPreviewType) {
                        val blurTransformation = BlurTransformation(AppContextHolder.getContext(), 3, 1)
                        GlideManager
                                .getInstance()
                                .loadImageIntoImageView(thumbnailUrl, mImageThumbnail, transform = blurTransformation)
                    } else {
                        GlideManager
                                .getInstance()
                                .loadImageIntoImageView(thumbnailUrl, mImageThumbnail)
                    }

                    // 에피소드명
                    with(mTextEpisode) {
                        // Remaster link rows get white text because their row background is set to
                        // gray_1c further down.
                        val textColor = if (episodeInfo.isRemasterLinkEpisode) Color.WHITE else resources.getColorFromId(R.color.gray_1e)
                        this.text = episodeInfo.title
                        this.setTextColor(textColor)
                    }

                    // 에피소드 진행률
                    val episodeProgress = episodeInfo.episodeProgress
                    with(mReadMask) {
                        // The read mask appears for any progress of 0 or more, including a fully
                        // read 1.0, while a negative value hides it. For example, 0.4 shows both
                        // the mask and the bar, 1.0 shows only the mask, and -1 shows neither.
                        val isVisiable = episodeInfo.isRemasterLinkEpisode.not() && (episodeProgress >= 0f)
                        val visiableValue = if (isVisiable) {
                            setBackgroundColor(resources.getColorFromId(R.color.black_alpha_20))
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        this.visibility = visiableValue
                    }

                    // dim
                    mDisableMask.apply {
                        // The dim layer appears only in payment mode, and then only when the
                        // episode is licensed, has no product or is not selling. Its color is
                        // reapplied on every bind.
                        val dimVisiableValue = if (isPaymentMode && (episodeInfo.isLicense || productInfo == null || !productInfo.selling)) {
                            View.VISIBLE
                        } else View.GONE
                        val dimColor = resources.getColorFromId(R.color.white_alpha_80)
                        setBackgroundColor(dimColor)
                        this.visibility = dimVisiableValue
                    }

                    // 진행률 프로그레스
                    with(mProgressEpisode) {
                        // The upper bound is exclusive, so the bar hides once progress reaches 1.0
                        // even though the read mask stays visible.
                        val isVisiable = episodeInfo.isRemasterLinkEpisode.not() && 0f <= episodeProgress && episodeProgress < 1f
                        val visiableValue = if (isVisiable) {
                            setBackgroundColor(resources.getColorFromId(R.color.gray_d3_alpha_80))
                            // This passes a color resource id rather than a resolved color value.
                            setProgressColor(R.color.white)
                            setProgressOffset(episodeProgress)
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        this.visibility = visiableValue
                    }

                    // 표시될 날짜
                    val displayDateTxt = if (episodeInfo.isRemasterLinkEpisode) {
                        ""
                    } else if (productInfo != null && (productInfo.isPreviewType || productInfo.isRemasterType)) {
                        // Preview and remaster products show a time-left text computed from
                        // displayDate, which is parsed with the same pattern as the default
                        // branch.
                        val startDateLong = DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", episodeInfo.displayDate)
                        DateUtils.getLeftTimePreviewFormatted(startDateLong)
                    } else {
                        val startDateLong = DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", episodeInfo.displayDate)
                        // Other episodes show displayDate reformatted to a short year.month.day
                        // form; remaster link rows show an empty string instead.
                        DateUtils.printForPattern("yy.MM.dd", startDateLong)
                    }

                    with(mTextDate) {
                        val color = if (episodeInfo.isRemasterLinkEpisode) resources.getColorFromId(R.color.gray_5f) else resources.getColorFromId(R.color.gray_aa)
                        this.text = displayDateTxt
                        this.setTextColor(color)
                    }

                    when {
                        // Branches are checked in order, so a remaster link row always gets the
                        // fixed red label. Otherwise a price or ticket label appears only for an
                        // unlicensed episode that has a product, and all other rows hide the price
                        // view.
                        episodeInfo.isRemasterLinkEpisode -> {
                            with(mTextPrice) {
                                this.visibility = View.VISIBLE
                                this.text = "무료회차 바로보기 >"
                                // Every branch resets the compound drawables, because a recycled
                                // holder would otherwise keep the cash icon from an earlier bind.
                                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                this.setTextColor(resources.getColorFromId(R.color.red))
                            }
                        }
                        productInfo != null && !episodeInfo.isLicense -> {
                            with(mTextPrice) {
                                this.visibility = View.VISIBLE
                                // The ticket label needs both isAvailableTicket and usableTicket.
                                // Its color is chosen by isGidamoo first, then isFinish, and is
                                // gold otherwise.
                                if (episodeInfo.isAvailableTicket && episodeInfo.usableTicket) {
                                    this.text = "이용권"
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                    when {
                                        episodeInfo.isGidamoo -> {
                                            this.setTextColor(resources.getColorFromId(R.color.gidamoo))
                                        }
                                        episodeInfo.isFinish -> {
                                            this.setTextColor(resources.getColorFromId(R.color.shape_circle_color))
                                        }
                                        else -> {
                                            this.setTextColor(resources.getColorFromId(R.color.gold))
                                        }
                                    }
                                } else {
                                    // Without a usable ticket, the product price is shown in gold
                                    // with the cash icon on the left.
                                    this.text = "${productInfo.price}"
                                    this.setTextColor(resources.getColorFromId(R.color.gold))
                                    this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_cash, 0, 0, 0)
                                }
                            }
                        }
                        else -> {
                            mTextPrice.visibility = View.GONE
                        }
                    }

                    // 마스크 및 아이콘
                    with(mImageMask) {
                        // Precedence is remaster link, then licensed, then selling, then not
                        // selling. setImageResource(0) clears any icon left over from an earlier
                        // bind of this holder.
                        if (episodeInfo.isRemasterLinkEpisode) {
                            this.setBackgroundResource(R.color.black_alpha_50)
                            this.setImageResource(R.drawable.ico_thumb_free)
                        } else if (episodeInfo.isLicense) {
                            this.setBackgroundResource(R.color.black_alpha_03)
                            if (isPaymentMode && productInfo != null && productInfo.selling) {
                                this.setImageResource(R.drawable.ico_buy)
                            } else {
                                this.setImageResource(0)
                            }
                        } else if (productInfo != null && productInfo.selling) {
                            // A selected, selling episode in payment mode gets the gold selection
                            // overlay, which takes priority over the preview styling.
                            if (isPaymentMode && episodeInfo.isSelected) {
                                this.setBackgroundResource(R.color.gold_alpha_80)
                                this.setImageResource(R.drawable.ico_thumb_select)
                            } else {
                                this.setBackgroundResource(if (productInfo.isPreviewType) R.color.black_alpha_50 else R.color.black_alpha_03)
                                this.setImageResource(if (productInfo.isPreviewType) R.drawable.ico_preview else 0)
                            }
                        } else {
                            this.setBackgroundResource(R.color.black_alpha_03)
                            this.setImageResource(R.drawable.ico_thumb_not_selling)
                        }
                    }

                    itemView.apply {
                        if (episodeInfo.isRemasterLinkEpisode) {
                            // The row background is set in both branches so that a reused holder
                            // does not keep the dark remaster color.
                            this.setBackgroundColor(resources.getColorFromId(R.color.gray_1c))
                        } else {
                            this.setBackgroundColor(resources.getColorFromId(R.color.white))
                        }
                        // The listener is replaced on every bind and emits the holder rather than
                        // the item, so subscribers resolve the current data from the holder's
                        // position.
                        setOnClickListener {
                            itemClickEpisodeSubject.onNext(holder)
                        }
                    }
                }
            }
            VIEW_TYPE_ALVIE -> {
                val aliveInfo = getItem(position) as HomeWebtoonViewData.AliveInfo
                (holder as WebtoonHomeAliveHolder).apply {
                    // The alive row's mask follows payment mode in the same way the episode dim
                    // layer does.
                    mContainerMask.visibility = if (isPaymentMode) View.VISIBLE else View.GONE

                    // Once downloaded, the animated image loads with the first frame as its
                    // thumbnail. Before that, only the first frame is shown while the animated
                    // image is preloaded.
                    if (aliveInfo.isDownload) {
                        GlideManager
                                .getInstance()
                                .loadImageIntoImageView(aliveInfo.gifImageUrl, mImageThumbnail, thumbnailUrl = aliveInfo.firstImageUrl)
                    } else {
                        GlideManager
                                .getInstance()
                                .loadImageIntoImageView(aliveInfo.firstImageUrl, mImageThumbnail)
                        GlideManager
                                .getInstance()
                                .preLoadImage(aliveInfo.gifImageUrl)
                    }

                    mTextTitle.text = aliveInfo.title
                    // Both size views are visible only while the item has not been downloaded.
                    mTextDownloadFileSize.visibility = if (aliveInfo.isDownload) View.GONE else View.VISIBLE
                    mTextFileSize.apply {
                        text = if (aliveInfo.isDownload) {
                            "다운로드 완료"
                        } else {
                            aliveInfo.displayFileSize
                        }
                        visibility = if (aliveInfo.isDownload) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }

                    mDownloadLoading.apply {
                        // The downloaded state is applied only when no animation is running, so a
                        // rebind in the middle of a download does not interrupt it.
                        if (isAnimating.not()) {
                            this.setDownloaded(aliveInfo.isDownload)
                        }
                    }

                    itemView.setOnClickListener {
                        // this@apply is the alive holder, which is the value subscribers receive.
                        itemClickAliveSubject.onNext(this@apply)
                    }
                }
            }
        }
    }


    /**
     * Clears Glide requests on recycled thumbnails so that a late image cannot land in a reused
     * view; ad holders are unbound.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is WebtoonHomeHolder -> {
                GlideManager
                        .getInstance()
                        .clear(holder.mImageThumbnail)
            }
            is WebtoonHomeAliveHolder -> {
                holder.clear()
            }
            is AdvertisementHolder -> {
                holder.unbindView()
            }
        }
    }

    /**
     * A linear scan over all items that returns the first episode with a matching id, or
     * NO_POSITION when none matches.
     */
    override fun getEpisodeViewPosition(episodeId: Long): Int {
        for (position in 0 until itemCount) {
            getItem(position).let { viewData ->
                when (viewData) {
                    is HomeWebtoonViewData.HomeEpisodeInfo -> {
                        if (viewData.episodeId == episodeId) return position
                    }
                    else -> {}
                }
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Returns null when the position is negative or holds something other than an episode.
     */
    override fun getEpisodeImageUrl(position: Int): String? {
        return getWebtoonEpisode(position)?.thumbnailImage
    }

    /**
     * 2 when an ad sits at index 1, otherwise 1, so the alive item is expected directly after the
     * header and the optional ad.
     */
    val aliveHolderPosition get() = if (daInfo != null) 2 else 1

    val daInfo: HomeWebtoonViewData.HomeDaInfo? get() {
        // With one item or none there is no index 1, so the method returns null before calling
        // getItem.
        if (itemCount <= 1) {
            return null
        } else {
            getItem(1).let { viewData ->
                return when(viewData) {
                    is HomeWebtoonViewData.HomeDaInfo -> viewData
                    else -> null
                }
            }
        }
    }

    val aliveInfo: HomeWebtoonViewData.AliveInfo? get() {
        // Returns null when the item at aliveHolderPosition is not an AliveInfo.
        getItem(aliveHolderPosition).let { viewData ->
            return when(viewData) {
                is HomeWebtoonViewData.AliveInfo -> viewData
                else -> null
            }
        }
    }

    fun getWebtoonEpisode(position: Int): HomeWebtoonViewData.HomeEpisodeInfo? {
        // Only negative positions are rejected here; every other position goes straight to
        // getItem.
        if(position <0) return null
        getItem(position).let { viewData ->
            return when(viewData) {
                is HomeWebtoonViewData.HomeEpisodeInfo -> viewData
                else -> null
            }
        }
    }

    /**
     * Full-width types take all spanSize columns, while episodes and pinned headers take one. For
     * example, with spanSize 3 an ad fills a whole row and episodes sit three to a row.
     */
    fun getItemColumnSpan(position: Int): Int {
        return when (getItemViewType(position)) {
            VIEW_TYPE_DA, VIEW_TYPE_HEADER, VIEW_TYPE_EMPTY, VIEW_TYPE_LOADING, VIEW_TYPE_ALVIE, VIEW_TYPE_SEASON -> {
                spanSize
            }
            else -> 1
        }
    }

    /**
     * Maps every item and counts the matches, so the whole list is scanned even after a match is
     * found; the result is true when the count is above zero.
     */
    fun isContainEpisode(episodeId: Long): Boolean {
        return (0 until itemCount)
                .map { getItem(it) }
                .count {
                    when(it) {
                        is HomeWebtoonViewData.HomeEpisodeInfo -> {
                            it.episodeId == episodeId
                        }
                        else -> false
                    }
                } > 0
    }

    /**
     * Must be called before the header holder is created, because the height is copied into its
     * layout params only at creation time.
     */
    fun setHeaderHeight(height: Int) {
        this.headerHeight = height
    }

    /**
     * Looks up its child views once at construction, so binding does not repeat findViewById.
     */
    class WebtoonHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mReadMask: View = itemView.findViewById(R.id.id_read_mask)
        val mDisableMask: View = itemView.findViewById(R.id.id_disable_mask)
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mImageMask: ImageView = itemView.findViewById(R.id.id_img_mask)
        val mTextEpisode: TextView = itemView.findViewById(R.id.id_text_episode)
        val mTextPrice: TextView = itemView.findViewById(R.id.id_text_price)
        val mTextDate: TextView = itemView.findViewById(R.id.id_text_date)
        val mProgressEpisode: ProgressTextView = itemView.findViewById(R.id.id_progress_episode)
    }

    class WebtoonHomeAliveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLogoView: ImageView = itemView.findViewById(R.id.id_img_alive)
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_alive_title)
        val mTextDownloadFileSize: AliveDownloadTextView = itemView.findViewById(R.id.id_text_file_download_size)
        val mTextFileSize: TextView = itemView.findViewById(R.id.id_text_file_size)
        val mContainerMask: View = itemView.findViewById(R.id.id_container_mask)
        val mDownloadLoading: AliveDownLoadingView = itemView.findViewById(R.id.id_download)

        /**
         * Called from onViewRecycled to cancel or clear the thumbnail load.
         */
        fun clear() {
            GlideManager
                    .getInstance()
                    .clear(mImageThumbnail)
        }
    }

    class WebtoonHomeSeasonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        @JvmField
        val mTextSeasonNumber: TextView = itemView.findViewById(R.id.id_text_season_number)
        @JvmField
        val mTextSeasonTitle: TextView = itemView.findViewById(R.id.id_text_season_title)
    }

    class WebtoonHomePinnedHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextSeasonTitle: TextView = itemView.findViewById(R.id.id_text_season_title)
    }

    companion object {
        /**
         * View type ids only need to be distinct integers; the negative value for seasons and the
         * value 100 for the header are accepted as they are.
         */
        private const val VIEW_TYPE_EMPTY = 1

        const val VIEW_TYPE_LOADING = 2
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_PINNED_HEADER = 4
        const val VIEW_TYPE_HEADER = 100
        const val VIEW_TYPE_SEASON = -3
        const val VIEW_TYPE_ALVIE = 5
        const val VIEW_TYPE_DA = 6

        const val DATA_COUNT_EMPTY = 1
        const val FIRST_HOLDER_POSITION = 1

        /**
         * Items count as the same row when their dataSourceKey matches, and an equal row is
         * redrawn only when equals reports a difference.
         */
        val diffCallback = object : DiffUtil.ItemCallback<HomeWebtoonViewData>() {
            override fun areItemsTheSame(oldItem: HomeWebtoonViewData, newItem: HomeWebtoonViewData): Boolean {
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(oldItem: HomeWebtoonViewData, newItem: HomeWebtoonViewData): Boolean {
                return oldItem == newItem
            }
        }
    }
}
