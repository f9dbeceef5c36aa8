package net.daum.android.webtoon.ui.my.cabinet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetIntent

/**
 * Asks the cabinet for its next page when the list is scrolled down to its last item.
 */
internal class CabinetScrollListener(private val fragment: MyCabinetFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy > 0 && lm.findLastVisibleItemPosition() >= lm.itemCount - 1) {
            fragment.loadDataSubject.onNext(MyCabinetIntent.DataLoad(isMoreLoad = true, totalItemCount = lm.itemCount,
                    visibleItemCount = lm.childCount, firstVisibleItem = lm.findFirstVisibleItemPosition()))
        }
    }
}
