/*
 * Shows the ticket history screen for one webtoon as two tabs in a view pager. newInstance stores
 * the id and title in the fragment arguments, onCreate reads them back, and initTab passes them to
 * a new HomeTicketHistoryPagerAdapter. onViewCreated wires the login button and the back button,
 * and starts an EventBus collector that calls initTab again after each successful login. Each call
 * to initTab therefore rebuilds the pager, and tab clicks are logged through UserEventLog under
 * this fragment's section.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.databinding.HomeTicketHistoryFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HomeTicketHistoryFragment: BaseViewFragment<HomeTicketHistoryFragmentBinding>() {
    companion object {
        const val TAG = "HomeTicketHistoryFragment"

        /**
         * The two bundle keys must match the ones onCreate reads, because a bundle missing either
         * key makes onCreate throw.
         */
        fun newInstance(webtoonId: String, webtoonTitle : String): HomeTicketHistoryFragment {
            return HomeTicketHistoryFragment().apply {
                val bundle = Bundle()
                bundle.putString("key.webtoon.id", webtoonId)
                bundle.putString("key.webtoon.title", webtoonTitle)
                arguments = bundle
            }
        }
    }

    /**
     * This value becomes the section of every tab click event logged in initTab.
     */
    override val section: String = "content_home"

    /**
     * These placeholders remain only when the fragment has no arguments at all; a bundle missing
     * either key throws in onCreate instead.
     */
    private var contentId ="invalid id"
    private var contentTitle ="invalid title"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeTicketHistoryFragmentBinding {
        return HomeTicketHistoryFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            contentId = it.getString("key.webtoon.id") ?: throw  WebtoonException("invalid id")
            contentTitle = it.getString("key.webtoon.title") ?: throw  WebtoonException("invalid Title")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTab()
        // The popup is attached to childFragmentManager, so it belongs to this fragment rather
        // than to the host activity.
        binding?.loginBtnTextView?.setOnClickListener {
            LoginPopupDialogFragment.show(
                childFragmentManager,
                LoginAction.LoginButton
            )
        }

        // Collected in the view's lifecycleScope, so this runs until the view is
        // destroyed.
        EventBus.events.filter { event ->
            when (event) {
                is KWEvent.LoginResultEvent -> true
                else -> false
            }
        }.onEach { event ->
            when (event) {
                is KWEvent.LoginResultEvent -> {
                    // Only LOGIN_SUCCESS rebuilds the tabs; every other login result is ignored.
                    when (event.loginResult) {
                        LoginResultEventType.LOGIN_SUCCESS -> {
                            initTab()
                        }
                        else -> {
                        }
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        setBinding()
    }

    private fun setBinding() {
        binding?.run {
            backButton.setOnClickListener { onBackPressed() }
        }
    }

    /**
     * This runs on view creation and again after each successful login. Each call hides
     * loginGroup, replaces the pager adapter with a new one built from contentId and contentTitle,
     * and re-attaches the tab layout and its click listener.
     */
    internal fun initTab() {
        binding?.run {
            loginGroup.visibility = View.GONE
            ticketHistoryViewPager.adapter = HomeTicketHistoryPagerAdapter(childFragmentManager, contentId, contentTitle)
            ticketHistoryTabLayout.setupWithViewPager(ticketHistoryViewPager)
            ticketHistoryTabLayout.onTabClickListener = object : IndicatorTabView.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    // Position 0 and every other position log different page and action names, and
                    // contentId always goes into the meta with the tab set to sub_tab.
                    UserEventLog.event(
                        section = section,
                        page = if(position==0) "content_ticketuse_history" else "content_ticketpurchase_history",
                        actionName = if(position==0) "purchased_history_tab" else "used_history_tab",
                        meta = UserEventMeta(contentId = contentId, tab = "sub_tab"),
                        customUserAction = "click"
                    )
                }
            }
        }
    }
}
