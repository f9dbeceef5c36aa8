/*
 * Shows a full-screen "more" dialog for one webtoon, with actions for sharing, clearing read
 * history, opening the notice, episode download, ticket history and closing. newInstance packs the
 * webtoon's id, title, SEO id, stop-selling flag, page name and an optional ResultReceiver into
 * the arguments, and onCreate reads them back, throwing WebtoonException when a required string is
 * missing. onViewCreated styles the window, wires the click listeners and subscribes render to the
 * view model's state, and onViewStateRestored then sends LoadData. Actions that need server work
 * go to the view model as intents, and render reacts to the UI state that comes back.
 */
package com.obnevik.kakaowebtoon.app.home.more

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.HomeMoreFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewModelDialogFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.HomeMoreIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.HomeMoreViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.HomeMoreViewState
import com.obnevik.kakaowebtoon.util.ShareUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.net.URLEncoder

class HomeMoreFragment : BaseViewModelDialogFragment<HomeMoreViewModel, HomeMoreFragmentBinding>() {

    /**
     * Optional receiver passed in by the caller. When it is null, the download tap and onDismiss
     * send nothing.
     */
    private var clickReceiver: ResultReceiver? = null

    companion object {
        const val TAG = "HomeMoreFragment"

        private const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        private const val KEY_WEBTOON_SEO_ID = "key.webtoon.seo.id"
        private const val KEY_WEBTOON_STOP_SELLING = "key.webtoon.stop.selling"
        private const val KEY_WEBTOON_CLICKED_PAGE_NAME = "key.webtoon.clicked.page.name"

        /**
         * isStopSelling defaults to false, but clickedPageName has no default and must be passed.
         * The receiver is stored in the arguments bundle as a Parcelable, so it is restored along
         * with the other arguments when the fragment is recreated.
         */
        fun newInstance(
            webtoonId: String,
            webtoonTitle: String,
            webtoonSeoId: String,
            isStopSelling: Boolean = false,
            clickedPageName: String,
            clickReceiver: ResultReceiver?=null): HomeMoreFragment {
            return HomeMoreFragment().apply {
                arguments = bundleOf(
                    "key.webtoon.id" to webtoonId,
                    "key.webtoon.title" to webtoonTitle,
                    KEY_WEBTOON_SEO_ID to webtoonSeoId,
                    KEY_WEBTOON_STOP_SELLING to isStopSelling,
                    KEY_WEBTOON_CLICKED_PAGE_NAME to clickedPageName,
                    ARGS_DIALOG_CLICK_RECEIVER to clickReceiver
                )
            }
        }
    }

    /**
     * These placeholders remain only when arguments is null. Otherwise onCreate either overwrites
     * every string or throws.
     */
    private var contentId = "invalid id"
    private var webtoonTitle = "invalid title"
    private var webtoonSeoId = "invalid seo id"
    private var clickedPageName = "invalid page name"
    private var isStopSelling = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HomeMoreFragmentBinding {
        return HomeMoreFragmentBinding.inflate(inflater, container, false)
    }

    // set ViewModel -----------------------------------------------------------------------------
    override fun initViewModel(): HomeMoreViewModel {
        return getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built, because onCreateDialog passes the
        // resulting theme to the Dialog constructor.
        setStyle(STYLE_NORMAL, R.style.dialogFullscreen)
        arguments?.apply {
            contentId = getString("key.webtoon.id") ?: throw WebtoonException("invalid id")
            webtoonTitle = getString("key.webtoon.title") ?: throw WebtoonException("invalid Title")
            webtoonSeoId =
                getString(KEY_WEBTOON_SEO_ID) ?: throw WebtoonException("invalid seo id")
            // getBoolean returns false when the key is absent, so a missing flag never throws,
            // unlike the string keys above.
            isStopSelling = getBoolean(KEY_WEBTOON_STOP_SELLING)
            clickedPageName = getString(KEY_WEBTOON_CLICKED_PAGE_NAME) ?: throw WebtoonException("invalid page name")

            // BundleCompat reads the typed Parcelable in the same way on every API level and
            // yields null when no receiver was passed.
            clickReceiver = BundleCompat.getParcelable(this, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, none of the styling, observers or listeners below are set up.
        val binding = binding ?: return

        dialog?.apply {
            window?.apply {
                setDimAmount(0.7f)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = this@HomeMoreFragment.resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.background)
            }
        }

        // Observing with viewLifecycleOwner stops render calls once the view is destroyed, even if
        // the fragment itself lives on.
        vm.viewState.observe(viewLifecycleOwner, ::render)

        // The top and bottom panels get the same drawable, using the shared dialog background
        // color.
        binding.moreTopLayout.setMaterialDrawable(12f,
            ContextCompat.getColor(binding.root.context, com.obnevik.kakaowebtoon.env.R.color.common_dialog_bg_color)
        )
        binding.moreBottomLayout.setMaterialDrawable(12f,
            ContextCompat.getColor(binding.root.context, com.obnevik.kakaowebtoon.env.R.color.common_dialog_bg_color)
        )

        // 판매중지 작품은 바텀시트 view hide
        if (isStopSelling) {
            binding.moreBottomLayout.visibility = View.GONE
        } else {
            binding.moreBottomLayout.visibility = View.VISIBLE
        }

        binding.moreContentLayout.setMaxWidthPadding()

        binding.shareButton.apply {
            setOnClickListener {
                // The listener body runs only when UiUtils.checkDoubleClick() returns false. Each
                // action button below uses the same gate.
                if (!UiUtils.checkDoubleClick()) {
                    UserEventLog.event("content_home",
                        clickedPageName,
                        "popup_content_share",meta = UserEventMeta(content_id = contentId, layer = "content_more", layer_type = "popup"),customUserAction = "click"
                    )
                    // For example, a SEO id of "my title" is encoded as "my+title", and with
                    // content id 123 the link becomes webViewServer + "/content/my+title/123".
                    val webtoonUrl = "${KWHostInfo.webViewServer}/content/${URLEncoder.encode(webtoonSeoId, "UTF-8")}/$contentId"
                    activity?.let {
                        // If the fragment is detached, activity is null and the share sheet is
                        // skipped, but the dialog is still dismissed.
                        ShareUtils.shareWebtoonCollection(it, webtoonTitle, webtoonUrl)
                    }
                    dismiss()
                }
            }
        }
        binding.clearHistoryButton.apply {
            setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    UserEventLog.event("content_home",
                        clickedPageName,
                        "popup_clear_read_history",meta = UserEventMeta(content_id = contentId, layer = "content_more", layer_type = "popup"),customUserAction = "click"
                    )
                    // The dialog stays open here. render closes it once the view model reports
                    // UI_READ_HISTORY_DELETED.
                    vm.sendIntent(HomeMoreIntent.DeleteAllReadHistory(contentId))
                }
            }
        }
        binding.noticeButtonLayout.apply {
            setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    UserEventLog.event("content_home",
                        clickedPageName,
                        "popup_content_notice",meta = UserEventMeta(content_id = contentId, layer = "content_more", layer_type = "popup"),customUserAction = "click"
                    )
                    // contentId.toLong() throws NumberFormatException unless the id is numeric, so
                    // this path needs a numeric content id.
                    if (this@HomeMoreFragment.context != null) {
                        WebBrowserActivity.startActivity(
                            activity,
                            KWUrl.urlContentNotice(contentId.toLong()),
                            null
                        )
                    }
                    dismiss()
                }
            }
        }
        binding.downloadButton.apply {
            setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    UserEventLog.event("content_home",
                        clickedPageName,
                        "popup_episode_download",meta = UserEventMeta(content_id = contentId, layer = "content_more", layer_type = "popup"),customUserAction = "click"
                    )
                    // The receiver gets RESULT_DOWNLOAD here and then RESULT_OK from onDismiss, so
                    // it must tell a download tap apart from a plain close by the result code.
                    clickReceiver?.send(HomeActivity.RESULT_DOWNLOAD, null)
                    dismiss()
                }
            }
        }
        binding.ticketHistoryButtonLayout.apply {
            setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    UserEventLog.event("content_home",
                        clickedPageName,
                        "popup_ticket_history",meta = UserEventMeta(content_id = contentId, layer = "content_more", layer_type = "popup"),customUserAction = "click"
                    )
                    // The result comes back through render as UI_NEED_LOGIN or UI_ALREADY_LOGIN,
                    // and only the second one opens ticket history.
                    vm.sendIntent(HomeMoreIntent.CheckLogin)
                }
            }
        }
        binding.closeButton.setOnClickListener {
            // dismiss() commits a fragment transaction, which throws IllegalStateException once
            // state is saved. This guard skips the close in that case.
            if (isAdded && !isStateSaved) {
                dismiss()
            }
        }
        // A tap on the content container itself closes the dialog in the same guarded way as the
        // close button.
        binding.moreContentLayout.apply {
            setOnClickListener {
                if (isAdded && !isStateSaved) {
                    dismiss()
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onViewStateRestored runs after onViewCreated for every new view, so the data is reloaded
        // each time the view is recreated, not only on the first show.
        vm.sendIntent(HomeMoreIntent.LoadData(true, contentId))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overriding onBackPressed routes the back key through the same state-saved guard instead
        // of the dialog's default cancel.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                if (isAdded && !isStateSaved) {
                    dismiss()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after every dismissal path, including the download tap that already sent
        // RESULT_DOWNLOAD, so the receiver gets two results in that case.
        clickReceiver?.send(Activity.RESULT_OK, null)

    }

    fun render(viewState: HomeMoreViewState?) {
        // A null state or a missing binding drops the update without changing any view.
        viewState ?: return
        val binding = binding ?: return
        when (viewState.uiState) {
            // 안내 레드닷 표시 변경
            HomeMoreViewState.UiState.UI_DATA_CHANGED -> {
                viewState.data?.let {
                    // The notice red dot is visible only when the data's isRedDot is true, and a
                    // null data leaves it unchanged.
                    binding.noticeRedDot.visibility = if(!it.isRedDot) View.GONE else View.VISIBLE
                }
            }
            // 읽은 기록이 있을 때. 이어보기 삭제 버튼 On 처리
            HomeMoreViewState.UiState.UI_HAD_A_READ_HISTORY -> {
                binding.clearHistoryButton.isEnabled = true
            }
            // 읽은 기록이 없을 때. 이어보기 삭제 버튼 Off 처리
            HomeMoreViewState.UiState.UI_EMPTY_READ_HISTORY -> {
                binding.clearHistoryButton.isEnabled = false
            }
            HomeMoreViewState.UiState.UI_READ_HISTORY_DELETED -> {
                // Both events are posted even when state is already saved. Only the toast and the
                // dismiss depend on the guard below.
                EventBus.post(KWEvent.HomeShowFirstPreview(contentId))
                EventBus.post(KWEvent.HomeEpisodeListRefresh(contentId))
                if (isAdded && !isStateSaved) {
                    CustomToastView.showAtMiddle(context, com.obnevik.kakaowebtoon.env.R.string.contenthome_sidemenu_clearhistory_deleted)
                    dismiss()
                }
            }
            HomeMoreViewState.UiState.UI_NEED_LOGIN -> {
                // The login popup is shown in this fragment's child manager, so this dialog stays
                // open underneath it.
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            HomeMoreViewState.UiState.UI_ALREADY_LOGIN -> {
                // The dialog is closed before ticket history is started with the content id and
                // title.
                dismiss()
                HomeTicketHistoryActivity.startActivity(
                    activity,
                    contentId,
                    webtoonTitle)
            }
            else -> {}
        }

    }
}
