/*
 * Holds a view reference and paging state: a threshold of 5, a previous total of 0, the loading
 * flag on, page 1 and a page size of 25. It defines no methods.
 */
package net.daum.android.webtoon.ui.main.presenter

import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.main.contract.MainSeriesContract

class MainSeriesPresenter(private val mView: MainSeriesContract.View) : AbstractBasePresenter() {

    private val TAG = "MainSeriesPresenter"
    private var DEBUG = false

    private val visibleThreshold = 5
    private var previousTotal = 0
    private var moreLoading = true
    private var currentPage = 1
    val pagingSize = 25
}
