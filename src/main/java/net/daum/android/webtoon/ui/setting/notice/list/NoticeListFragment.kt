/*
 * Shows the notice list in a RecyclerView and opens a notice's detail when a row is tapped. A
 * NoticeListPresenter is created in onCreate and asked for data once the view exists. It reports
 * back through showNoticeList and the loading show and dismiss methods, which fill the adapter or
 * toggle the loading view. Tapping a row adds a NoticeViewFragment over the list on the back
 * stack.
 */
package net.daum.android.webtoon.ui.setting.notice.list

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.ui.AbstractBaseView
import net.daum.android.webtoon.ui.setting.notice.list.adapter.NoticeListAdapter
import net.daum.android.webtoon.ui.setting.notice.list.contract.NoticeListContract
import net.daum.android.webtoon.ui.setting.notice.list.presenter.NoticeListPresenter
import net.daum.android.webtoon.ui.setting.notice.view.NoticeViewFragment

class NoticeListFragment : AbstractBaseView<NoticeListPresenter>(), NoticeListContract.View {

    private var isWithActivity: Boolean = false
    private lateinit var noticeListAdapter: NoticeListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate, so it already exists when the
        // base-class setup runs.
        mViewPresenter = NoticeListPresenter(this)

        super.onCreate(savedInstanceState)

        this@NoticeListFragment.arguments?.let {
            isWithActivity = it.getBoolean("isWithActivity")
        }

        // The adapter subclass attaches a click listener to each new holder. The position is read
        // at click time, so a recycled row opens the item it currently shows.
        noticeListAdapter = object : NoticeListAdapter() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)

                (holder as NoticeListItemHolder).itemView.setOnClickListener(View.OnClickListener {
                    // When getItem yields null, the click does nothing.
                    val item: BbsArticle.Article? = noticeListAdapter.getItem(holder.getAdapterPosition())
                    item?.let {
                        // Committing a transaction after the state is saved throws
                        // IllegalStateException, so clicks are ignored at that point.
                        if (isStateSaved) {
                            return@OnClickListener
                        }

                        val transaction = fragmentManager?.run {
                            beginTransaction().apply {
                                // The detail is added into the activity's container rather than
                                // replacing the list, and it goes on the back stack. Pressing back
                                // pops it and shows the list underneath.
                                add(R.id.setting_fragment_container, NoticeViewFragment.newInstance(it.id), "NoticeViewFragment")
                                                    .addToBackStack(null)
                                commit()
                            }
                        }
                    }
                })

                return holder
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.notice_list_fragment, container, false)

    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.notice_list_recycler_view).setAdapter(noticeListAdapter)
        requireView().findViewById<RecyclerView>(R.id.notice_list_recycler_view).setLayoutManager(LinearLayoutManager(context))
        val divider = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.notice_list_recycler_view).getContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(AppContextHolder.getContext(),
                R.drawable.common_recycler_view_divider)
        // If the drawable cannot be resolved, the decoration keeps the default divider of
        // DividerItemDecoration.
        drawable?.let {
            divider.setDrawable(it)
        }
        requireView().findViewById<RecyclerView>(R.id.notice_list_recycler_view).addItemDecoration(divider)

        // Loading starts only after the adapter and decoration are set up, so the presenter's
        // callbacks find the list ready.
        mViewPresenter.loadNoticeListData()
    }

    override fun showNoticeList(bbsArticle: BbsArticle) {
        // A null data list is only logged and leaves the current rows in place. Otherwise the
        // whole list is replaced and redrawn.
        bbsArticle.data?.let {
            noticeListAdapter.setNoticeListData(it)
            noticeListAdapter.notifyDataSetChanged()
        } ?: run {
            Logger.log(Log.ERROR, "Article Data Is Null")
        }
    }

    override fun showError(errorMessage: String?) {
    }

    override fun showLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.run {
            // Here the loading view is VISIBLE, while dismissLoadingDialog uses GONE, so the
            // hidden view takes no layout space.
            visibility = View.VISIBLE
        }
    }

    override fun dismissLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.run {
            visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "NoticeListFragment"

        /**
         * The flag is stored in the arguments bundle under the key isWithActivity, which onCreate
         * reads back, so it survives recreation of the fragment.
         */
        fun newInstance(isWithActivity: Boolean) : NoticeListFragment {
            val args = Bundle()
            args.putBoolean("isWithActivity", isWithActivity)
            val fragment = NoticeListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
