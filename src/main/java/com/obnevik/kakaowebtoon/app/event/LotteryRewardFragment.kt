/*
 * Shows a lucky-draw prize with a form for the winner's details, and either lets the user fill in
 * and submit the form or shows it read-only. newInstance packs the draw, reward and present values
 * into the fragment arguments, and onCreate unpacks them into fields. onViewStateRestored then
 * asks the view model to load the form with those ids. Each new view state reaches render, which
 * builds one inflated row per form name, tracks which rows hold text in two bitmasks, and switches
 * the start button between submit, submitted and expired. Page-view and tracking events carry the
 * draw and reward ids.
 */
package com.obnevik.kakaowebtoon.app.event

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BundleCompat
import com.jalvania.kakaowebtoon.databinding.LotteryRewardFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.event.ExpirationType
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryRewardIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryRewardViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryRewardViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * binding is nullable here, so each method that touches views returns early when it is absent.
 */
class LotteryRewardFragment : BaseFlowViewItemFragment<LotteryRewardViewModel, LotteryRewardFragmentBinding>() {
    companion object {
        const val TAG = "LotteryRewardDialogFragment"

        private const val EXTRA_LUCKY_DRAW_ID = "EXTRA_LUCKY_DRAW_ID"
        private const val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"
        private const val EXTRA_PRESENT_ID = "EXTRA_PRESENT_ID"
        private const val EXTRA_PRESENT_URL = "EXTRA_PRESENT_URL"
        private const val EXTRA_PRESENT_NAME = "EXTRA_PRESENT_NAME"
        private const val EXTRA_EXPIRES_DATE = "EXTRA_EXPIRES_DATE"
        private const val EXTRA_EXPIRATION_TYPE = "EXTRA_EXPIRATION_TYPE"

        /**
         * Every argument is stored even when null, and a null string reads back as null in
         * onCreate. expirationType is stored as a Serializable so the enum survives the Bundle.
         */
        fun newInstance(
            luckyDrawId: String?,
            rewardId: String?,
            presentId: String?,
            presentUrl: String?,
            presentName: String?,
            expiresDateTime: String?,
            expirationType: ExpirationType
        ): LotteryRewardFragment {

            val bundle = Bundle().apply {
                putString(EXTRA_LUCKY_DRAW_ID, luckyDrawId)
                putString(EXTRA_REWARD_ID, rewardId)
                putString(EXTRA_PRESENT_ID, presentId)
                putString(EXTRA_PRESENT_URL, presentUrl)
                putString(EXTRA_PRESENT_NAME, presentName)
                putString(EXTRA_EXPIRES_DATE, expiresDateTime)
                putSerializable(EXTRA_EXPIRATION_TYPE, expirationType)
            }

            return LotteryRewardFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * section, page and actionName are the three labels passed first to both UserEventLog calls at
     * the end of the class.
     */
    override val section: String = "luckydraw"

    override val page: String = "luckydraw_enter_info"

    override val actionName: String = "enter_info"

    override fun initViewModel(): LotteryRewardViewModel = getViewModel()

    /**
     * With attachToRoot set to false, the container only supplies layout params, and adding the
     * returned root is left to the caller.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LotteryRewardFragmentBinding {
        return LotteryRewardFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Set from the arguments in onCreate and sent with LoadForm and with every analytics event;
     * stays null when the argument was absent.
     */
    internal var luckyDrawId: String? = null
    internal var rewardId: String? = null
    internal var presnetId: String? = null

    // 이미지 URL
    private var presentUrl: String? = null
    // 상품명
    private var presentName: String? = null
    // 만료 날짜
    private var expiresDateTime: String? = null
    // 만료 구분
    private var expirationType = ExpirationType.NONE

    /**
     * Each editable form row owns one bit, numbered by its index. submitBit marks every row that
     * must be filled, and inputBit marks the rows whose text is currently non-empty. Example:
     * three rows give submitBit 0b111 (7); with rows 0 and 2 filled, inputBit is 0b101 (5), so the
     * button stays disabled until row 1 is filled too. Long shifts use only the low six bits of
     * the count, so a row at index 64 would share bit 0.
     */
    private var inputBit: Long = 0x00L
    private var submitBit: Long = 0x00L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 뒤로 가기 처리
        useBackPressed()

        // Without arguments every field keeps its default, and a missing expiration type falls
        // back to NONE.
        arguments?.let { bundle ->
            luckyDrawId = bundle.getString(EXTRA_LUCKY_DRAW_ID)
            rewardId = bundle.getString(EXTRA_REWARD_ID)
            presnetId = bundle.getString(EXTRA_PRESENT_ID)
            presentUrl = bundle.getString(EXTRA_PRESENT_URL)
            presentName = bundle.getString(EXTRA_PRESENT_NAME)
            expiresDateTime = bundle.getString(EXTRA_EXPIRES_DATE)
            // BundleCompat gives a typed serializable lookup that works the same across API
            // levels.
            expirationType = BundleCompat.getSerializable(bundle, EXTRA_EXPIRATION_TYPE, ExpirationType::class.java) ?: ExpirationType.NONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding the method stops before observing, so render is never attached for
        // this view.
        val binding = binding ?: return

        // message 전달 받기 위해서
        vm.viewState.observe(viewLifecycleOwner, ::render)

        // The image and prize text come straight from the arguments, so they appear before any
        // view state arrives.
        ImageManager.loadImageIntoImageView(presentUrl, binding.rewardImageView, ImageManager.Type.WEBP)
        binding.rewardTextView.text = resources.getString(R.string.luckydraw_global_enterinfo_prize, presentName)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // This runs after onViewCreated has started observing, so the state produced by LoadForm
        // reaches render. It runs again whenever the view is recreated. The leading true is passed
        // through as given.
        vm.sendIntent(LotteryRewardIntent.LoadForm(true, luckyDrawId, rewardId, presnetId))
    }

    private fun createFormView() {
    }

    /**
     * Only UI_DATA_CHANGED, UI_POST_SUCCEED and UI_DATA_LOAD_FAILURE change the screen; every
     * other state is ignored.
     */
    internal fun render(viewState: LotteryRewardViewState?) {
        if (viewState == null) {
            return
        }

        val binding = binding ?: return
        when (viewState.uiState) {
            LotteryRewardViewState.UiState.UI_DATA_CHANGED -> {
                binding.rewardFrameLayout.visibility = View.VISIBLE

                // 기본 텍스트 설정, 리스너 형태 돌면서 추가할 수 있도록 형태 설정.
                val data = viewState.data
                if (data == null) {
                    // 데이터가 없으면 아무것도 하지 않는다.
                } else if (data.entered || data.expired) {
                    // Read-only branch. An entered form lists enterFormName with the saved
                    // enterFormValue at the same index, while an expired form lists formName with
                    // empty fields. Both kinds get the placeholder hint only when expired.
                    if (data.entered) {
                        data.enterFormName
                    } else {
                        data.formName
                    }?.forEachIndexed { idx, name ->
                        val newText = LayoutInflater.from(binding.formLayout.context)
                            .inflate(com.jalvania.kakaowebtoon.R.layout.reward_form_edit_text, binding.formLayout, false)

                        newText.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.titleTextView)?.text = name
                        newText.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.editTextView)?.apply {
                            if (data.expired) {
                                hint = getString(R.string.luckydraw_global_enterinfo_placeholder)
                            } else {
                                hint = ""
                            }

                            text = if (data.entered) {
                                // The value is looked up by the same index as the name, so
                                // enterFormValue is expected to be at least as long as
                                // enterFormName.
                                data.enterFormValue?.get(idx)
                            } else {
                                ""
                            }

                            // Fields here are display-only, so no text watcher or bit tracking is
                            // attached.
                            isEnabled = false

                            /**
                             * 테두리 삭제는 현재 안됨.. 그러므로 radius만 변경하도록 처리함
                             */
                            clipToOutline = true
                            outlineProvider = RewardFormOutlineProvider()
                        }

                        binding.formLayout.addView(newText)
                    }

                    // The button is disabled, so its submitted or expired label serves only as a
                    // status; the back-press listener matters only if something enables the
                    // button.
                    binding.startButton.apply {
                        isEnabled = false
                        visibility = View.VISIBLE
                        text = if (data.entered) {
                            resources.getString(R.string.luckydraw_global_enterinfo_button_submitted)
                        } else {
                            resources.getString(R.string.luckydraw_global_enterinfo_button_expired)
                        }

                        setOnClickListener {
                            onBackPressed()
                        }
                    }

                } else {
                    // Editable branch: every name in formName gets a row, plus a bit in submitBit
                    // at its index.
                    data.formName?.forEachIndexed { idx, name ->
                        // 현재 폼의 index
                        submitBit = submitBit or (0x01L shl idx)

                        val newText = LayoutInflater.from(binding.formLayout.context)
                            .inflate(com.jalvania.kakaowebtoon.R.layout.reward_form_edit_text, binding.formLayout, false)

                        /**
                         * 1. XML에 추가를 한다.
                         * 2. XML 안에 값을 설정한다.
                         * 3. 입력 여부를 판단할 수 있도록 설정한다.
                         *  a. Bit 추가 (전체 BIT, 현재 BIT)
                         *  b. TEXT 추가
                         *      - TEXT가 비어있으면, 0, 입력되었으면 1
                         *      - TEXT bit에 현재 found bit를 추가함
                         *  c. form 입력된 개수가 전체 값과 몇 값인지 비교하여야한다.
                         */

                        newText.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.titleTextView)?.text = name
                        newText.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.editTextView).apply {
                            hint = getString(R.string.luckydraw_global_enterinfo_placeholder)
                            // The form key at the same index is stored on the field view itself.
                            tag = data.formKey?.get(idx)
                            addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                }

                                // Only this row's bit changes. Empty text clears it with an
                                // inverted mask, and any other text sets it. A null sequence fails
                                // the isEmpty check and so also sets the bit.
                                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                                    if (sequence?.isEmpty() == true) {
                                        inputBit = inputBit and (0x01L shl idx).inv()
                                    } else {
                                        inputBit = inputBit or (0x01L shl idx)
                                    }
                                }

                                override fun afterTextChanged(s: Editable?) {
                                    // The check runs after every edit, so the button is enabled
                                    // only when inputBit equals submitBit exactly, that is, when
                                    // every row holds at least one character.
                                    binding.startButton.isEnabled = inputBit == submitBit
                                }

                            })

                            /**
                             * 테두리 삭제는 현재 안됨.. 그러므로 radius만 변경하도록 처리함
                             */
                            clipToOutline = true
                            outlineProvider = RewardFormOutlineProvider()
                        }
                        binding.formLayout.addView(newText)
                    }

                    binding.startButton.apply {
                        visibility = View.VISIBLE
                        text = resources.getString(R.string.luckydraw_global_enterinfo_button_submit)

                        // The click listener receives the binding and this fragment, and the
                        // submission itself happens there.
                        setOnClickListener(StartButtonClickListener(binding, this@LotteryRewardFragment))
                    }
                }
            }

            // After a successful post the button turns grey and disabled, every field is locked,
            // and a bottom sheet confirms the entry.
            LotteryRewardViewState.UiState.UI_POST_SUCCEED -> {
                // 제출완료 버튼으로 변경한다.
                binding.startButton.apply {
                    background = ResourcesCompat.getDrawable(resources, com.jalvania.kakaowebtoon.R.drawable.grey_04_roundede_no_stroke_rectangle, null)
                    text = resources.getString(R.string.luckydraw_global_enterinfo_button_submitted)
                    isEnabled = false

                    setOnClickListener {
                        onBackPressed()
                    }
                }

                // form에 대해서 전부 disable 처리.
                binding.formLayout.let { formLayout ->
                    for (idx in 0 until formLayout.childCount) {
                        val v = formLayout.getChildAt(idx)

                        // The edit text inside each form row is disabled, whether the row itself
                        // or a view nested in it.
                        if (v is AppCompatEditText) {
                            v.isEnabled = false
                        } else {
                            v.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.editTextView)?.isEnabled = false
                        }
                    }
                }

                // The sheet is shown from this fragment under a fixed tag, with a single OK label
                // and no title.
                FragmentUtils.showDialogFragment(
                    CommonBottomSheetDialogFragment.newInstance(
                        getString(R.string.luckydraw_global_entered_popup),
                        null,
                        CommonBottomSheetDialogFragment.ButtonType.Horizontal,
                        false,
                        true,
                        null,
                        getString(R.string.common_ok),
                        clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                            // This runs on the main looper whatever resultCode the sheet sends, so
                            // tapping OK leaves this screen.
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                onBackPressed()
                            }
                        }
                    ),
                    this,
                    "CommonBottomSheetDialogFragment"
                )
            }

            // The frame is still made visible on failure so the prize and button can be shown, and
            // errorType picks the button state.
            LotteryRewardViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                binding.rewardFrameLayout.visibility = View.VISIBLE

                when (viewState.errorInfo?.errorType) {
                    "PRESENT_NOT_AVAILABLE_PERIOD" -> {
                        // 만료된 응모. (응모 기간이 만료 되었습니다.)
                        binding.startButton.apply {
                            isEnabled = false
                            visibility = View.VISIBLE
                            text = resources.getString(R.string.luckydraw_global_enterinfo_button_expired)

                            setOnClickListener {
                                onBackPressed()
                            }
                        }
                    }

                    "PRESENT_INFO_TO_RECEIVE_ALREADY_INPUT" -> {
                        // 이미 응모 된 응모. (이미 응모한 유저입니다.)
                        binding.startButton.apply {
                            isEnabled = false
                            visibility = View.VISIBLE
                            text = resources.getString(R.string.luckydraw_global_enterinfo_button_submitted)
                            setOnClickListener {
                                onBackPressed()
                            }
                        }
                    }

                    else -> {
                        viewState.errorInfo?.let {
                            val message = "UiDataLoadFailureException : LotteryRewardDialogFragment : " + "errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                            // Unknown error types are only logged, with the code and message
                            // wrapped in UiDataLoadFailureException. A null errorInfo logs nothing
                            // and leaves the button as it was.
                            Logger.e(UiDataLoadFailureException(message), message)
                        }
                    }
                }
            }

            else -> {
                // Do Nothing
            }
        }
    }

    /**
     * Logs the page view and then always fires the track event with the same labels and ids.
     */
    override fun pageViewEvent() {
        UserEventLog.pageView(
            section,
            page,
            actionName,
            UserEventMeta(
                luckyDrawId = luckyDrawId,
                rewardId = rewardId,
            )
        )

        pageTrackEvent()
    }

    override fun pageTrackEvent() {
        UserEventLog.trackExtra(
            section,
            page,
            actionName,
            UserEventMeta(
                luckyDrawId = luckyDrawId,
                rewardId = rewardId,
            )
        )
    }
}
