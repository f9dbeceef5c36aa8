/*
 * Fills a list with empty placeholder views that carry no data of their own. The list's size
 * decides how many rows there are, and binding any row asks the caller to load more.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.util.inflate

class HistoryAdapter(private val moreLading: MoreLoadingImpl) :
    RecyclerView.Adapter<HistoryAdapter.BottomViewHolder>() {

    private var mData: ArrayList<Int> = arrayListOf()

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    fun setData(data: ArrayList<Int>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomViewHolder {
        return BottomViewHolder(
            parent.inflate(
                R.layout.empty_view
            )
        )
    }

    /**
     * The position is ignored, so every row that is bound, whether new or recycled, triggers
     * another load request.
     */
    override fun onBindViewHolder(holder: BottomViewHolder, position: Int) {
        moreLading.moreLoading()
    }

    override fun getItemCount(): Int = mData.size

    class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
