/*
 * Single-row RecyclerView adapter that serves as a spacer at the end of a concatenated list. Its
 * row height is bottomHeight in dp, converted with dpToPx. Binding the row also exposes the
 * loading view inside it through moreLoadingView.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.customview.widget.ListLoadingImageView
import com.obnevik.kakaowebtoon.util.inflate

/**
 * Single-item bottom spacer of the my-page lists, bottomHeight dp tall. It also holds the list's
 * more-loading view.
 */
class MyPageBottomAdapter(
    private val bottomHeight: Int
) : RecyclerView.Adapter<MyPageBottomAdapter.BottomViewHolder>() {

    class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemAnimatorHelper.NoAnimationViewHolder

    /**
     * Null until the row is bound.
     */
    internal var moreLoadingView: ListLoadingImageView? = null
        /**
         * Only this adapter assigns the view; outside code can read it but not replace it.
         */
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BottomViewHolder(parent.inflate(R.layout.view_bottom_header)).apply {
            // The height is fixed once, when the holder is created; bottomHeight is read only at
            // that point.
            itemView.layoutParams = itemView.layoutParams.apply {
                height = bottomHeight.dpToPx
            }
        }

    /**
     * The adapter always has exactly one row, at position 0.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: BottomViewHolder, position: Int) {
        // Each bind overwrites the reference with the view of the holder being bound.
        moreLoadingView = holder.itemView.findViewById(R.id.loadingViewLayout)
    }
}
