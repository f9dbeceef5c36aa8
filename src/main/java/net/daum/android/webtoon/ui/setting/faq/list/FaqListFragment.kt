/*
 * Shows the FAQ list in a RecyclerView and opens an article when a row is tapped. onCreate
 * installs the presenter and builds an adapter subclass that wires the click on each new row.
 * onViewCreated attaches the adapter, layout manager and divider, then asks the presenter to load.
 * The presenter answers through the view methods: the spinner is shown or hidden, and showFaqList
 * hands the data to the adapter.
 */
package net.daum.android.webtoon.ui.setting.faq.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.ui.AbstractBaseView
import net.daum.android.webtoon.ui.setting.faq.list.adapter.FaqListAdapter
import net.daum.android.webtoon.ui.setting.faq.list.contract.FaqListContract
import net.daum.android.webtoon.ui.setting.faq.list.presenter.FaqListPresenter
import net.daum.android.webtoon.ui.setting.faq.view.FaqViewFragment

class FaqListFragment : AbstractBaseView<FaqListPresenter>(), FaqListContract.View {

    private lateinit var faqListAdapter : FaqListAdapter
    private var isWithActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setViewPresenter(FaqListPresenter(this))
        super.onCreate(savedInstanceState)

        // isWithActivity stays false when no arguments are present, though newInstance always sets
        // it.
        arguments?.also { args ->
            isWithActivity = args.getBoolean("isWithActivity")
        }

        faqListAdapter = object : FaqListAdapter() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                (holder as FaqListItemHolder).itemView.setOnClickListener {
                    // The position is read when the row is clicked, not captured when the holder
                    // is created, because holders are reused for other rows. A null item ends the
                    // click.
                    val item = faqListAdapter.getItem(holder.adapterPosition) ?: return@setOnClickListener
                    // A commit with allowStateLoss = false after state is saved throws
                    // IllegalStateException, so clicks are ignored from that point.
                    if (isStateSaved) return@setOnClickListener
                    fragmentManager?.commit(allowStateLoss = false) {
                        add(
                            net.daum.android.webtoon.R.id.setting_content,
                            FaqViewFragment.newInstance(item.id),
                            "FaqViewFragment"
                        )
                        // With this back stack entry, Back removes the article and the list
                        // beneath it shows again.
                        addToBackStack(null)
                    }
                }
                return holder
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.faq_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.faq_list_recycler_view).adapter = faqListAdapter
        requireView().findViewById<RecyclerView>(R.id.faq_list_recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.faq_list_recycler_view).apply {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // The drawable is looked up through the application context. If it is null, the
            // decoration keeps its default divider.
            ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.common_recycler_view_divider)?.apply {
                dividerItemDecoration.setDrawable(
                    this
                )
            }
            addItemDecoration(dividerItemDecoration)
        }
        // Loading starts only after the RecyclerView has its adapter, so showFaqList has a list to
        // fill.
        mViewPresenter.loadFaqListData()
    }

    override fun showLoadingDialog() {
        requireView().findViewById<View?>(R.id.id_loading_progress)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun dismissLoadingDialog() {
        requireView().findViewById<View?>(R.id.id_loading_progress)?.apply {
            visibility = View.GONE
        }
    }

    override fun showError(errorMessage: String?) {}

    override fun showFaqList(article: BbsArticle) {
        // Null data is logged and leaves the current list unchanged.
        val data = article.data ?: run {
            Logger.log(6, "Article Data Is Null")
            return
        }
        faqListAdapter.setFaqListData(data)
        faqListAdapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "FaqListFragment"

        fun newInstance(isWithActivity: Boolean): FaqListFragment {
            return FaqListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isWithActivity", isWithActivity)
                }
            }
        }
    }
}
