/*
 * Shows a bottom sheet where the user picks one sort order, any set of genres and one
 * episode-count range for the completed-series list, then hands the picks back to the caller
 * through a ResultReceiver. The caller's starting choices come in as fragment arguments, are read
 * in onCreate, and seed a FilterAdapter that holds the working copy while the sheet is open. The
 * adapter lays out three sections, each a full-width header row followed by its options, on a
 * 60-span grid whose span sizes it supplies. Tapping an option changes only the adapter's state.
 * Reset restores the defaults, and the OK button sends the adapter's state, hides the sheet and
 * logs an event.
 */
package net.daum.android.webtoon.ui.main

import android.graphics.Rect
import android.os.Bundle
import android.os.ResultReceiver
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.viewmodel.main.SortType
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment

class MainCompleteFilterFragment : BaseBottomSheetDialogFragment() {
    companion object {
        const val TAG = "MainCompleteFilterFragment"
        const val USER_EVENT_NAME = "필터"

        /**
         * Bundle keys shared by the arguments built in newInstance, the reads in onCreate and the
         * result bundle sent when OK is tapped, so all three use the same names.
         */
        const val KEY_SORT_TYPE = "key.sort.type"
        const val KEY_GENRES = "key.genres"
        const val KEY_CONTENT_SIZE = "key.content.size"
        const val KEY_RESULT_RECEIVER = "key.result.receiver"

        /**
         * sortType and genres must be non-null: onCreate reads every later argument only inside
         * their null checks, and onViewCreated reads the lateinit fields without a check, so a
         * null here ends in an UninitializedPropertyAccessException when the view is built.
         */
        fun newInstance(sortType: String?, genres: ArrayList<Int>?, contentSize: Int, filterResultReceiver: ResultReceiver): MainCompleteFilterFragment {
            val fragment = MainCompleteFilterFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SORT_TYPE, sortType)
            bundle.putIntegerArrayList(KEY_GENRES, genres)
            bundle.putInt(KEY_CONTENT_SIZE, contentSize)
            bundle.putParcelable(KEY_RESULT_RECEIVER, filterResultReceiver)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Starting values taken from the arguments. They only seed the adapter; the user's edits live
     * in mAdapter and are what OK sends back.
     */
    private lateinit var mSortType: String
    private lateinit var mGenres: ArrayList<Int>
    private var mContentSize: Int = 0
    private var filterResultReceiver: ResultReceiver? = null
    private lateinit var mListFilter: RecyclerView
    private lateinit var mAdapter: FilterAdapter

    /**
     * Open so that onViewCreated can subclass it and attach click listeners to the option rows as
     * they are created. Positions follow the layout header, sort options, header, genre options,
     * header, size options; with the current lists that is 0, 1–3, 4, 5–17, 18 and 19–22, 23 rows
     * in all.
     */
    open class FilterAdapter(sortTypeParam: String, genresParam: ArrayList<Int>, contentSizeParam: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type ids: headers, single-choice rows used by the sort and size sections, and
         * multi-choice rows used by the genre section.
         */
        private var VIEW_TYPE_TEXT: Int = 0
        private val VIEW_TYPE_CHECK_O: Int = 1
        private val VIEW_TYPE_CHECK_V: Int = 2

        /**
         * The current selection. sortType holds a SortType name, an empty genres list means the
         * all-genres entry is selected, and contentSize holds the value of one size entry, with 0
         * as the all entry.
         */
        var sortType: String?
        var genres = ArrayList<Int>()
        var contentSize: Int

        private val sortTypeList: ArrayList<FilterInfo>
        private val genreTypeList: ArrayList<FilterInfo>
        private val contentSizeTypeList: ArrayList<FilterInfo>

        init {
            this.sortType = sortTypeParam
            // Works on a shallow copy so that toggling genres does not change the list the
            // fragment received until OK sends the copy back.
            this.genres = genresParam.clone() as ArrayList<Int>
            this.contentSize = contentSizeParam
            sortTypeList = ArrayList<FilterInfo>(3).apply {
                add(FilterInfo("완결순", SortType.Finish.name))
                add(FilterInfo("평점순", SortType.Score.name))
                add(FilterInfo("조회순", SortType.ViewCount.name))
            }
            // The -1 entry is not a real genre id. Picking it clears the selection, and it is
            // drawn as selected whenever the list is empty.
            genreTypeList = ArrayList<FilterInfo>().apply {
                add(FilterInfo("전체", -1))
                add(FilterInfo("순정", 5))
                add(FilterInfo("무협", 7))
                add(FilterInfo("일상", 10))
                add(FilterInfo("개그", 6))
                add(FilterInfo("공포", 8))
                add(FilterInfo("학원", 1))
                add(FilterInfo("액션", 12))
                add(FilterInfo("성인", 99))
                add(FilterInfo("스릴러", 14))
                add(FilterInfo("드라마", 2))
                add(FilterInfo("스포츠", 3))
                add(FilterInfo("판타지", 4))
            }
            // Each value is stored as an Int and written back unchanged into contentSize.
            contentSizeTypeList = ArrayList<FilterInfo>(4).apply {
                add(FilterInfo("전체", 0))
                add(FilterInfo("~35회", 35))
                add(FilterInfo("~70회", 70))
                add(FilterInfo("71회~", 71))
            }
        }

        // Item layout: header, sort items, header, genre items, header, content size items
        private fun getFilterInfo(position: Int): FilterInfo? {
            var result: FilterInfo? = null
            // Worked positions with lists of 3, 13 and 4: position 2 gives sortTypeList[1], 9
            // gives genreTypeList[9 - 5] = [4], 20 gives contentSizeTypeList[20 - 19] = [1], and
            // 0, 4 and 18 give null.
            when {
                position == 0 -> result = null
                position < sortTypeList.size + 1 -> result = sortTypeList[position - 1]
                position == sortTypeList.size + 1 -> result = null
                position < sortTypeList.size + 1 + genreTypeList.size + 1 -> result = genreTypeList[position - sortTypeList.size - 2]
                position == sortTypeList.size + 1 + genreTypeList.size + 1 -> result = null
                else -> result = contentSizeTypeList[position - (sortTypeList.size + 1 + genreTypeList.size + 1) - 1]
            }

            return result
        }

        /**
         * Only rows built as FilterViewHolder get a click listener, so header positions do not
         * reach this method. Each branch redraws just its own section so that the old and new
         * selected rows both update.
         */
        fun setSelectFilterInfo(position: Int) {
            when {
                // Single choice: replacing sortType and redrawing positions 1–3 moves the
                // highlight to the tapped row.
                position < sortTypeList.size + 1 -> {
                    val filterInfo = getFilterInfo(position)
                    sortType = (filterInfo?.value as String)
                    notifyItemRangeChanged(1, sortTypeList.size)
                }
                position < sortTypeList.size + 1 + genreTypeList.size + 1 -> {
                    val value = (getFilterInfo(position)?.value as Int)
                    // The all entry empties the list. Any other entry toggles: tapping a selected
                    // genre removes it, and tapping an unselected one adds it.
                    if (value == -1) {
                        genres.clear()
                    } else {
                        if (genres.contains(value)) {
                            genres.remove(value)
                        } else {
                            genres.add(value)
                        }
                    }
                    // Starts at 5, just after the genre header, and covers all 13 genre rows, the
                    // all row included, because any toggle can change its highlight.
                    notifyItemRangeChanged(sortTypeList.size + 1 + 1, genreTypeList.size)
                }
                else -> {
                    contentSize = (getFilterInfo(position)?.value as Int)
                    notifyItemRangeChanged(sortTypeList.size + 1 + genreTypeList.size + 1 + 1, contentSizeTypeList.size)
                }
            }
        }

        override fun getItemCount(): Int {
            // One header is added per section, so 3 + 13 + 4 + 3 = 23 rows.
            return sortTypeList.size + 1 + genreTypeList.size + 1 + contentSizeTypeList.size + 1
        }

        /**
         * Uses the same position ranges as getFilterInfo, onBindViewHolder and getSpanSize; a
         * change to one list's size must keep all four in step.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position == 0 -> VIEW_TYPE_TEXT
                position < sortTypeList.size + 1 -> VIEW_TYPE_CHECK_O
                position == sortTypeList.size + 1 -> VIEW_TYPE_TEXT
                position < sortTypeList.size + 1 + genreTypeList.size + 1 -> VIEW_TYPE_CHECK_V
                position == sortTypeList.size + 1 + genreTypeList.size + 1 -> VIEW_TYPE_TEXT
                else -> VIEW_TYPE_CHECK_O
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val viewHolder = when (viewType) {
                VIEW_TYPE_TEXT -> {
                    val view = inflater.inflate(R.layout.main_complete_filter_type, parent, false)
                    view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    TextViewHolder(view)
                }
                VIEW_TYPE_CHECK_O -> {
                    val view = inflater.inflate(R.layout.main_complete_filter_item_view, parent, false)
                    FilterViewHolder(view)
                }
                VIEW_TYPE_CHECK_V -> {
                    val view = inflater.inflate(R.layout.main_complete_filter_item_view_check, parent, false)
                    FilterViewHolder(view)
                }
                else -> {
                    val view = inflater.inflate(R.layout.main_complete_filter_item_view_check, parent, false)
                    FilterViewHolder(view)
                }
            }

            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when {
                position == 0 -> (holder as TextViewHolder).mTextTitle.text = "정렬 순서"
                position < sortTypeList.size + 1 -> {
                    holder as FilterViewHolder
                    getFilterInfo(position)?.let {
                        holder.mTextFilter.text = it.name
                        // Highlights the row whose value equals the current sortType. A SortType
                        // name outside the three entries leaves no sort row highlighted.
                        holder.mTextFilter.isSelected = sortType == it.value
                    }
                }
                position == sortTypeList.size + 1 -> (holder as TextViewHolder).mTextTitle.text = "장르 선택"
                position < sortTypeList.size + 1 + genreTypeList.size + 1 -> {
                    holder as FilterViewHolder
                    getFilterInfo(position)?.let {
                        holder.mTextFilter.text = it.name
                        holder.mTextFilter.isSelected = false
                        // An empty list lights only the all row, and no genre row can be lit.
                        if (genres.size == 0) {
                            val value = it.value as Int
                            if (value == -1) {
                                holder.mTextFilter.isSelected = true
                            }
                        } else {
                            // Any match with a selected id lights the row, so a duplicate id in
                            // genres still gives the same result.
                            genres.filter { selected ->
                                selected == it.value as Int
                            }.forEach {
                                holder.mTextFilter.isSelected = true
                            }
                        }
                    }
                }
                position == sortTypeList.size + 1 + genreTypeList.size + 1 -> (holder as TextViewHolder).mTextTitle.text = "분량 선택"
                else -> {
                    holder as FilterViewHolder
                    getFilterInfo(position)?.let {
                        holder.mTextFilter.text = it.name
                        // Single choice by value: with contentSize 70 only the second size option
                        // is lit, and 0 lights the all row.
                        holder.mTextFilter.isSelected = (contentSize == it.value as Int)
                    }
                }
            }
        }

        /**
         * Widths are out of the 60 spans set in onViewCreated: headers take the full row, sort
         * rows 20 (3 per row), genre rows 12 (5 per row, so 13 genres fill rows of 5, 5 and 3),
         * size rows 15 (4 per row).
         */
        fun getSpanSize(position: Int): Int {
            val result: Int
            when {
                position == 0 -> result = 60
                position < sortTypeList.size + 1 -> result = 20
                position == sortTypeList.size + 1 -> result = 60
                position < sortTypeList.size + 1 + genreTypeList.size + 1 -> result = 12
                position == sortTypeList.size + 1 + genreTypeList.size + 1 -> result = 60
                else -> result = 15
            }

            return result
        }

        /**
         * notifyDataSetChanged redraws every section, since all three selections may change at
         * once.
         */
        fun resetData() {
            sortType = SortType.Finish.name
            genres.clear()
            contentSize = 0
            notifyDataSetChanged()
        }
    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mTextFilter: TextView = itemView.findViewById(R.id.id_text_filter)
    }

    /**
     * value is a String for sort entries and an Int for genre and size entries; the casts in the
     * adapter depend on which section a position falls in.
     */
    class FilterInfo(internal var name: String, internal var value: Any) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each later argument is read only when the one before it is present, so a missing sort
        // type also skips genres, size and the receiver.
        arguments?.let { args ->
            args.getString(KEY_SORT_TYPE)?.let { sortType ->
                mSortType = sortType
                args.getIntegerArrayList(KEY_GENRES)?.let { genres ->
                    mGenres = genres
                    mContentSize = args.getInt(KEY_CONTENT_SIZE)

                    args.getParcelable<ResultReceiver>(KEY_RESULT_RECEIVER)?.let {
                        filterResultReceiver = it
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.main_complete_filter_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageButton>(R.id.id_btn_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Hides the sheet without sending anything, so the caller keeps its previous
                // filter.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        })

        view.findViewById<AppCompatButton>(R.id.id_btn_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Changes only the adapter. Nothing reaches the caller until OK is tapped.
                mAdapter.resetData()
            }
        })

        view.findViewById<AppCompatButton>(R.id.id_btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The genres sent are the adapter's working copy, which the result bundle holds on
                // to.
                val bundle = Bundle()
                bundle.putString(KEY_SORT_TYPE, mAdapter.sortType)
                bundle.putIntegerArrayList(KEY_GENRES, mAdapter.genres)
                bundle.putInt(KEY_CONTENT_SIZE, mAdapter.contentSize)

                // Result code 200 and the same three keys used for the arguments. If no receiver
                // was given, the sheet still closes and the event is still logged.
                filterResultReceiver?.send(200, bundle)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

                var s = ""
                // The logged text is the sort type name followed by one label for genres and one
                // for size, depending on whether each selection is empty or 0.
                if (mAdapter.genres.isEmpty() || mAdapter.genres.indexOf(-1) > 0) {
                    s += "장르 전체"
                } else {
                    s += "장르 개별"
                }

                if (mAdapter.contentSize == 0) {
                    s += " 분량 전체"
                } else {
                    s += " 분량 개별"
                }

                val sendText = "${mAdapter.sortType} $s"
                UserEventLog.sendCustomEvent("완결탭", USER_EVENT_NAME, sendText)
            }
        })

        // 60 spans is the total that the adapter's widths are measured against; a full-width
        // header returns exactly 60.
        val manager = GridLayoutManager(context, 60)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return mAdapter.getSpanSize(position)
            }
        }

        mListFilter = view.findViewById<RecyclerView>(R.id.id_list_filter).apply {
            layoutManager = manager
            setHasFixedSize(true)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)

                    // Adds 20dp above every header after the first, i.e. positions 4 and 18, which
                    // are the rows whose span size is 60.
                    if (position > 0 && mAdapter.getSpanSize(position) == 60) {
                        outRect.top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
                    }

                    // With 23 rows, positions greater than 18 get the bottom gap, so positions
                    // 19–22 (the last row of size options) get it.
                    if (position > mAdapter.itemCount - 5) {
                        outRect.bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
                    }

                    // Positions 1 and 3 are the first and last sort options; the 50dp insets on
                    // their outer sides narrow that three-item row.
                    if (position == 1) {
                        outRect.left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                    }

                    if (position == 3) {
                        outRect.right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                    }
                }
            })
        }

        // Built after the RecyclerView is set up, which works because the span lookup and the
        // decoration only read mAdapter once the adapter is attached below.
        mAdapter = object : FilterAdapter(mSortType, mGenres, mContentSize) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val viewHolder = super.onCreateViewHolder(parent, viewType)

                if (viewHolder is FilterViewHolder) {
                    viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Reads the position at click time rather than at creation, because a
                            // holder is rebound to other positions as rows are reused.
                            val position = viewHolder.adapterPosition
                            mAdapter.setSelectFilterInfo(position)
                        }
                    })
                }

                return viewHolder
            }
        }
        // Attaching the adapter starts layout, which is when the span lookup and the decoration
        // first call mAdapter.
        mListFilter.adapter = mAdapter

        // Logs that the sheet was shown, once each time its view is created.
        UserEventLog.sendCustomEvent("완결탭", USER_EVENT_NAME, "show")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
