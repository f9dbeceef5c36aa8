/*
 * A screen that confirms account deletion: it loads the user's balance and shows a warning that
 * matches it. The delete button is enabled only when both agreement toggles are on. Deletion needs
 * a second confirmation in a bottom sheet whose checkbox must also be ticked. The view model's
 * state drives render, and login results from the event bus either reload the data or close the
 * activity. In onViewCreated the state observer is registered first, then the views and the event
 * collector are set up, and only then is the load intent sent, so the first result is already
 * observed.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.AccountDeleteFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CheckboxBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.account.AccountDeleteIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.account.AccountDeleteViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.account.AccountDeleteViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Delete account fragment.
 */
class AccountDeleteFragment : BaseFlowViewItemFragment<AccountDeleteViewModel, AccountDeleteFragmentBinding>() {

    /**
     * These are the section and page values passed to every UserEventLog call in this screen.
     */
    override val section: String = "setting"
    override val page: String = "setting_delete_account"
    override val actionName: String = "delete_account"

    companion object {
        const val TAG = "AccountDeleteFragment"

        /**
         * The arguments Bundle is always empty, so the screen has no launch parameters.
         */
        fun newInstance() = AccountDeleteFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AccountDeleteFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): AccountDeleteViewModel = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to viewLifecycleOwner, so render stops receiving states once the
        // view is destroyed.
        vm.viewState.observe(viewLifecycleOwner, ::render)

        setBinding()

        bindEvent()

        vm.sendIntent(AccountDeleteIntent.LoadData)
    }

    /**
     * The page tracking event is sent after the base class's page-view handling.
     */
    override fun pageViewEvent() {
        super.pageViewEvent()

        pageTrackEvent()
    }

    /**
     * A null state is ignored. States not listed below fall into the final branch and change
     * nothing.
     */
    fun render(viewState: AccountDeleteViewState?) {
        viewState ?: return

        when (viewState.uiState) {
            AccountDeleteViewState.UiState.UI_USER_BALANCE_LOADED -> {
                // The binding is null once the view is gone, so late states are skipped.
                val binding = binding ?: return

                // Missing data counts as zero cash and no paid ticket, which leads to the last
                // branch. For example, cash 1500 with no paid ticket picks the case_3 string with
                // the cash formatted into it. A negative cash value also reaches the last branch,
                // whatever hasPaidTicket is.
                val cash = viewState.data?.realCash ?: 0L
                val hasPaidTicket = viewState.data?.hasPaidTicket ?: false

                val balanceText: String
                if (cash > 0 && hasPaidTicket) {
                    // 1. 보유한 캐시가 존재하며, 일부 작품에 유료 소장한 내역이 있는 경우
                    balanceText = resources.getString(
                        R.string.more_myinfo_account_delete_precautions_important_case_1,
                        KWNumber.formatToThousandCommaString(cash)
                    )
                    // The balance layout is only ever made visible here and never hidden again, so
                    // in the last case it keeps whatever visibility the layout gives it.
                    binding.balanceInfoLayout.visibility = View.VISIBLE
                } else if (cash > 0 && !hasPaidTicket) {
                    // 2. 보유한 캐시가 존재하나 유료 소장 내역이 없는 경우
                    balanceText = resources.getString(
                        R.string.more_myinfo_account_delete_precautions_important_case_3,
                        KWNumber.formatToThousandCommaString(cash)
                    )
                    binding.balanceInfoLayout.visibility = View.VISIBLE
                } else if (cash == 0L && hasPaidTicket) {
                    // 3. 보유한 캐시는 없으나,일부 작품에 유료 소장한 내역이 있는 경우
                    balanceText = resources.getString(
                        R.string.more_myinfo_account_delete_precautions_important_case_2
                    )
                    binding.balanceInfoLayout.visibility = View.VISIBLE
                } else {
                    // 4. 보유한 캐시가 없고, 유료 소장한 작품도 없는 경우
                    return
                }

                binding.balanceTextView.text = balanceText
            }
            // The toast is shown before the hosting activity finishes, so it still has a context
            // to appear in.
            AccountDeleteViewState.UiState.UI_DATA_ACCOUNT_DELETED -> {
                // 계정 삭제 처리가 완료 되었으니
                CustomToastView.showAtMiddle(context, R.string.more_myinfo_account_delete_toast)
                activity?.finishAfterTransition()
            }
            // A failure is only logged, and the screen is left as it is. A null errorInfo logs
            // nothing.
            AccountDeleteViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                viewState.errorInfo?.let {
                    val errorMessage = "UiDataLoadFailureException : AccountDeleteFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(errorMessage), errorMessage)
                }
            }
            // The popup's outcome is not returned here. It arrives as a LoginResultEvent that
            // bindEvent handles.
            AccountDeleteViewState.UiState.UI_NEED_LOGIN -> {
                // 회원가입
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            else -> Unit
        }
    }

    private fun setBinding() {
        val binding = binding ?: return

        // This applies the shared max-width padding helper to the container, with an 11dp value.
        binding.containerLayout.setMaxWidthPadding(11.dpToPx)
        binding.contentConstraintLayout.run {
            this.setOutlineRadius(12.0f)
            this.setMaterialDrawable(
                strokeColor = ContextCompat.getColor(binding.root.context, R.color.settings_item_background_color)
            )
        }

        // Back only pops this fragment off the parent's back stack.
        binding.backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The click and the popup impression are logged before the confirmation sheet opens.
        binding.deleteButton.setOnClickListener {
            UserEventLog.event(section, page, "delete_account")
            UserEventLog.viewImp(
                section, page,
                UserEventMeta(layerName = "account_delete", levelName = "popup"),
                UserEventImpMeta(name = "popup")
            )

            showCheckboxDialog()
        }

        // isSelected acts as the checkbox state. The delete button is enabled only when both
        // layouts are selected, and this code never sets its starting enabled state.
        binding.checkAgreeRefundLayout.setOnClickListener {
            it.isSelected = !it.isSelected
            binding.deleteButton.isEnabled = it.isSelected && binding.checkAllAgreeLayout.isSelected
        }
        binding.checkAllAgreeLayout.setOnClickListener {
            it.isSelected = !it.isSelected
            binding.deleteButton.isEnabled = it.isSelected && binding.checkAgreeRefundLayout.isSelected
        }

        // The extra description line is shown only in the Korea region.
        binding.desc6TextView.visibility = if (KWRegion.isKorea()) View.VISIBLE else View.GONE
    }

    private fun showCheckboxDialog() {
        val message = resources.getString(R.string.more_myinfo_account_delete_confirm_popup)
        val okText = resources.getString(R.string.more_myinfo_account_delete_confirm_popup_delete_button)
        val checkBoxText = resources.getString(R.string.more_myinfo_account_delete_confirm_popup_agree)

        // The handler on the main looper makes onReceiveResult run on the main thread, where the
        // view model and logging are used.
        val resultReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // A missing bundle or key counts as unchecked.
                val isChecked = resultData?.getBoolean("args.dialog.checkbox.state", false) ?: false

                // Deletion needs both RESULT_OK and a ticked checkbox. RESULT_OK without the
                // checkbox, or any other code, does nothing and logs nothing.
                if (resultCode == Activity.RESULT_OK && isChecked) {
                    // 확인(삭제) 처리
                    UserEventLog.event(
                        section, page, "popup_ok",
                        UserEventMeta(layerName = "account_delete", levelName = "popup")
                    )
                    vm.sendIntent(AccountDeleteIntent.UserDelete)
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // 취소 처리
                    UserEventLog.event(
                        section, page, "popup_cancel",
                        UserEventMeta(layerName = "account_delete", levelName = "popup")
                    )
                }
            }
        }

        val dialog = CheckboxBottomSheetDialogFragment.newInstance(
            title = message,
            useCheckbox = true,
            actionButtonText = okText,
            checkboxText = checkBoxText,
            clickReceiver = resultReceiver
        )

        // The fixed tag names the sheet in the fragment manager.
        FragmentUtils.showDialogFragment(dialog, this, "CheckboxBottomSheetDialogFragment")
    }

    /**
     * This holds the running EventBus collector so that bindEvent does not start a second one.
     */
    private var loginEventJob: Job? = null

    private fun bindEvent() {
        // onViewCreated runs again each time the view is recreated. The collector lives in the
        // fragment's lifecycleScope, not the view's, so it outlives the view, and this guard keeps
        // one collector per fragment.
        if (loginEventJob?.isActive == true) return

        // Only LoginResultEvent items pass the filter, which makes the cast safe. A successful
        // login reloads the balance, a cancelled login closes the activity, and other results are
        // ignored.
        loginEventJob = EventBus.events.filter { it is KWEvent.LoginResultEvent }.onEach { event ->
            when ((event as KWEvent.LoginResultEvent).loginResult) {
                LoginResultEventType.LOGIN_SUCCESS -> vm.sendIntent(AccountDeleteIntent.LoadData)
                LoginResultEventType.LOGIN_CANCEL -> activity?.finishAfterTransition()
                else -> Unit
            }
        }.launchIn(lifecycleScope)
    }
}
