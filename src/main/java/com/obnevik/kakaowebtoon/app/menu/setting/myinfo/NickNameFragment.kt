/*
 * Lets the user change their nickname. The fragment asks its view model to load user data and
 * checks each edit locally to decide whether the modify button is enabled. On confirmation it
 * sends a ModifyNickName intent. View-model states come back through render. On load, render fills
 * the field. On success, it broadcasts the new name on the event bus and shows a toast. On
 * failure, it picks an error toast by error code. modifiedNickName is shared by these paths: it
 * holds the last loaded or submitted name, and the text watcher compares against it so an
 * unchanged name cannot be submitted.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.NickNameFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.menu.MenuClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.constants.ErrorConstants
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname.NickNameIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname.NickNameViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname.NickNameViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.regex.Pattern

/**
 * vm and binding used below are inherited from the base fragment, and the view model itself is
 * resolved through Koin's getViewModel.
 */
class NickNameFragment : BaseFlowViewItemFragment<NickNameViewModel, NickNameFragmentBinding>() {
    companion object {
        const val TAG = "NickNameFragment"
        fun newInstance(): NickNameFragment {
            return NickNameFragment()
        }
    }

    override val section = "sidemenu"
    override val page = "sidemenu_change_nickname"
    override val actionName = "change_nickname"

    /**
     * [^-_] : - or _ 외의 문자
     * [\p{Punct}: 특수문자(ASCII punctuation:ASCII 구두점)
     * [+×÷=/<>\[\]!@#₩%^&*()'":;,?`~\\|{}€£¥$°•○●□■♤♡◇♧☆▪︎¤《》¡¿]  * CJK 특수문자
     * [\uD83C-\uDBFF\uDC00-\uDFFF]: 이모지
     * [ ]:띄어쓰기 개별검사
     **/
    private val pattern: Pattern =
        Pattern.compile("[\\p{Punct}[\\uD83C-\\uDBFF\\uDC00-\\uDFFF][+×÷=/<>\\[\\]!@#₩%^&*()'\":;,?`~\\|{}€£¥$°•○●□■♤♡◇♧☆▪\ufe0e¤《》¡¿]&&[^-_] ]+")

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NickNameFragmentBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return NickNameFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): NickNameViewModel {
        return getViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBinding()

        // Observation is tied to viewLifecycleOwner, not the fragment, so each recreated view gets
        // its own subscription.
        vm.viewState.observe(viewLifecycleOwner, ::render)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onViewStateRestored runs after onViewCreated. By then the text watcher is installed and
        // render is observed, so the state that fills the field lands on a ready view. The load
        // repeats whenever the view is recreated.
        vm.sendIntent(NickNameIntent.LoadUserData)
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //          Binding
    //
    //////////////////////////////////////////////////////////////////////////

    private var modifiedNickName: String? = null

    private var isDataLoaded = false

    private fun setBinding() {
        binding?.apply {
            backButtonImageView.setOnClickListener {
                onBackPressed()
            }
            // The binding routes the modify button's click to its holder.
            onOkClickHolder = object : MenuClickHolder { override fun onClick() {
                // The name is recorded before the server answers, so on success render broadcasts
                // exactly this trimmed value.
                modifiedNickName = nickNameEditText.text.toString().trim()
                modifiedNickName?.let {
                    vm.sendIntent(
                        NickNameIntent.ModifyNickName(
                            it
                        )
                    )
                }
            } }

            nickNameTextConstraintLayout.setMaterialDrawable(
                8.0f,
                ContextCompat.getColor(root.context, R.color.settings_item_background_color)
            )
            nickNameContainerConstraintLayout.setMaxWidthPadding(11.dpToPx)
            nickNameEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    // binding is nullable, so without a view there is nothing to update.
                    val binding = binding ?: return

                    with(binding.nickNameLabelTextVIew) {
                        // The guide label is rebuilt on every edit with the raw length. For
                        // example, typing a fifth character formats it with "5", and spaces are
                        // counted too.
                        text = KWString.getAppliedSpannableString(
                            context,
                            R.string.more_myinfo_nickname_limit_guide,
                            *arrayOf(s.length.toString())
                        )
                    }

                    val nickName = s.toString()
                    // find() succeeds on the first matching character anywhere in the text, so a
                    // single forbidden character is enough to disable the button.
                    val isPatternFound = pattern.matcher(nickName).find()
                    // This catches only leading or trailing whitespace. Characters inside the name
                    // are left to the pattern check.
                    val hasNoWhiteSpace = (nickName.trim() == nickName)
                    // With stored name "abc": "abcd" enables the button. "abc" (unchanged) and "
                    // abcd" (padded) disable it. "a" fails the two-character minimum.
                    val isNotModified = (nickName == modifiedNickName)

                    // 원래 닉네임입력 시, 비활성화 , 여백이 있을 시, 비활성화
                    modifyButton.isEnabled =
                        !isPatternFound && !isNotModified && hasNoWhiteSpace && nickName.length >= 2
                }
            })
        }

    }

    override fun pageViewEvent() {
        super.pageViewEvent()
        pageTrackEvent()
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //          Data
    //
    //////////////////////////////////////////////////////////////////////////

    fun render(viewState: NickNameViewState?) {
        viewState ?: return
        when(viewState.uiState) {
            NickNameViewState.UiState.UI_NICKNAME_MODIFY_SUCCESS -> {
                // The field now equals the stored name, so the button is turned off until the user
                // edits again.
                modifiedNickName?.let {
                    binding?.modifyButton?.isEnabled = false

                    // 설정 닉네임 값 전달
                    EventBus.post(KWEvent.NickNameChange(it))
                    CustomToastView.showAtMiddle(context, R.string.more_myinfo_nickname_toast)
                }
            }
            NickNameViewState.UiState.UI_NICKNAME_MODIFY_FAIL -> {
                val errorCode = viewState.errorInfo?.errorCode
                // Only the length and character error codes get their own toasts. Any other
                // failure code falls through to the banned-name toast.
                if(errorCode == ErrorConstants.INVALID_NICKNAME_LENGTH.errorCode) {
                    CustomToastView.showAtMiddle(context, resources.getString(R.string.more_myinfo_nickname_length))
                } else if(errorCode == ErrorConstants.UNSUPPORTED_NICKNAME_CHARACTER.errorCode) {
                    CustomToastView.showAtMiddle(context, resources.getString(R.string.more_myinfo_nickname_character))
                } else {
                    // The banned toast shows the field's current, untrimmed text. This is the
                    // submitted name unless the user has edited it since.
                    val nickName = binding?.nickNameEditText?.text
                    CustomToastView.showAtMiddle(
                        context,
                        resources.getString(R.string.more_myinfo_nickname_banned_toast, nickName)
                    )
                }
            }
            NickNameViewState.UiState.UI_DATA_CHANGED -> {
                viewState.data?.let { data ->
                    binding?.also { binding ->
                        binding.nickNameEditText.setText(data.nickName)
                        // setText above fires afterTextChanged while modifiedNickName still holds
                        // the previous value, and that can enable the button. Disabling it here
                        // and then storing the loaded name leaves the field treated as unchanged.
                        binding.modifyButton.isEnabled = false
                        modifiedNickName = data.nickName
                    }
                }
            }
            else -> {
            }
        }
    }
}
