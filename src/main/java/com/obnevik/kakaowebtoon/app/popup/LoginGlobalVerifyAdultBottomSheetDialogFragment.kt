/*
 * Shows a bottom sheet that asks the user to confirm they are an adult before opening a content
 * item, in one of two modes picked once from the region. One mode is a yes/no check; the other is
 * a birthday picker followed by a second confirmation step. Button taps send intents to
 * VerificationViewModel, and render turns the observed view states into a result for the okAction
 * callback, then closes the sheet. That callback is set only through the three-argument show, and
 * onDestroyView clears it. Each impression, button tap and dimmed-area cancel is logged through
 * UserEventLog with names that depend on the mode.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvania.kakaowebtoon.databinding.LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetFlowViewModelDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toDateFormat
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewState
import com.obnevik.kakaowebtoon.util.UiUtils

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginGlobalVerifyAdultBottomSheetDialogFragment : BaseBottomSheetFlowViewModelDialogFragment<VerificationViewModel, LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding>() {

    /**
     * Result callback: true on adult success or birthday post success, false when the posted
     * birthday is not adult. It stays null unless the three-argument show was used, and is null
     * again after onDestroyView, so states rendered then reach nobody.
     */
    private var okAction: ((isOk: Boolean) -> Unit)? = null
    /**
     * Fraction of screen height used as parentLayout's cap, e.g. a 2000 px tall display gives 1600
     * px.
     */
    private val maxHeightRatio = 0.8f
    /**
     * Read from arguments in onCreate, 0 when absent; sent with both verification intents.
     */
    private var contentId : Long = 0
    /**
     * Set true only by reConfirmDialogShow and never reset, so once the summary is shown every OK
     * tap posts the birthday.
     */
    private var isReConfirm : Boolean = false //재확인 여부
    /**
     * Fixed when the fragment is constructed; true when the region does not use the default adult
     * confirm, which selects the birthday mode for every text, control and log name below.
     */
    private val isBirthdayType : Boolean = KWRegion.isDefaultAdultConfirm().not()


    /**
     * Log names for the popup type and the close and OK actions, switched by the mode.
     */
    private val popupType : String
        get() = if (isBirthdayType) "content_identification" else "over19_check"
    private val closeActionName : String
        get() = if (isBirthdayType) "popup_close" else "popup_no"
    private val okActionName : String
        get() = if (isBirthdayType) "popup_ok" else "popup_yes"


    companion object {
        const val TAG: String = "LoginGlobalVerifyAdultBottomSheetDialogFragment"
        private  const val ARGS_DIALOG_CONTENT_ID = "args.dialog.content.id"

        /**
         * contentId travels in the arguments Bundle, while okAction must be supplied separately
         * through show.
         */
        fun newInstance(contentId : Long) = LoginGlobalVerifyAdultBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putLong(ARGS_DIALOG_CONTENT_ID, contentId)
            }
        }
    }

    /**
     * ViewBinding
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding {
        return LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * ViewModel
     */
    override fun initViewModel(): VerificationViewModel {
        return getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getLong(ARGS_DIALOG_CONTENT_ID, 0L)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dims the screen behind the sheet at 0.7.
        super.setDimAmount(0.7f)

        if(dialog != null) {
            // The sheet cannot be dragged down, so it closes through the buttons, a cancel, or
            // render.
            bottomSheetBehavior?.isDraggable = false
        }

        // Without a binding the view is left uninitialised and no state is observed.
        val binding = binding ?: return

        initView(binding)

        // render runs for each emitted state while the view lifecycle is active.
        vm.viewState.observe(viewLifecycleOwner, ::render)

        // Impression logged once per view creation, tagged with the mode's popup type.
        UserEventLog.viewImp(
            section = UserEventLog.popupSection,
            page= UserEventLog.popupPage,
            meta = UserEventMeta(
                mPopupType = popupType
            ),
            impMeta = UserEventImpMeta(
                name = "popup"
            )
        )

    }

    override fun onDestroyView() {
        okAction = null
        super.onDestroyView()
    }

    /**
     * Stores the callback before showing; the plain show(manager, tag) leaves okAction null, so
     * the result is then only seen through dismissal.
     */
    fun show(manager: FragmentManager, tag: String?, okAction: (isOk: Boolean) -> Unit) {
        this.okAction = okAction
        show(manager, tag)
    }

    private fun initView(binding: LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding) {
        with(binding) {
            root.setMaterialDrawable(
                radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
                backgroundColor = ContextCompat.getColor(root.context, R.color.common_dialog_bg_color)
            )

            // Birthday mode gets a left-aligned title, a subtitle, a divider, the picker and
            // OK/Cancel texts; the yes/no mode centres the title and hides the subtitle, divider
            // and picker.
            titleTextView.apply {
                text = if(isBirthdayType) getString(R.string.authentication_global_popup_title) else getString(R.string.login_adult_verify_popup)
                gravity = if(isBirthdayType) Gravity.LEFT else Gravity.CENTER
            }

            subTitleTextView.apply {
                if(isBirthdayType) text = getString(R.string.authentication_global_popup_content)
                else isGone = true
            }
            confirmButton.apply {
                text = if(isBirthdayType) getString(R.string.common_ok) else getString(R.string.common_yes)
                isEnabled = !isBirthdayType
            }
            cancelButton.apply {
                text = if(isBirthdayType) getString(R.string.common_cancel) else getString(R.string.common_no)
            }

            dividerView.isVisible = isBirthdayType
            datePicker.apply {
                isVisible = isBirthdayType
                with(KWDate.getNowCalendar()) {
                    // Capping at the current instant means future dates cannot be chosen.
                    this@apply.maxDate = timeInMillis // 오늘 날짜 이후는 선택 불가

                    val nowYear = get(Calendar.YEAR)
                    val nowMonth = get(Calendar.MONTH)
                    val nowDay = get(Calendar.DAY_OF_MONTH)
                    val year = nowYear - 10
                    val month = Calendar.JANUARY
                    val day = 1
                    // The picker starts on January 1 of the year ten years before today. It is
                    // capped at today by maxDate. In the birthday sheet OK stays disabled (it
                    // starts that way) until the picked date differs from today; picking today
                    // disables it again.
                    init(year, month, day) { _, year, month, day ->
                        binding.confirmButton.isEnabled = nowYear != year || nowMonth != month || nowDay != day
                    }
                }
            }

            // Limits the sheet to 80% of screen height.
            parentLayout.maxHeight = (resources.displayMetrics.heightPixels * maxHeightRatio).toInt()

            // Ok 버튼
            confirmButton.setOnClickListener Ok@{
                // Ignores rapid repeat taps, and taps that arrive while the fragment is not
                // resumed.
                if (UiUtils.checkDoubleClick()) return@Ok
                if (!isResumed) return@Ok
                // Final step: sends the picked date as yyyyMMdd. DatePicker months are zero-based,
                // hence month + 1; year 1995, month 2, day 7 gives "19950307".
                if (isReConfirm) { //최종확인을 하는 경우
                    datePicker.apply {
                        //datePicker 정보 전달
                        vm.sendIntent(
                            VerificationIntent.PostBirthday(
                                contentId, "%04d%02d%02d".format(
                                    year,
                                    month + 1,
                                    dayOfMonth
                                )
                            )
                        )
                    }
                } else {
                    // First birthday tap locks the picker and OK so the date cannot change, then
                    // switches to the summary view, which re-enables OK.
                    if(isBirthdayType) {
                        datePicker.isEnabled = false
                        confirmButton.isEnabled = false
                        reConfirmDialogShow()
                    } else {
                        // Yes/no mode has no second step; the check result arrives in render.
                        vm.sendIntent(VerificationIntent.ContentIdCheck(contentId))
                    }

                    // Logged only for the first OK tap; the final confirming tap is not logged.
                    UserEventLog.event(
                        section = UserEventLog.popupSection,
                        page= UserEventLog.popupPage,
                        actionName = okActionName,
                        meta = UserEventMeta(
                            mPopupType = popupType,
                            mActionType = "popup"
                        )
                    )
                }
            }

            // 취소 버튼
            cancelButton.setOnClickListener Cancel@{
                // Same guards as OK; dismisses without calling okAction and without a cancel log
                // entry.
                if (UiUtils.checkDoubleClick()) return@Cancel
                if (!isResumed) return@Cancel

                UserEventLog.event(
                    section = UserEventLog.popupSection,
                    page= UserEventLog.popupPage,
                    actionName = closeActionName,
                    meta = UserEventMeta(
                        mPopupType = popupType,
                        mActionType = "popup"
                    )
                )
                dismiss()
            }
        }
    }


    /**
     * Turns the sheet into a summary step: it shows the chosen date in the title and arms the next
     * OK tap to post it.
     */
    private fun reConfirmDialogShow(){//최종 확인 팝업을 보여 줌
        isReConfirm = true
        binding?.apply {
            datePicker.apply {
                // 선택된 날짜를 Date 로 변환
                val date = KWDate.getNowCalendar().apply {
                    set(year, month, dayOfMonth)
                }.time

                // Collapses first, then after 150 ms hides the picker, subtitle and divider,
                // rewrites the title and expands again. The coroutine is bound to the view
                // lifecycle, so destroying the view during the delay cancels it.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(150L);
                    dividerView.isGone = true
                    datePicker.isGone = true
                    subTitleTextView.isGone  = true
                    titleTextView.apply {
                        text = getString(R.string.authentication_global_confirm_popup_content, date.toDateFormat())
                    }
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    // The birthday-mode OK was disabled on the first tap; enabling it here lets
                    // the second tap take the isReConfirm branch.
                    confirmButton.isEnabled = true
                }
            }
        }
    }

    /**
     * Runs when the dialog is cancelled, such as a tap on the dim area or back, not when dismiss()
     * is called. It logs the close action with action type "dimmed".
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        UserEventLog.event(
            section = UserEventLog.popupSection,
            page= UserEventLog.popupPage,
            actionName = closeActionName,
            meta = UserEventMeta(
                mPopupType = popupType,
                mActionType = "dimmed"
            )
        )
    }
    /**
     * Maps view model states to results: success paths report true, a not-adult birthday reports
     * false, and both close the sheet. Failures unlock the controls for a retry.
     */
    fun render(viewState: VerificationViewState?) {
        // A null state is ignored.
        viewState ?: return

        when (viewState.uiState) {
            VerificationViewState.UiState.UI_DATA_VERIFY_GLOBAL_ADULT_SUCCESS -> {
                okAction?.invoke(true)
                dismiss()
            }
            VerificationViewState.UiState.UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_FAILURE_NOT_ADULT -> {
                okAction?.invoke(false)
                dismiss()
            }

            VerificationViewState.UiState.UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_SUCCESS -> {
                // Without a stored birthday the method returns early: no toast, no callback and no
                // dismissal.
                val dateStr = viewState.selectedBirthday ?: return
                showSuccessToast(dateStr)
                okAction?.invoke(true)
                dismiss()
            }

            // Re-enables OK and the picker so the user can retry. In birthday mode isReConfirm
            // stays true, so the next tap posts the shown date again.
            VerificationViewState.UiState.UI_DATA_VERIFY_GLOBAL_ADULT_FAILURE,
            VerificationViewState.UiState.UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_FAILURE -> {
                binding?.confirmButton?.isEnabled = true
                binding?.datePicker?.isEnabled = true
            }

            else -> {}
        }
    }

    /**
     * Reformats the yyyyMMdd birthday string built for PostBirthday with KWDate.dateFormat and
     * shows it in a centred toast. It uses the context from KoinHelper.getResContext instead of
     * the fragment's own.
     */
    private fun showSuccessToast(dateStr: String) {
        // An empty string shows no toast.
        if (dateStr.isEmpty()) return

        val date = SimpleDateFormat("yyyyMMdd").parse(dateStr) ?: return
        val locale = KWDate.dateFormat.format(date) ?: return
        CustomToastView.showAtMiddle(
            KoinHelper.getResContext(),
            KoinHelper.getResContext().getString(R.string.authentication_global_succeed_adult_toast, locale)
        )

    }


}
