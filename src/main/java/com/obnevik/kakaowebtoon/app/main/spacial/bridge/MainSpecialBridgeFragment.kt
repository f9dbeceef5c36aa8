/*
 * Shows a special's bridge pages in a vertical ViewPager2 and swaps them in from each
 * MainSpecialBridgeViewState passed to render. onCreate reads the special id and the optional card
 * group id from the arguments. onViewCreated then builds the pager adapter, hooks page changes,
 * wires the buttons and sends the first LoadData. Each UI_DATA_CHANGED state replaces the pages
 * and keeps lastPage, whose text, colour, event flag and landing url drive the bottom buttons.
 * Those buttons are visible only while the selected page is the final one. Page impressions and
 * landing taps are logged with the special and card group ids.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.jalvania.kakaowebtoon.databinding.MainSpecialBridgeFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge.MainSpecialBridgeIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge.MainSpecialBridgeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge.MainSpecialBridgeViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * A special's bridge pages, swiped one after the other: the first page, the content pages and
 * the last page, whose button (and event button, when the special has one) lands on the special's
 * link. Back closes with [MainSpecialBridgeActivity.RESULT_CODE].
 */
class MainSpecialBridgeFragment : BaseFlowViewItemFragment<MainSpecialBridgeViewModel, MainSpecialBridgeFragmentBinding>() {

    companion object {
        private const val ARGS_SPECIAL_ID = "args.special.bridge.special.id"
        private const val ARGS_CARD_GROUP_ID = "args.special.bridge.card.group.id"

        /**
         * specialId is required, since onCreate throws without it. cardGroupId may be null and is
         * then passed as null into every event's metadata.
         */
        fun newInstance(specialId: String, cardGroupId: String?): MainSpecialBridgeFragment {
            return MainSpecialBridgeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_SPECIAL_ID, specialId)
                    putString(ARGS_CARD_GROUP_ID, cardGroupId)
                }
            }
        }
    }

    /**
     * These values are the section and page of both the impression logs and the landing event
     * logs.
     */
    override val section: String = "timetable"
    override val page: String = "main_special_bridge"

    /**
     * Stays empty until onCreate reads the arguments. It is the content id of every log, and
     * LoadData receives it parsed as a number.
     */
    private var specialId: String = ""
    private var cardGroupId: String? = null
    /**
     * Built in onViewCreated and dropped in onDestroyView, so callers reach it with ?. and do
     * nothing while no view exists.
     */
    private var bridgeAdapter: MainSpecialBridgePagerAdapter? = null
    /**
     * Taken from the latest loaded state. moveLanding reads its landingUrl, so landing taps before
     * the first load do nothing.
     */
    private var lastPage: MainSpecialBridgeLastPageViewData? = null

    override fun initViewModel(): MainSpecialBridgeViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainSpecialBridgeFragmentBinding {
        return MainSpecialBridgeFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
        arguments?.let {
            // A missing id throws WebtoonException at creation. With no arguments bundle at all,
            // the id stays empty.
            specialId = it.getString(ARGS_SPECIAL_ID) ?: throw WebtoonException("invalid id")
            cardGroupId = it.getString(ARGS_CARD_GROUP_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding there is no view to set up.
        val binding = binding ?: return

        // One impression is logged per page with a non-null item. ordNum is 1-based, so position 0
        // is logged as "1".
        bridgeAdapter = MainSpecialBridgePagerAdapter(viewLifecycleOwner.lifecycle, object : SpecialBridgeClickHolder {
            override fun onViewImp(data: MainSpecialBridgeViewData?, position: Int) {
                data ?: return
                UserEventLog.viewImp(
                    section,
                    page,
                    UserEventMeta(contentId = specialId, cardGroupId = cardGroupId, ordNum = (position + 1).toString())
                )
            }
        }).also { binding.bridgeViewPager2.setAdapter(it) }
        binding.bridgeViewPager2.viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.bridgeViewPager2.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The next page's media is fetched while this one shows.
                bridgeAdapter?.preDownloadVideo(position + 1)
                // Recomputes the bottom buttons for the newly selected page.
                showBottomButton(position)
            }
        })

        binding.backButton.setOnClickListener { onBackPressed() }
        binding.gotoWebtoonButton.setOnClickListener { moveLanding("go_webtoon") }
        binding.gotoEventButton.setOnClickListener { moveLanding("go_event") }
        // Hidden until showBottomButton decides, because the adapter has no items before data
        // arrives.
        binding.bottomButtonLayout.visibility = View.GONE

        vm.viewState.observe(viewLifecycleOwner, ::render)
        // A non-numeric or empty id is sent as 0L.
        vm.sendIntent(MainSpecialBridgeIntent.LoadData(true, specialId.toLongOrNull() ?: 0L))
    }

    override fun onDestroyView() {
        // After this, a late page change or render finds null and skips the adapter work.
        bridgeAdapter = null
        super.onDestroyView()
    }

    private fun render(viewState: MainSpecialBridgeViewState?) {
        val state = viewState ?: return
        when (state.uiState) {
            MainSpecialBridgeViewState.UiState.UI_DATA_CHANGED -> {
                lastPage = state.lastPage
                // A null list becomes empty, which keeps the bottom buttons hidden because
                // showBottomButton needs count > 0.
                val list = state.data.orEmpty()
                bridgeAdapter?.submitList(list)
                // The list length may change while the page stays the same, so the buttons are
                // checked again for the page already shown.
                binding?.bridgeViewPager2?.viewPager2?.currentItem?.let { showBottomButton(it) }
                // Without a last page, the buttons keep their previous text, colour and event
                // visibility.
                state.lastPage?.let { last ->
                    binding?.gotoWebtoonButton?.apply {
                        text = last.buttonText
                        setBackgroundColor(last.buttonColor)
                    }
                    binding?.gotoEventButton?.visibility = if (last.hasEvent) View.VISIBLE else View.GONE
                }
            }
            MainSpecialBridgeViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // The toast shows the state's error message, which may be null.
                CustomToastView.showAtMiddle(context, state.errorInfo?.errorMessage)
            }
            else -> Unit
        }
    }

    /**
     * The landing buttons show on the last page only.
     */
    private fun showBottomButton(position: Int) {
        val count = bridgeAdapter?.itemCount ?: 0
        // With 4 pages, only position 3 shows the buttons. With 0 pages, count - 1 is -1, and the
        // count > 0 check keeps them hidden.
        binding?.bottomButtonLayout?.visibility = if (count > 0 && position == count - 1) View.VISIBLE else View.GONE
    }

    private fun moveLanding(actionName: String) {
        if (UiUtils.checkDoubleClick()) return
        // Nothing is logged or opened when checkDoubleClick returns true or no non-empty landing
        // url is known. actionName is "go_webtoon" or "go_event", depending on the button.
        val url = lastPage?.landingUrl?.takeIf { it.isNotEmpty() } ?: return
        UserEventLog.event(section, page, actionName, UserEventMeta(contentId = specialId, cardGroupId = cardGroupId))
        ProcessUrlSchemeActivity.startActivityWithLink(activity, url)
    }

    override fun onBackPressed() {
        // The result is set on the activity before the base back handling runs.
        activity?.setResult(MainSpecialBridgeActivity.RESULT_CODE)
        super.onBackPressed()
    }
}
