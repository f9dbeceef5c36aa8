/*
 * The fragment reads the comment id from its arguments, so it needs to be made through
 * newInstance. A forced first load and later page requests from the scroll listener are pushed
 * into one subject, which the view model reads through intents(). render replaces the adapter's
 * list on a change or an added page and shows a toast on either kind of failure. Because the
 * subject keeps no values, an intent pushed before processIntents has subscribed is not delivered
 * later.
 */
package net.daum.android.webtoon.ui.comment.reply

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyApiExtra
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyIntent
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyViewModel
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.comment.reply.adapter.CommentReplyAdapter
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

/**
 * The replies of one comment, shown over the comment list (which adds it with a back stack
 * entry, so back returns to the list). The replies load page by page as the list reaches its end.
 */
class CommentReplyFragment : AbstractBaseFragment(), MviView<CommentReplyIntent, CommentReplyViewState> {

    /**
     * lateinit, so render needs onViewCreated to have run first.
     */
    private lateinit var replyAdapter: CommentReplyAdapter

    private val loadDataSubject: PublishSubject<CommentReplyIntent> = PublishSubject.create()

    private val viewModel: CommentReplyViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    /**
     * Read from the arguments on every use instead of being stored; without arguments it gives 0.
     */
    private val commentId: Long
        get() = arguments?.getLong(ARGS_COMMENT_ID) ?: 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Drawn over the comment list, so it must not let the list show through.
            setBackgroundColor(Color.WHITE)
            // Clickable, so taps on empty space end here and do not reach the comment list
            // beneath.
            isClickable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        replyAdapter = CommentReplyAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = replyAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    // Asks for more only while scrolling down with the last item in view, for
                    // example position 19 of 20 items. Each scroll event in that state sends its
                    // own request.
                    if (dy > 0 && lm.findLastVisibleItemPosition() >= lm.itemCount - 1) {
                        // The item counts and the first visible position go along with the comment
                        // id.
                        loadDataSubject.onNext(CommentReplyIntent.DataLoad(isMoreLoad = true, totalItemCount = lm.itemCount,
                                visibleItemCount = lm.childCount, firstVisibleItem = lm.findFirstVisibleItemPosition(),
                                extra = CommentReplyApiExtra(commentId)))
                    }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load is forced and carries only the comment id; the paging arguments are left
        // out.
        loadDataSubject.onNext(CommentReplyIntent.DataLoad(forceUpdate = true, extra = CommentReplyApiExtra(commentId)))
    }

    override fun bindViewModel() {
        // Each state the view model emits goes to render; the subscription is kept in mDisposable.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<CommentReplyIntent> = loadDataSubject

    override fun render(state: CommentReplyViewState) {
        when (state.uiNotification) {
            // submitList replaces the whole list, so state.data is shown as the full list both
            // when it changes and when a page is added.
            CommentReplyViewState.UiNotification.UI_COMMENT_REPLY_CHANGED,
            CommentReplyViewState.UiNotification.UI_COMMENT_REPLY_ADDED -> replyAdapter.submitList(state.data)
            // A failed first load and a failed page load show alike; without errorInfo nothing is
            // shown.
            CommentReplyViewState.UiNotification.UI_COMMENT_REPLY_LOAD_FAILURE,
            CommentReplyViewState.UiNotification.UI_COMMENT_REPLY_MORE_LOAD_FAILURE ->
                state.errorInfo?.let { CustomToastView.showAtMiddle(context, it.errorMessage) }
            else -> Unit
        }
    }

    companion object {
        private const val ARGS_COMMENT_ID = "ARGS_COMMENT_ID"
        private const val ARGS_ARTICLE_ID = "ARGS_ARTICLE_ID"
        private const val ARGS_ARTICLE_TYPE = "ARGS_ARTICLE_TYPE"

        /**
         * The article id and type go into the arguments alongside the comment id; a null type is
         * stored as a null string.
         */
        fun newInstance(commentId: Long, articleId: Long, articleType: ArticleType?): CommentReplyFragment {
            return CommentReplyFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGS_COMMENT_ID, commentId)
                    putLong(ARGS_ARTICLE_ID, articleId)
                    putString(ARGS_ARTICLE_TYPE, articleType?.name)
                }
            }
        }
    }
}
