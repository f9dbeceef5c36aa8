/*
 * Runs an identity check as a bottom sheet for adult content, cash purchases, under-14 signup and
 * guardian consent, and reports the outcome to the caller. The companion's show puts the type and
 * session id in the arguments and keeps the callbacks in fields; onCreate reads the arguments, and
 * onViewCreated sets up the views and routes every VerificationViewModel state through render.
 * Clicks either send intents to the view model or open OAuthLoginDialogFragment.showVerify, whose
 * result comes back in onActivityResult as a CheckVerify intent. identityType can change while the
 * sheet is open: an under-14 result switches it to PARENT, and a failed guardian-term load
 * switches it back to UNDER14. Every event log reads the shared UserEventLog.popupSection and
 * popupPage.
 */
package com.obnevik.kakaowebtoon.app.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.VerificationDialogFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetFlowViewModelDialogFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.login.OAuthLoginDialogFragment
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewState
import com.obnevik.kakaowebtoon.util.margin
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermViewData

/**
 * Holds no result itself: outcomes go out through callBack, cancelCallBack or an EventBus post,
 * and the view model holds the verification state.
 */
class VerificationDialogFragment :
    BaseBottomSheetFlowViewModelDialogFragment<VerificationViewModel, VerificationDialogFragmentBinding>() {

    /**
     * PARENT is set at runtime by the under-14 result in render as well as by callers, so code
     * that branches on the type must expect it to change mid-dialog.
     */
    enum class IdentityType {
        CASH, CASH_AUTO,
        ADULT,
        UNDER14, PARENT;
    }

    /**
     * Reads the current identityType, so impressions and cancel events logged after the switch to
     * PARENT report "signup_agreement_14". ADULT and a null type both fall to
     * "content_identification".
     */
    private fun getPopupType(): String {
        return when (identityType) {
            IdentityType.CASH, IdentityType.CASH_AUTO -> "cash_identification"
            IdentityType.UNDER14 -> "signup_agreement_under_14"
            IdentityType.PARENT -> "signup_agreement_14"
            else -> "content_identification"
        }
    }

    companion object {
        const val DEBUG = false
        /**
         * Serves as both the fragment tag used to detect an existing sheet and the log tag.
         */
        const val TAG = "IdentityVerificationDialogFragment"
        private const val KEY_SESSION_ID = "KEY_SESSION_ID"
        private const val KEY_IDENTITY_TYPE = "KEY_IDENTITY_TYPE"

        /**
         * The callbacks are not put in the bundle; they exist only in the fields set by show, so a
         * fragment rebuilt from its arguments has no callbacks.
         */
        private fun newInstance(identityType: IdentityType = IdentityType.ADULT, sessionId: String? = null) =
            VerificationDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SESSION_ID, sessionId)
                    putSerializable(KEY_IDENTITY_TYPE, identityType)
                }
            }

        fun show(
            fr: FragmentManager, identityType: IdentityType = IdentityType.ADULT,
            sessionId: String? = null,
            cancelCallBack: (() -> Unit)? = null,
            callBack: ((LoginManager.IdentityResultType) -> Unit)? = null
        ) {
            // Showing a dialog after state is saved would throw, so the call is dropped silently
            // and neither callback ever runs.
            if (fr.isStateSaved) {
                return
            }

            // Only one sheet at a time: a second call while one is attached is ignored, and its
            // callbacks are never invoked.
            if (fr.findFragmentByTag(TAG) == null) {
                val verificationFragment = newInstance(identityType, sessionId)
                verificationFragment.callBack = callBack
                verificationFragment.cancelCallBack = cancelCallBack
                verificationFragment.show(fr, TAG)
            }
        }

        fun showVerifyAdultContent(
            fr: FragmentManager, contentId: Long, section: String,
            page: String,
            cancelCallBack: (() -> Unit)? = null,
            callBack: ((LoginManager.IdentityResultType) -> Unit)? = null
        ) {
            // A non-positive id returns after logging, without calling either callback.
            if (contentId <= 0L) {
                Logger.d("showVerifyAdultContent invalid contentId", tag = TAG)
                return
            }

            // These are global values, so they also label events from any later popup until
            // something overwrites them.
            UserEventLog.popupSection = section
            UserEventLog.popupPage = page

            // In Korea the full verification sheet is shown; elsewhere a simple adult confirmation
            // maps the answer to ADULT or NO_ADULT, and cancelCallBack is not used on that path.
            if (KWRegion.isKorea()) {
                show(fr, identityType = IdentityType.ADULT, cancelCallBack = cancelCallBack, callBack = callBack)
            } else {
                PopupHelper.confirmAdult(fr, contentId) { isAdult ->
                    if (isAdult) {
                        callBack?.invoke(LoginManager.IdentityResultType.ADULT)
                    } else {
                        callBack?.invoke(LoginManager.IdentityResultType.NO_ADULT)
                    }
                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VerificationDialogFragmentBinding {
        return VerificationDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): VerificationViewModel {
        return getViewModel()
    }

    /**
     * Null if the arguments lack the key; updateTitle and getPopupType then use their default
     * branches.
     */
    private var identityType: IdentityType? = null
    private var callBack: ((LoginManager.IdentityResultType) -> Unit)? = null
    private var cancelCallBack: (() -> Unit)? = null
    private var sessionId: String? = null
    /**
     * Set only by the under-14 result; until then every intent that needs it gets an empty string.
     */
    private var verificationSessionId: String? = null
    /**
     * Fixed in onCreate from the first type, so it stays true after identityType moves to PARENT,
     * and over-14 results then post LoginNext instead of calling callBack.
     */
    private var isJoinStep: Boolean = false

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        // Lets a back press or a tap outside the sheet cancel it, which goes through onCancel.
        isCancelable = true
        arguments?.run {
            // BundleCompat reads the serializable enum the same way on old and new API levels.
            identityType = BundleCompat.getSerializable(this, KEY_IDENTITY_TYPE, IdentityType::class.java)
            sessionId = getString(KEY_SESSION_ID)
        }
        isJoinStep = identityType == IdentityType.UNDER14
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // initView runs first so the listeners and title exist before the first state arrives.
        vm.viewState.observe(viewLifecycleOwner, this::render)
        viewImp()
    }

    private fun viewImp() {
        UserEventLog.viewImp(
            section = UserEventLog.popupSection, page = UserEventLog.popupPage,
            meta = UserEventMeta(popupType = getPopupType()),
            impMeta = UserEventImpMeta(name = "popup"),
        )
    }

    /**
     * Logged as a "dimmed" tap. For PARENT, the pending guardian verification data is deleted
     * before the caller is told about the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        UserEventLog.event(
            UserEventLog.popupSection, UserEventLog.popupPage, "popup_cancel",
            UserEventMeta(
                popupType = getPopupType(),
                buttonName = "dimmed"
            )
        )
        if (identityType == IdentityType.PARENT) {
            vm.sendIntent(VerificationIntent.DeleteVerifyData(verificationSessionId ?: ""))
        }
        cancelCallBack?.invoke()
        super.onCancel(dialog)
    }

    fun render(viewState: VerificationViewState?) {
        // A null state is ignored.
        viewState ?: return
        when (viewState.uiState) {
            VerificationViewState.UiState.UI_DATA_VERIFY_RESULT -> {
                val identifyResult = viewState.identityResult
                // With no result the sheet stays open after the toast so the user can retry.
                if (identifyResult != null) {
                    callBack?.invoke(identifyResult)
                    dismiss()
                } else {
                    CustomToastView.showAtMiddle(context, R.string.authentication_korea_failed_toast)
                }
            }

            VerificationViewState.UiState.UI_DATA_VERIFY_NEED -> {
                CustomToastView.showAtMiddle(context, R.string.authentication_korea_failed_toast)
            }

            // On a join step the next signup data goes out on the EventBus and callBack is
            // skipped; with null nextData nothing is posted, but the sheet still closes.
            VerificationViewState.UiState.UI_DATA_VERIFY_RESULT_OVER14 -> {
                if (isJoinStep) {
                    val next = viewState.nextData
                    if (next != null) {
                        EventBus.post(KWEvent.LoginNext(next))
                    }
                } else {
                    callBack?.invoke(LoginManager.IdentityResultType.ADULT)
                }
                dismiss()
            }

            // Moves the sheet to the guardian step: the session id from the result becomes the key
            // for the terms, accept and delete intents. The title changes only when the terms
            // arrive, through UI_DATA_CHANGED_GUARDIAN_TERM.
            VerificationViewState.UiState.UI_DATA_VERIFY_RESULT_UNDER14 -> {
                verificationSessionId = viewState.verificationSessionId
                identityType = IdentityType.PARENT
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                binding?.agreeButtonGroup?.visibility = View.GONE
                vm.sendIntent(VerificationIntent.LoadGuardianTermData(verificationSessionId = verificationSessionId ?: ""))
            }

            VerificationViewState.UiState.UI_DATA_VERIFY_FAILURE -> {
                // Only this error code deletes the stored verification data and shows the specific
                // toast; every failure closes the sheet.
                if (viewState.errorInfo?.errorType == "ID_VERIFICATION_INVALID_GUARDIAN") {
                    vm.sendIntent(VerificationIntent.DeleteVerifyData(verificationSessionId ?: ""))
                    CustomToastView.showAtMiddle(
                        context,
                        R.string.authentication_korea_failed_under17_toast
                    )
                } else {
                    CustomToastView.showAtMiddle(context, R.string.authentication_korea_failed_toast)
                }
                dismiss()
            }

            // Relogs the impression under the new popup type, then builds a fresh adapter each
            // time this state arrives before giving it the list.
            VerificationViewState.UiState.UI_DATA_CHANGED_GUARDIAN_TERM -> {
                updateTitle()
                viewImp()
                initGuardianTermRecyclerView()
                binding?.root?.requestLayout()
                guardianTermAdapter?.submitList(viewState.guardianTermData)
            }

            // Returns to the under-14 step and shows the checkbox again; the title and recycler
            // visibility are left as they are.
            VerificationViewState.UiState.UI_DATA_LOAD_FAILURE_GUARDIAN_TERM -> {
                identityType = IdentityType.UNDER14
                binding?.agreeButtonGroup?.visibility = View.VISIBLE
            }

            VerificationViewState.UiState.UI_DATA_GUARDIAN_TERM_SELECTED -> {
                guardianTermAdapter?.submitList(viewState.guardianTermData)
                // The continue button is enabled only when the view model decides the required
                // terms are chosen.
                binding?.verificationTextView?.isEnabled = viewState.guardianTermEnabledNext
            }

            VerificationViewState.UiState.UI_DATA_GUARDIAN_ACCEPTED -> {
                // Opens the verification screen in guardian mode, passing both session ids.
                OAuthLoginDialogFragment.showVerify(
                    childFragmentManager,
                    true,
                    sessionId,
                    verificationSessionId
                )
            }

            else -> {
            }
        }
    }

    /**
     * Stays null until the guardian terms first load, so submitList calls before then do nothing.
     */
    private var guardianTermAdapter: GuardianTermAdapter? = null
    private val guardianTermClickHolder = object : GuardianTermClickHolder {
        override fun onClick(data: GuardianTermViewData.Term) {
            // Keyed by sessionId, not verificationSessionId, with an empty string when it is
            // absent.
            vm.sendIntent(VerificationIntent.SelectGuardianTermItem(sessionId ?: "", data))
        }

        // A null path does nothing. Example: "/terms" becomes webViewServer + "/terms?space=10",
        // and "/terms?id=3" becomes webViewServer + "/terms?id=3&space=10".
        override fun onLink(path: String?, title: String?) {
            path?.let {
                val url = KWHostInfo.webViewServer +
                        it + if (it.contains("?")) {
                    "&space=10"
                } else {
                    "?space=10"
                }
                WebBrowserActivity.startActivity(activity, url, null, true)
            }
        }

    }

    private fun updateTitle() {
        // Does nothing once the view is gone.
        val binding = binding ?: return
        when (identityType) {
            IdentityType.CASH, IdentityType.CASH_AUTO -> {
                binding.titleTextView.setText(R.string.authentication_korea_purchase_limit_popup_title)
                binding.subTitleTextView.setText(R.string.authentication_korea_purchase_limit_popup_content)
            }

            // Resets the checkbox and disables continue; the checkbox listener in initView enables
            // it again.
            IdentityType.UNDER14 -> {
                binding.termsAgreeButton.isChecked = false
                binding.verificationTextView.setText(R.string.authentication_korea_continue_button)
                binding.titleTextView.setText(R.string.login_korea_signup_under_14_popup)
                binding.subTitleTextView.visibility = View.GONE
                binding.agreeButtonGroup.visibility = View.VISIBLE
                binding.termsAgreeRecyclerView.visibility = View.GONE
                binding.verificationTextView.isEnabled = false
            }

            IdentityType.PARENT -> {
                val mTextView = binding.titleTextView
                // The title depends only on whether a signup sessionId was passed.
                if (sessionId.isNullOrEmpty()) {
                    mTextView.setText(R.string.login_korea_under_14_guardian_privacy_popup)
                } else {
                    mTextView.setText(R.string.login_korea_signup_under_14_guardian_popup)
                }
                // only the top margin changes; left and right keep their current values
                val top = 32.dpToPx
                mTextView.margin(
                    (mTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                    top,
                    (mTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
                )

                // Swaps the checkbox for the terms list; continue stays disabled until the view
                // model enables it.
                binding.termsAgreeButton.isChecked = false
                binding.verificationTextView.setText(R.string.authentication_korea_continue_button)
                binding.subTitleTextView.visibility = View.GONE
                binding.verificationTextView.isEnabled = false
                binding.agreeButtonGroup.visibility = View.GONE
                binding.termsAgreeRecyclerView.visibility = View.VISIBLE
            }

            else -> {
                // Covers ADULT and a null type.
                binding.titleTextView.setText(R.string.authentication_korea_view_ep_popup_title)
                binding.subTitleTextView.setText(R.string.authentication_korea_view_ep_popup_content)
            }

        }
    }

    private fun initView() {
        // Sets the type-specific text before the listeners are attached.
        updateTitle()
        val binding = binding ?: return
        // dismiss does not trigger onCancel, so this handler repeats its logging, guardian-data
        // cleanup and cancel callback, with buttonName "popup" instead of "dimmed".
        binding.closeTextView.setOnClickListener {
            UserEventLog.event(
                UserEventLog.popupSection, UserEventLog.popupPage, "popup_cancel",
                UserEventMeta(
                    popupType = getPopupType(),
                    buttonName = "popup"
                )
            )
            if (identityType == IdentityType.PARENT) {
                vm.sendIntent(VerificationIntent.DeleteVerifyData(verificationSessionId ?: ""))
            }
            cancelCallBack?.invoke()
            dismiss()
        }
        binding.verificationTextView.setOnClickListener {
            UserEventLog.event(
                UserEventLog.popupSection, UserEventLog.popupPage,
                if (identityType == IdentityType.PARENT) "popup_verify_under14" else "popup_verify",
                UserEventMeta(
                    popupType = getPopupType(),
                    buttonName = "popup"
                )
            )

            // Guardians accept the terms through the view model, and UI_DATA_GUARDIAN_ACCEPTED
            // then opens verification; every other type opens it directly, so isParent is always
            // false in the else branch.
            val isParent = identityType == IdentityType.PARENT
            if (isParent) {
                vm.sendIntent(VerificationIntent.AcceptGuardianTerm(verificationSessionId ?: ""))
            } else {
                OAuthLoginDialogFragment.showVerify(
                    childFragmentManager,
                    isParent,
                    sessionId,
                    verificationSessionId
                )
            }

        }

        binding.termsAgreeShowTextView.setOnClickListener {
            // Guardians see the under-14 terms; all other types see the short personal-data terms.
            val termsUrl = if (identityType == IdentityType.PARENT) {
                KWUrl.getUrlTermsLimit14()
            } else KWUrl.getUrlTermsPersonalShort()
            WebBrowserActivity.startActivity(activity, termsUrl, null, true)
        }

        binding.termsAgreeTextView.setOnClickListener {
            // Toggling the checkbox here fires the listener below, so the button state follows.
            binding.termsAgreeButton.isChecked = !binding.termsAgreeButton.isChecked
        }

        // Keeps the continue button and the label's selected look in step with the checkbox.
        binding.termsAgreeButton.setOnCheckedChangeListener { _, isChecked ->
            binding.verificationTextView.isEnabled = isChecked
            binding.termsAgreeTextView.isSelected = isChecked
        }

    }

    private fun initGuardianTermRecyclerView() {
        val binding = binding ?: return
        binding.termsAgreeRecyclerView.apply {
            setMaxWidthPadding()
            setHasFixedSize(true)
            // Creates a new adapter on every call, replacing any earlier one together with its
            // list.
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            guardianTermAdapter = GuardianTermAdapter(guardianTermClickHolder)
            adapter = guardianTermAdapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the identity verification screen
        if (requestCode == OAuthLoginDialogFragment.REQUEST_CODE) {
            // Only results carrying OAuthLoginDialogFragment.REQUEST_CODE are handled.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The extras may be null and are passed as they are; the view model's answer
                    // arrives through render.
                    vm.sendIntent(VerificationIntent.CheckVerify(data?.extras))
                }

                // Closes without calling cancelCallBack, unlike the close button and onCancel; for
                // PARENT the pending verification data is deleted first.
                Activity.RESULT_CANCELED -> {
                    if (identityType == IdentityType.PARENT) {
                        vm.sendIntent(VerificationIntent.DeleteVerifyData(verificationSessionId ?: ""))
                    }
                    dismiss()
                }

                else -> {
                    // Any other result code shows the failure toast and leaves the sheet open.
                    CustomToastView.showAtMiddle(context, R.string.authentication_korea_failed_toast)
                }
            }
        }
    }

}
