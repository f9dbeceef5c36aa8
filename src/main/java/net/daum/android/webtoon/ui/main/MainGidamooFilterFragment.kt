/*
 * Shows a bottom-sheet filter where the user picks one sort order and any set of genres, then
 * returns the choice to the caller through a ResultReceiver. The caller builds the dialog with
 * newInstance, and onCreate reads those arguments back. onViewCreated wires the close, reset and
 * OK buttons and sets up a 60-span grid whose span sizes and spacing follow FilterAdapter's
 * position layout. FilterAdapter holds the working selection, which changes on item taps and on
 * reset. onClickBtnOk reads that selection, sends it with result code 200, hides the sheet and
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

class MainGidamooFilterFragment : BaseBottomSheetDialogFragment() {

    /**
     * Sort choice passed in by the caller; it becomes the adapter's starting selection.
     */
    private lateinit var mSortType: String

    /**
     * Genre codes passed in; the adapter edits its own copy, so this list keeps the initial
     * values.
     */
    private lateinit var mGenres: ArrayList<Int>

    private lateinit var mListFilter: RecyclerView

    private lateinit var mAdapter: FilterAdapter

    /**
     * Gets the final selection from onClickBtnOk.
     */
    private lateinit var filterResultReceiver: ResultReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each nested lookup sets its field only when the previous key was found, so the arguments
        // must hold all three keys, as newInstance writes them, before onViewCreated and
        // onClickBtnOk touch these lateinit fields.
        arguments?.apply {
            getString("key.sort.type")?.also {
                mSortType = it
                getIntegerArrayList("key.genres")?.also {
                    mGenres = it
                    getParcelable<ResultReceiver>("key.result.receiver")?.apply { filterResultReceiver = this }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.main_gidamoo_filter_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.id_btn_close).apply {
            setOnClickListener {
                onClickBtnClose()
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.id_btn_reset).apply {
            setOnClickListener {
                onClickBtnReset()
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.id_btn_ok).apply {
            setOnClickListener {
                onClickBtnOk()
            }
        }

        mListFilter = requireView().findViewById(R.id.id_list_filter)

        // 60 spans divide evenly for every row kind: getSpanSize gives headers 60 (a full row),
        // sort items 20 (three per row) and genre items 12 (five per row). The lookup reads
        // mAdapter only at layout time, after it is assigned below.
        val gridLayoutManager = GridLayoutManager(context, 60).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return mAdapter.getSpanSize(position)
                }
            }
        }

        mListFilter.apply {
            layoutManager = gridLayoutManager
            setHasFixedSize(true)

            // Offsets are computed per child during layout, so mAdapter is already set when they
            // run; a child with no adapter position (-1) matches none of the cases.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // With 3 sort and 13 genre items, positions 0 and 4 are headers, 1–3 are sort
                    // items and 5–17 are genres; position 4 is the only one past 0 with span 60,
                    // so only the genre header gets this top gap.
                    parent.getChildAdapterPosition(view).also {
                        // 정렬 조건과 장르 조건 사이 offset
                        if (it > 0 && mAdapter.getSpanSize(it) == 60) {
                            outRect.top = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                20f,
                                resources.displayMetrics
                            ).toInt()
                        }

                        // 리스트의 마직막 ROW 에 대한 bottom offset
                        if (it > mAdapter.itemCount - 4) {
                            // itemCount is 18, so positions 15–17 qualify, which are exactly the
                            // three genres on the last grid row (rows hold 5–9, 10–14, 15–17).
                            outRect.bottom = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                20f,
                                resources.displayMetrics
                            ).toInt()
                        }

                        // 첫번째 ROW 에 대한 left offset
                        if (it == 1) {
                            // Position 1 is the leftmost sort item and position 3 the rightmost,
                            // so these 50dp insets pad the sort row at both ends.
                            outRect.left = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                50f,
                                resources.displayMetrics
                            ).toInt()
                        }

                        // 첫번째 ROW 에 대한 right offset
                        if (it == 3) {
                            outRect.right = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                50f,
                                resources.displayMetrics
                            ).toInt()
                        }
                    }
                }
            })

            // Subclassed here to attach click handling to selectable items; headers are
            // TextViewHolder, so taps on them never reach setSelectFilterInfo.
            mAdapter = object : FilterAdapter(mSortType, mGenres) {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    return super.onCreateViewHolder(parent, viewType).apply {
                        (this as? FilterViewHolder)?.apply {
                            itemView.setOnClickListener {
                                // adapterPosition is read at tap time, so a recycled holder
                                // reports the row it currently shows.
                                adapterPosition.also {
                                    mAdapter.setSelectFilterInfo(it)
                                }
                            }
                        }
                    }
                }
            }
            adapter = mAdapter
        }

        // Records that the filter sheet was shown.
        UserEventLog.sendCustomEvent("기다무탭", "필터", "show")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onClickBtnClose() {
        // Hides the sheet without sending anything, so the caller keeps its previous filter.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun onClickBtnReset() {
        // Changes only the on-screen selection; nothing is sent until OK.
        mAdapter.resetData()
    }

    private fun onClickBtnOk() {
        val bundle = Bundle()
        // Keys reuse the companion constants so the receiver can read the values under the same
        // names.
        bundle.putString(KEY_SORT_TYPE, mAdapter.sortType)
        bundle.putIntegerArrayList(KEY_GENRES, mAdapter.genres)

        // The result goes out before the sheet hides and before the event is logged.
        filterResultReceiver.send(200, bundle)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // These defaults stay when sortType is none of the three known names.
        var sortType: String = "정렬순서 최신순"
        var genre: String = "장르 전체"

        // An empty sort type gets its own label; otherwise a Score selection, for example, yields
        // "정렬순서 평점순".
        if (mAdapter.sortType.isEmpty()) sortType = "연재상태 전체"
        else when (mAdapter.sortType) {
            SortType.Registered.name -> {
                sortType = "정렬순서 최신순"
            }
            SortType.Score.name -> {
                sortType = "정렬순서 평점순"
            }
            SortType.View.name -> {
                sortType = "정렬순서 조회순"
            }
        }

        // An empty list means all genres. For a non-empty list the label is "장르 개별" unless -1
        // appears after index 0. For example, [7, 12] gives indexOf -1, so "장르 개별", and with a
        // Score sort the logged value is "정렬순서 평점순 장르 개별".
        if (!mAdapter.genres.isEmpty()) {
            genre = if (mAdapter.genres.indexOf(-1) > 0) "장르 전체" else "장르 개별"
        } else genre = "장르 전체"

        val customValue = "$sortType $genre"

        UserEventLog.sendCustomEvent("기다무탭", "필터", customValue)
    }

    /**
     * name is the label shown in the list. value is a SortType name (String) for sort items and an
     * integer genre code for genre items, and setSelectFilterInfo casts it to match.
     */
    data class FilterInfo(internal var name: String, internal var value: Any)

    /**
     * Puts a sort header, the sort items, a genre header and the genre items in one list, and
     * holds the user's working selection.
     */
    open class FilterAdapter(sortTypeParam: String, genresParam: ArrayList<Int>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var VIEW_TYPE_TEXT = 0
        private val VIEW_TYPE_CHECK_O = 1
        private val VIEW_TYPE_CHECK_V = 2

        var sortType: String = sortTypeParam
            private set

        /**
         * Copied from the argument so taps edit the adapter's list, not the caller's; an empty
         * list stands for all genres.
         */
        var genres: ArrayList<Int> = ArrayList(genresParam)

        /**
         * The order added below fixes positions: sort items at 1–3, and genres from 5 in listed
         * order, with "전체" (-1) first at 5.
         */
        private val sortTypeList: ArrayList<FilterInfo> = ArrayList(3)
        private val genreTypeList: ArrayList<FilterInfo> = ArrayList()

        init {
            sortTypeList.add(FilterInfo("최신순", SortType.Registered.name))
            sortTypeList.add(FilterInfo("평점순", SortType.Score.name))
            sortTypeList.add(FilterInfo("조회순", SortType.View.name))

            genreTypeList.add(FilterInfo("전체", -1))
            genreTypeList.add(FilterInfo("순정", 5))
            genreTypeList.add(FilterInfo("무협", 7))
            genreTypeList.add(FilterInfo("일상", 10))
            genreTypeList.add(FilterInfo("개그", 6))
            genreTypeList.add(FilterInfo("공포", 8))
            genreTypeList.add(FilterInfo("학원", 1))
            genreTypeList.add(FilterInfo("액션", 12))
            genreTypeList.add(FilterInfo("성인", 99))
            genreTypeList.add(FilterInfo("스릴러", 14))
            genreTypeList.add(FilterInfo("드라마", 2))
            genreTypeList.add(FilterInfo("스포츠", 3))
            genreTypeList.add(FilterInfo("판타지", 4))
        }

        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mTextFilter: TextView = itemView.findViewById(R.id.id_text_filter)
        }

        inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        }

        // 목록 구성: 정렬 제목, 정렬 항목들, 장르 제목, 장르 항목들
        private fun getFilterInfo(position: Int): FilterInfo? {
            // Headers map to null. Sort position p gives sortTypeList[p - 1], and a genre position
            // gives genreTypeList[p - 5]; for example, position 7 gives index 2, genre code 7.
            return when (position) {
                0 -> null
                in 1..sortTypeList.size -> {
                    sortTypeList[position - 1]
                }
                sortTypeList.size + 1 -> null
                in (sortTypeList.size + 2)..(sortTypeList.size + genreTypeList.size + 1) -> {
                    genreTypeList[position - sortTypeList.size - 2]
                }
                sortTypeList.size + genreTypeList.size + 2 -> null
                else -> {
                    genreTypeList[position - (sortTypeList.size + genreTypeList.size + 3)]
                }
            }
        }

        /**
         * A position below 4 is a sort item: its SortType name replaces sortType and rows 1–3 are
         * rebound so only that item shows selected. Otherwise it is a genre: -1 clears the list,
         * meaning all, and any other code toggles. For example, from [] tapping position 7 gives
         * [7] and tapping it again gives []. Genre rows 5–17 are then rebound.
         */
        fun setSelectFilterInfo(position: Int) {
            if (position < sortTypeList.size + 1) {
                val value = getFilterInfo(position)?.value
                sortType = value as String
                notifyItemRangeChanged(1, sortTypeList.size)
            } else {
                val value = getFilterInfo(position)?.value as Int
                if (value == -1) {
                    genres.clear()
                } else {
                    if (genres.contains(value)) {
                        genres.remove(value)
                    } else {
                        genres.add(value)
                    }
                }

                notifyItemRangeChanged(sortTypeList.size + 2, genreTypeList.size)
            }
        }

        override fun getItemCount(): Int {
            // Two headers plus every item: 1 + 3 + 1 + 13 = 18.
            return 1 + sortTypeList.size + 1 + genreTypeList.size
        }

        /**
         * Sort and genre items get different layouts through the two check types, and both headers
         * are text.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> VIEW_TYPE_TEXT
                in 1..sortTypeList.size -> VIEW_TYPE_CHECK_O
                sortTypeList.size + 1 -> VIEW_TYPE_TEXT
                sortTypeList.size + genreTypeList.size + 2 -> VIEW_TYPE_TEXT
                else -> VIEW_TYPE_CHECK_V
            }
        }

        /**
         * Headers are widened to full width; a type outside the three known ones falls back to the
         * genre layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val layoutInflater = LayoutInflater.from(context)

            return when {
                viewType == VIEW_TYPE_TEXT -> {
                    layoutInflater.inflate(R.layout.main_complete_filter_type, parent, false).let {
                        // Inflating against the parent supplies layout params, which are then
                        // stretched to fill the row.
                        it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        TextViewHolder(it)
                    }
                }
                viewType == VIEW_TYPE_CHECK_O -> {
                    layoutInflater.inflate(R.layout.main_gidamoo_filter_item_view, parent, false).let {
                        FilterViewHolder(it)
                    }
                }
                viewType == VIEW_TYPE_CHECK_V -> {
                    layoutInflater.inflate(R.layout.main_gidamoo_filter_item_view_check, parent, false).let {
                        FilterViewHolder(it)
                    }
                }
                else -> {
                    layoutInflater.inflate(R.layout.main_gidamoo_filter_item_view_check, parent, false).let {
                        FilterViewHolder(it)
                    }
                }
            }
        }

        /**
         * Binding reads the current selection each time, so the notify calls in
         * setSelectFilterInfo and resetData are what refresh the highlights.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when {
                position == 0 -> {
                    (holder as TextViewHolder).mTextTitle.text = "정렬 순서"
                }
                position < sortTypeList.size + 1 -> {
                    (holder as FilterViewHolder).also {
                        getFilterInfo(position).also {
                            it?.also {
                                holder.mTextFilter.text = it.name
                                // == on Any compares the stored SortType name by equals.
                                holder.mTextFilter.isSelected = sortType == it.value
                            }
                        }
                    }
                }
                position == sortTypeList.size + 1 -> {
                    (holder as TextViewHolder).mTextTitle.text = "장르 선택"
                }
                else -> {
                    (holder as FilterViewHolder).also {
                        getFilterInfo(position).also {
                            it?.also {
                                holder.mTextFilter.text = it.name
                                // Reset first because a recycled holder may still carry an earlier
                                // highlight.
                                holder.mTextFilter.isSelected = false

                                // An empty list highlights only "전체". Otherwise each code in
                                // genres highlights its item, and "전체" stays off.
                                if (genres.size == 0) {
                                    if (it.value == -1) {
                                        holder.mTextFilter.isSelected = true
                                    }
                                } else {
                                    genres.filter { value -> it.value == value }.forEach { _ ->
                                        holder.mTextFilter.isSelected = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Measured against the 60 spans set in onViewCreated; the item decoration also treats 60
         * as the mark of a header row.
         */
        fun getSpanSize(position: Int): Int {
            return when (position) {
                0 -> 60
                in 1..sortTypeList.size -> 20
                sortTypeList.size + 1 -> 60
                else -> 12
            }
        }

        fun resetData() {
            // Back to the Registered sort, the first sort item, with all genres; a full rebind
            // refreshes both groups.
            sortType = SortType.Registered.name
            genres.clear()

            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Matches the literal key read in onCreate.
         */
        private const val KEY_RESULT_RECEIVER = "key.result.receiver"
        const val KEY_SORT_TYPE = "key.sort.type"
        const val KEY_GENRES = "key.genres"
        const val USER_EVENT_NAME = "필터"
        const val TAG = "MainGidamooFilterFragment"

        /**
         * Creates the dialog with its starting selection and the receiver for the result. All
         * three arguments must be present for onCreate to fill the lateinit fields.
         */
        fun newInstance(
            sortType: String,
            genres: ArrayList<Int>,
            filterResultReceiver: ResultReceiver
        ): MainGidamooFilterFragment {
            return MainGidamooFilterFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SORT_TYPE, sortType)
                    putIntegerArrayList(KEY_GENRES, genres)
                    putParcelable(KEY_RESULT_RECEIVER, filterResultReceiver)
                }
            }
        }
    }
}
