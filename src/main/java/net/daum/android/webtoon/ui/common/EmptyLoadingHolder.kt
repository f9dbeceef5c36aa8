/*
 * A RecyclerView row holder that finds its loading progress view once, when it is constructed.
 */
package net.daum.android.webtoon.ui.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView

/** 로딩 프로그레스만 가진 빈 홀더 */
class EmptyLoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This throws at construction if the layout lacks id_loading_progress, because the type is
     * non-null.
     */
    val mLoadingProgress: WebtoonLoadingView = itemView.findViewById(R.id.id_loading_progress)
}
