/*
 * Supplies a single blank header row from the view_header layout, marked so item animations skip
 * it.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.util.inflate

class MyPageHeaderAdapter(
    val size: Int = ViewGroup.LayoutParams.MATCH_PARENT
) : RecyclerView.Adapter<MyPageHeaderAdapter.HeaderViewHolder>() {
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),ItemAnimatorHelper.NoAnimationViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HeaderViewHolder(parent.inflate(R.layout.view_header)).apply {
            // When the size is MATCH_PARENT the height comes from the layout file. Any other
            // value, in pixels, replaces the inflated height.
            if (size != ViewGroup.LayoutParams.MATCH_PARENT) {
                itemView.layoutParams = itemView.layoutParams.apply {
                    height = size
                }
            }
        }

    override fun getItemCount() = 1

    /**
     * The header carries no data, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {

    }
}
