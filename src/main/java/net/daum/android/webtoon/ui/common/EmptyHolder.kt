package net.daum.android.webtoon.ui.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/** 아무 뷰도 바인딩하지 않는 빈 홀더 */
class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
