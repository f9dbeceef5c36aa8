package net.daum.android.webtoon.ui.comment.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListApiExtra
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListIntent

/**
 * Asks for the next page of comments, in the sort the view model holds, when the list is
 * scrolled down to its last item.
 */
internal class CommentListScrollListener(private val fragment: CommentListFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy > 0 && lm.findLastVisibleItemPosition() >= lm.itemCount - 1) {
            fragment.loadDataSubject.onNext(CommentListIntent.DataLoad(false, true, lm.itemCount, lm.childCount,
                    lm.findFirstVisibleItemPosition(),
                    CommentListApiExtra(fragment.episodeId, fragment.articleType, fragment.viewModel.sortType)))
        }
    }
}
