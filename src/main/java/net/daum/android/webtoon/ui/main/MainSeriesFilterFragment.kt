/*
 * Shows a bottom sheet where the user picks one of three sort orders and reports the choice back
 * through a ResultReceiver. newInstance puts the starting sort type and the receiver into the
 * arguments, and onCreate reads them back into fields. onViewCreated wires the close and OK
 * buttons and builds a grid of filter items backed by a FilterAdapter subclass. Tapping an item
 * stores its value in the adapter's sortType and rebinds every item so only the matching one looks
 * selected. OK sends that sortType with code 200 and hides the sheet, while close hides it without
 * sending anything.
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

class MainSeriesFilterFragment : BaseBottomSheetDialogFragment() {

    private var mSortType: String? = null
    private var filterResultReceiver: ResultReceiver? = null
    private lateinit var mListFilter: RecyclerView
    private lateinit var mAdapter: FilterAdapter

    companion object {
        const val TAG = "MainSeriesFilterFragment"
        const val USER_EVENT_NAME = "필터"
        const val KEY_SORT_TYPE = "key.sort.type"
        const val KEY_RESULT_RECEIVER = "key.result.receiver"
        /**
         * sortType may be null, in which case no item starts out selected.
         */
        fun newInstance(sortType: String?, filterResultReceiver: ResultReceiver): MainSeriesFilterFragment {

            val fragment = MainSeriesFilterFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SORT_TYPE, sortType)
            bundle.putParcelable(
                KEY_RESULT_RECEIVER,
                filterResultReceiver
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments both fields stay null, so OK later sends nothing because of the safe
        // call on the receiver.
        arguments?.let {
            mSortType = it.getString(KEY_SORT_TYPE)
            filterResultReceiver = it.getParcelable(KEY_RESULT_RECEIVER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.main_series_filter_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.id_btn_close).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        requireView().findViewById<AppCompatButton>(R.id.id_btn_ok).setOnClickListener {
            val resultData = Bundle()
            // Reads the adapter's current sortType, not mSortType, so the result reflects the last
            // tapped item, or the starting value if nothing was tapped.
            resultData.putString(KEY_SORT_TYPE, mAdapter.sortType)
            filterResultReceiver?.send(200, resultData)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

            //이벤트 확인
            UserEventLog.sendCustomEvent("연재탭", USER_EVENT_NAME, mAdapter.sortType)
        }

        // Sixty spans with every item taking 20 (see getSpanSize) puts all three options on one
        // row.
        val layoutManager = GridLayoutManager(context, 60).apply {
            // The lookup reads mAdapter only when layout runs, which happens after the adapter is
            // assigned below, so the lateinit field is set by then.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return mAdapter.getSpanSize(position)
                }
            }
        }
        mListFilter = requireView().findViewById<RecyclerView>(R.id.id_list_filter).apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every item gets 20dp above and below. Only position 0 gets an extra left
                    // inset and only position 2 a right one, padding the outer edges of the single
                    // row. For example, at a density of 2.0 that is 40px top and bottom, 70px left
                    // and 100px right, truncated by toInt.
                    val position = parent.getChildAdapterPosition(view)
                    outRect.top = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
                    ).toInt()
                    outRect.bottom = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
                    ).toInt()
                    if (position == 0) {
                        outRect.left = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 35f, resources.displayMetrics
                        ).toInt()
                    }
                    if (position == 2) {
                        outRect.right = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics
                        ).toInt()
                    }
                }
            })
        }
        mAdapter = object : FilterAdapter(
            MainSeriesFilterFragment@mSortType
        ) {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val holder =
                    super.onCreateViewHolder(
                        parent,
                        viewType
                    )
                // The listener is attached once when the holder is created, and adapterPosition is
                // read at click time, so a rebound holder reports its current position.
                if (holder is FilterViewHolder) {
                    holder.itemView.setOnClickListener {
                        val adapterPosition =
                            holder.adapterPosition
                        mAdapter.setSelectFilterInfo(
                            adapterPosition
                        )
                    }
                }
                return holder
            }
        }

        mListFilter.adapter = mAdapter
        //이벤트 확인
        UserEventLog.sendCustomEvent("연재탭", USER_EVENT_NAME, "show")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the selection state itself in sortType, which starts from the fragment's value and
     * changes on each tap.
     */
    open class FilterAdapter(var sortType: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val sortTypeList = ArrayList<FilterInfo>(3)
        private fun getFilterInfo(position: Int): FilterInfo {
            return sortTypeList[position]
        }

        /**
         * The cast holds because every FilterInfo built in init stores an enum name String. The
         * whole range is refreshed because the previously selected item also has to lose its
         * selected look.
         */
        fun setSelectFilterInfo(position: Int) {
            sortType = getFilterInfo(position).value as String
            notifyItemRangeChanged(0, sortTypeList.size)
        }

        override fun getItemCount(): Int {
            return sortTypeList.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return FilterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.main_series_filter_item_view,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as FilterViewHolder
            val filterInfo = getFilterInfo(position)
            viewHolder.mTextFilter.text = filterInfo.name
            // Equality against the stored value decides the selected state, so a null or unknown
            // sortType leaves every item unselected.
            viewHolder.mTextFilter.isSelected = sortType == filterInfo.value
        }

        /**
         * Returns the same width for every position.
         */
        fun getSpanSize(position: Int): Int {
            return 20
        }

        /**
         * List order fixes the positions, so the item decoration's position 0 and 2 insets apply
         * to the first and last of these.
         */
        init {
            sortTypeList.add(FilterInfo("업데이트순", SortType.Latest.name))
            sortTypeList.add(FilterInfo("평점순", SortType.Score.name))
            sortTypeList.add(FilterInfo("인기순", SortType.Ranking.name))
        }
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder so binding only sets text and selection.
         */
        internal var mTextFilter: TextView = itemView.findViewById(R.id.id_text_filter)
    }

    /**
     * name is the label shown on the item, and value is compared with sortType and returned as the
     * result.
     */
    class FilterInfo internal constructor(internal var name: String, internal var value: Any)
}
