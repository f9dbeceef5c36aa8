package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration of the used-cash list. Like the add tab's decoration it adds no offsets; rows
 * keep the spacing of their own layouts.
 */
internal class CashHistoryUsedItemDecoration : RecyclerView.ItemDecoration()
