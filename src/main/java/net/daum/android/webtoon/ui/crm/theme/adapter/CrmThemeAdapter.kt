/*
 * Feeds a RecyclerView with a list of CrmThemeViewData rows. Each subtype maps to a view type and
 * gets a matching holder; mission, webtoon, info and notice rows are bound with data, while header
 * and unknown rows become blank spacers of fixed height. ListAdapter diffs each submitted list
 * with diffCallback, matching rows by listId and then by equality. Mission rows read the row at
 * index 1 as their title data, so list order matters. Webtoon taps flow out through
 * itemClickObservable, and notice rows expand on tap and scroll the attached RecyclerView, which
 * is held only between attach and detach.
 */
package net.daum.android.webtoon.ui.crm.theme.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import com.obnevik.kakaowebtoon.customview.layout.ExpandableLayout
import net.daum.android.webtoon.customview.widget.DrawableLeftTopTextView
import net.daum.android.webtoon.customview.widget.StateImageView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.crm.theme.CrmThemeViewData
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

class CrmThemeAdapter : ListAdapter<CrmThemeViewData, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; the notice expansion listener scrolls
     * through it, so with no attached list the safe call skips the scroll.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Emits the bound webtoon holder on every tap; a PublishSubject delivers only to subscribers
     * present at tap time and replays nothing.
     */
    private val itemClickSubject = PublishSubject.create<ThemeWebtoonHolder>()

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_MISSION = 1
        const val VIEW_TYPE_WEBTOON = 2
        const val VIEW_TYPE_INFO = 3
        const val VIEW_TYPE_NOTICE = 4
        const val VIEW_TYPE_EMPTY = 5

        // Kept apart from the 0 to 5 range; its spacer is 405dp tall against 366dp for
        // VIEW_TYPE_HEADER.
        const val VIEW_TYPE_HEADER_SPECIAL = 100

        private val diffCallback = object : DiffUtil.ItemCallback<CrmThemeViewData>() {
            // Rows with equal listId count as the same row, so DiffUtil reports changes and moves
            // instead of a remove plus an insert; duplicate listIds in one list make this matching
            // ambiguous.
            override fun areItemsTheSame(oldItem: CrmThemeViewData, newItem: CrmThemeViewData): Boolean {
                return oldItem.listId == newItem.listId
            }

            // Uses equals, so any changed field makes DiffUtil rebind the row through
            // onBindViewHolder.
            override fun areContentsTheSame(oldItem: CrmThemeViewData, newItem: CrmThemeViewData): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Looks up the mission row's views once at creation, so binding does no repeated findViewById
     * calls.
     */
    class ThemeMissionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutJoinHeader: FrameLayout = itemView.findViewById(R.id.id_layout_join_header)
        val viewJoinInfo: RelativeLayout = itemView.findViewById(R.id.id_layout_join_info)
        val textMission: TextView = itemView.findViewById(R.id.id_text_mission)
        val textReword: TextView = itemView.findViewById(R.id.id_text_reword)
        val textLimit: TextView = itemView.findViewById(R.id.id_text_limit)
        val imgMission: StateImageView = itemView.findViewById(R.id.id_img_mission)
        val textJoinStatusDesc: TextView = itemView.findViewById(R.id.id_text_join_status_desc)
        val textMissionStatusDesc: TextView = itemView.findViewById(R.id.id_text_mission_status_desc)
    }

    class ThemeWebtoonHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutHeader: FrameLayout = itemView.findViewById(R.id.id_layout_header)
        val textTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val textTag: TextView = itemView.findViewById(R.id.id_text_tag)
        val textArtist: TextView = itemView.findViewById(R.id.id_text_artist)
        val imgThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val imageAdult: ImageView = itemView.findViewById(R.id.id_img_adult)
    }

    class ThemeInfoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textInfo: TextView = itemView.findViewById(R.id.id_text_info)
        val textDate: TextView = itemView.findViewById(R.id.id_text_date)
    }

    class ThemeNoticeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnExpand: ImageView = itemView.findViewById(R.id.id_btn_expand)
        val expandLayout: ExpandableLayout = itemView.findViewById(R.id.id_expandable_layout)
    }

    /**
     * Exposed as a read-only Observable so callers can subscribe but cannot push items.
     */
    val itemClickObservable: Observable<ThemeWebtoonHolder>
        get() = itemClickSubject

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_MISSION -> {
                val missionHolder = holder as ThemeMissionHolder
                // Reads position 1, not the bound position; the cast throws ClassCastException
                // unless the second row is a TitleViewData.
                val titleData = getItem(1) as CrmThemeViewData.TitleViewData
                val missionData = getItem(position) as CrmThemeViewData.MissionViewData

                val viewContainer = missionHolder.itemView
                // 마지막 아이템 하단 padding 설정
                if (missionData.isLastItem) {
                    val bottomPadding = viewContainer.resources.getDipToPx(19f).toInt()
                    viewContainer.setPadding(viewContainer.paddingLeft, viewContainer.paddingTop, viewContainer.paddingRight, bottomPadding)
                } else {
                    // Holders are recycled, so a row that previously had the last-item padding
                    // must have it reset to 0 here.
                    viewContainer.setPadding(viewContainer.paddingLeft, viewContainer.paddingTop, viewContainer.paddingRight, 0)
                }

                missionHolder.layoutJoinHeader.visibility = if (missionData.isFirstItem) View.VISIBLE else View.GONE
                // Join info shows only when userJoinInfo is present and its joinStatus is not
                // none; a null userJoinInfo yields GONE through the elvis.
                missionHolder.viewJoinInfo.visibility = missionData.userJoinInfo?.let {
                    if (it.joinStatus != CrmThemeViewData.JoinStatus.none) {
                        missionHolder.textJoinStatusDesc.text = it.joinStatusDesc
                        TextViewUtils.setTextViewColorPartial(missionHolder.textMissionStatusDesc, it.missionStatusDesc, it.current,
                                AppContextHolder.getContext().resources.getColorFromId(R.color.red))
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } ?: View.GONE

                missionHolder.textMission.text = missionData.mission
                missionHolder.textReword.text = missionData.reword

                val textLimit = missionHolder.textLimit
                // A null or empty limit hides the view; the else branch restores visibility for a
                // recycled holder that was hidden before.
                if (missionData.limit.isNullOrEmpty()) {
                    textLimit.visibility = View.GONE
                } else {
                    textLimit.text = missionData.limit
                    textLimit.visibility = View.VISIBLE
                }

                val imgMission = missionHolder.imgMission
                imgMission.setState(titleData.isExpire, missionData.isComplete)

                GlideManager.getInstance().loadImageIntoImageView(missionData.imageUrl, imgMission)
            }

            VIEW_TYPE_WEBTOON -> {
                val webtoonHolder = holder as ThemeWebtoonHolder
                val themeData = getItem(position) as CrmThemeViewData.WebtoonListViewData

                webtoonHolder.layoutHeader.visibility = if (themeData.isFirstItem) View.VISIBLE else View.GONE

                val viewContainer = webtoonHolder.itemView
                // The cast relies on the RecyclerView giving MarginLayoutParams; the last row gets
                // a 40dp bottom margin and every other row gets 0, which clears a margin left from
                // recycling.
                val margin = viewContainer.layoutParams as ViewGroup.MarginLayoutParams
                if (themeData.isLastItem) {
                    val bottomMargin = viewContainer.resources.getDipToPx(40f).toInt()
                    margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, bottomMargin)
                } else {
                    margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, 0)
                }

                // Each bind replaces the previous listener; it emits the holder, not the data, so
                // a subscriber reads the position from the holder at tap time.
                viewContainer.setOnClickListener {
                    itemClickSubject.onNext(webtoonHolder)
                }

                webtoonHolder.textTitle.text = themeData.webtoonTitle
                webtoonHolder.textTag.text = themeData.tag
                webtoonHolder.textArtist.text = themeData.artist

                val imageAdult = webtoonHolder.imageAdult
                // A null age grade counts as 0; 19 or above shows the adult badge, so grade 18
                // hides it and 19 shows it.
                imageAdult.visibility = if ((themeData.webtoonAgeGrade ?: 0) >= 19) View.VISIBLE else View.GONE

                GlideManager.getInstance().loadImageIntoImageView(themeData.imageUrl, webtoonHolder.imgThumbnail)
            }

            VIEW_TYPE_INFO -> {
                val infoHolder = holder as ThemeInfoHolder
                val data = getItem(position) as CrmThemeViewData.InfoViewData

                val viewContainer = infoHolder.itemView
                // 27dp goes on the top of the first info row and the bottom of the last; a single
                // row that is both gets both paddings.
                val topPadding = if (data.isFirstItem)
                                    viewContainer.resources.getDipToPx(27f).toInt()
                                 else
                                     0
                val bottomPadding = if (data.isLastItem)
                                        viewContainer.resources.getDipToPx(27f).toInt()
                                    else
                                        0
                viewContainer.setPadding(viewContainer.paddingLeft, topPadding, viewContainer.paddingRight, bottomPadding)

                infoHolder.textInfo.text = data.title
                infoHolder.textDate.text = data.description
            }

            VIEW_TYPE_NOTICE -> {
                val noticeHolder = holder as ThemeNoticeItemHolder
                val data = getItem(position) as CrmThemeViewData.NoticeViewData

                val expandLayout = noticeHolder.expandLayout
                // Cleared first because a recycled holder still contains the notice texts of the
                // row it showed before.
                expandLayout.removeAllViews()
                data.notices?.forEachIndexed { index, text ->
                    if (text.isNotBlank()) {
                        // The last-item test uses the index in the full notices list, so blank
                        // entries are skipped but still counted; if the final entry is blank, no
                        // added text gets the 20dp bottom padding.
                        expandLayout.addView(createTextLayout(text, index == (data.notices?.let { it.size - 1 } ?: 0)))
                    }
                }

                // Button selection mirrors the layout's current expansion state at bind time.
                noticeHolder.btnExpand.isSelected = noticeHolder.expandLayout.isExpanded()
                noticeHolder.itemView.setOnClickListener {
                    // A tap only expands; once the layout is expanded, taps do nothing and the
                    // expand button stays hidden.
                    if (!noticeHolder.expandLayout.isExpanded()) {
                        noticeHolder.expandLayout.expand()
                        noticeHolder.btnExpand.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MISSION -> {
                val view = parent.inflate(R.layout.crm_theme_mission_item_view)
                ThemeMissionHolder(view)
            }

            VIEW_TYPE_WEBTOON -> {
                val view = parent.inflate(R.layout.crm_theme_webtoon_item_view)
                ThemeWebtoonHolder(view)
            }

            VIEW_TYPE_INFO -> {
                val view = parent.inflate(R.layout.crm_theme_info_item_view)
                ThemeInfoHolder(view)
            }

            VIEW_TYPE_NOTICE -> {
                val view = parent.inflate(R.layout.crm_theme_notice_item_view)
                val holder = ThemeNoticeItemHolder(view)
                // Set once per holder at creation; each update in state EXPANDING or EXPANDED
                // scrolls the list down by the row's full height, so the revealed text comes into
                // view.
                holder.expandLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                    override fun onExpansionUpdate(expansionState: ExpandableLayout.ExpansionState) {
                    val state = expansionState.state
                    if (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED) {
                        recyclerView?.smoothScrollBy(0, holder.itemView.height)
                    }
                }})
                holder
            }

            VIEW_TYPE_HEADER -> {
                val view = parent.inflate(R.layout.main_empty_view)
                val params = view.layoutParams
                // Converts 366dp to pixels for the current density, for example 1098px at density
                // 3.0; toInt truncates any fraction.
                val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 366f, parent.resources.displayMetrics)
                params.height = height.toInt()
                EmptyHolder(view)
            }

            VIEW_TYPE_HEADER_SPECIAL -> {
                val view = parent.inflate(R.layout.main_empty_view)
                val params = view.layoutParams
                val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 405f, parent.resources.displayMetrics)
                params.height = height.toInt()
                EmptyHolder(view)
            }

            else -> {
                val view = parent.inflate(R.layout.main_empty_view)
                val params = view.layoutParams
                // Unknown types and VIEW_TYPE_EMPTY get a zero-height spacer, so those rows take
                // no visible space.
                val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, parent.resources.displayMetrics)
                params.height = height.toInt()
                EmptyHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Guards negative positions such as RecyclerView.NO_POSITION, which getItem would reject
        // with an index error.
        if (position < 0) {
            return VIEW_TYPE_EMPTY
        }

        // Any subtype not listed, TitleViewData included, maps to VIEW_TYPE_EMPTY and renders as a
        // zero-height spacer.
        return when (getItem(position)) {
            is CrmThemeViewData.ThemeHeader -> VIEW_TYPE_HEADER
            is CrmThemeViewData.ThemeHeaderSpecial -> VIEW_TYPE_HEADER_SPECIAL
            is CrmThemeViewData.MissionViewData -> VIEW_TYPE_MISSION
            is CrmThemeViewData.WebtoonListViewData -> VIEW_TYPE_WEBTOON
            is CrmThemeViewData.InfoViewData -> VIEW_TYPE_INFO
            is CrmThemeViewData.NoticeViewData -> VIEW_TYPE_NOTICE
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Dropping the reference keeps the adapter from holding a RecyclerView it no longer serves.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Builds one bulleted notice line in code, using the application context for resources, font
     * and color rather than the parent's context.
     */
    private fun createTextLayout(text: String, isLast: Boolean): DrawableLeftTopTextView {
        val textLayout = DrawableLeftTopTextView(AppContextHolder.getContext())
        textLayout.text = text

        val point = ResourcesCompat.getDrawable(AppContextHolder.getContext().resources, R.drawable.ico_cash_notice_point, null)
        // Bullet width is 1.5dp truncated plus 5.5dp, height is 1.5dp truncated; at density 2.0
        // that gives 3 + 11 = 14px wide and 3px tall.
        point?.setBounds(
                0,
                0,
                (AppContextHolder.getContext().resources.getDipToPx(1.5f).toInt() + AppContextHolder.getContext().resources.getDipToPx(5.5f)).toInt(),
                AppContextHolder.getContext().resources.getDipToPx(1.5f).toInt())
        textLayout.setCompoundDrawables(point, null, null, null)
        textLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textLayout.setTextColor(AppContextHolder.getContext().resources.getColorFromId(R.color.gray_86))
        textLayout.setLineSpacing(0f, 1.0f)
        textLayout.includeFontPadding = false
        textLayout.typeface = ResourcesCompat.getFont(AppContextHolder.getContext(), R.font.noto_sans_cjk_kr_regular)
        // 7dp below each line except the last, which gets 20dp to separate the list from what
        // follows.
        if (!isLast) {
            textLayout.setPadding(0, 0, 0, AppContextHolder.getContext().resources.getDipToPx(7.0f).toInt())
        } else {
            textLayout.setPadding(0, 0, 0, AppContextHolder.getContext().resources.getDipToPx(20.0f).toInt())
        }

        return textLayout
    }

    /**
     * Returns null for positions below 1, so the header at index 0 and negative positions give no
     * data; positions past the end still throw from getItem.
     */
    fun getTheme(position: Int): CrmThemeViewData? {
        return if (position < 1) {
            null
        } else {
            getItem(position)
        }
    }
}
