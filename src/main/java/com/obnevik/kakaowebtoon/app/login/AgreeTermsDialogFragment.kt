/*
 * Shows a non-cancelable signup dialog that lists terms to accept, driven by TermViewModel through
 * TermIntent messages and TermViewState updates. The session map passed in the arguments supplies
 * the session id used to load the terms, to join, and to delete signup data on close. Taps in the
 * adapter go through clickHolder and become intents. render then picks, by uiState, whether to
 * refresh the list, toggle the join button, open a follow-up dialog, or dismiss. Picking a birth
 * date runs a date picker, then AgeCheck, then either ChangeBirthDate or a reset plus a notice.
 */
package com.obnevik.kakaowebtoon.app.login

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.AgreeTermsPopupDialogFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewModelDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R as KWR
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.login.TermIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.login.TermViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.TermViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import java.util.Calendar
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AgreeTermsDialogFragment :
  BaseFlowViewModelDialogFragment<TermViewModel, AgreeTermsPopupDialogFragmentBinding>() {

  companion object {

    private const val KEY_REACCEPTANCE = "KEY_REACCEPTANCE"
    private const val KEY_SESSION_DATA = "KEY_SESSION_DATA"
    const val TAG = "AgreeTermsDialogFragment"

    /**
     * Both values are written only when data is non-null, so a call with null data leaves the
     * bundle empty and onCreate reads isReAcceptance as false.
     */
    private fun newInstance(data: HashMap<String, String>?, isReAcceptance: Boolean): AgreeTermsDialogFragment {
      return AgreeTermsDialogFragment().apply {
        arguments = Bundle().apply {
          if (data != null) {
            putSerializable(KEY_SESSION_DATA, data)
            putBoolean(KEY_REACCEPTANCE, isReAcceptance)
          }
        }
      }
    }

    /**
     * Showing is skipped after state is saved, because committing then throws
     * IllegalStateException. It is also skipped when a fragment with TAG already exists, so
     * repeated calls open one dialog.
     */
    fun show(fr: FragmentManager, data: HashMap<String, String>? = null, isReAcceptance: Boolean = false) {
      if (!fr.isStateSaved && fr.findFragmentByTag(TAG) == null) {
        newInstance(data, isReAcceptance).show(fr, TAG)
      }
    }
  }

  override fun isPage(): Boolean = true

  override val section: String
    get() = "terms_agreement"

  override val page: String
    get() = "terms_agreement"

  override val actionName: String
    get() = "terms_agreement"

  var isReAcceptance = false
  var mAdapter: AgreeTermAdapter? = null
  var loginSessionData: HashMap<String, String> = hashMapOf()

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = AgreeTermsPopupDialogFragmentBinding.inflate(inflater, container, false)
  override fun initViewModel(): TermViewModel = getViewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Back and outside touches do not close the dialog; closing goes through closeImageButton and
    // onBackPressed, which also asks to delete signup data.
    isCancelable = false

    arguments?.run {
      isReAcceptance = getBoolean(KEY_REACCEPTANCE)
      // The map's generic types are erased at runtime, so it is read as a raw HashMap and cast.
      // Its entries are copied into the existing field rather than replacing it.
      BundleCompat.getSerializable(this, KEY_SESSION_DATA, HashMap::class.java)?.let {
        @Suppress("UNCHECKED_CAST") loginSessionData.putAll(it as HashMap<String, String>)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    dialog?.window?.attributes?.windowAnimations = R.style.dialogAnimationExitOnly
  }

  override fun pageViewEvent() {
    super.pageViewEvent()
    pageTrackEvent()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    dialog?.window?.run {
      setDimAmount(0.7f)
      statusBarColor = Color.TRANSPARENT
      navigationBarColor = resources.colorFromId(KWR.color.background)
    }

    initView()
    initRecyclerView()

    // Observation is registered before LoadData is sent, so render is already attached when the
    // view model answers.
    vm.viewState.observe(viewLifecycleOwner, ::render)

    // A missing "session_id" key, as when shown with null data, sends an empty id.
    vm.sendIntent(
      TermIntent.LoadData(
        sessionId = loginSessionData["session_id"] ?: ""
      )
    )
  }

  fun render(viewState: TermViewState?) {
    // Null states are ignored.
    viewState ?: return

    when (viewState.uiState) {
      TermViewState.UiState.UI_DATA_CHANGED -> {
        mAdapter?.submitList(viewState.data)
        updateJoinButton(viewState.enabledNext, viewState.allSelected)
      }

      TermViewState.UiState.UI_DATA_BIRTH_DATE_CHANGED -> {
        // A birth date change refreshes only the list, so the join button keeps its last enabled
        // state.
        mAdapter?.submitList(viewState.data)
      }

      TermViewState.UiState.UI_DATA_SELECTED -> {
        mAdapter?.submitList(viewState.data)
        updateJoinButton(viewState.enabledNext, viewState.allSelected)
      }

      TermViewState.UiState.UI_DATA_NEED_VERIFICATION_UNDER14 -> {
        // Stored so the later JoinNext sends current_status along inside sessionData.
        viewState.nextData?.get("current_status")?.let {
          loginSessionData["current_status"] = it
        }

        val needSignupData = viewState.nextData?.get("session_id")
        if (needSignupData != null) {
          UserEventLog.popupSection = section
          UserEventLog.popupPage = page
          VerificationDialogFragment.show(
            childFragmentManager,
            VerificationDialogFragment.IdentityType.UNDER14,
            needSignupData,
          ) {
            // Only an ADULT result closes this dialog; any other result leaves the terms open.
            when (it) {
              LoginManager.IdentityResultType.ADULT -> {
                dismiss()
              }

              else -> {

              }
            }
          }
        } else {
          CustomToastView.showAtMiddle(
            context,
            KWR.string.error_api_call_toast
          )
        }
      }

      TermViewState.UiState.UI_DATA_AGE_CHECK_COMPLETE -> {
        // If either value is missing, render returns without sending ChangeBirthDate.
        val data = viewState.ageCheckedData ?: return
        val selectedDate = viewState.ageCheckedBirthDate ?: return
        vm.sendIntent(
          TermIntent.ChangeBirthDate(
            data = data,
            birthDate = selectedDate
          )
        )
      }

      TermViewState.UiState.UI_DATA_AGE_CHECK_FAILURE -> {
        // The failed check is reset before the notice appears. The age shown falls back to 15 when
        // minAge is null, so a null minAge renders "15".
        vm.sendIntent(TermIntent.ResetAfterAgeCheckFailed)

        FragmentUtils.showDialogFragment(
          CommonBottomSheetDialogFragment.newInstance(
            getString(KWR.string.login_global_signup_privacy_dob_popup, (viewState.minAge ?: 15).toString()),
            null,
            CommonBottomSheetDialogFragment.ButtonType.Horizontal,
            isCancelable = true,
            actionButtonText = getString(KWR.string.common_confirm),
            clickReceiver = object: ResultReceiver(
              Handler(Looper.getMainLooper())) {
              // Nothing is done with the result, so confirming only closes the sheet.
              override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
              }
            }
          ),
          this,
          "CommonBottomSheetDialogFragment")
      }

      TermViewState.UiState.UI_DATA_ACCEPT_TERM_COMPLETE -> {
        dismiss()
      }

      TermViewState.UiState.UI_DATA_ACCEPT_TERM_FAILURE -> {
        CustomToastView.showAtMiddle(
          context,
          KWR.string.error_api_call_toast
        )
      }

      TermViewState.UiState.UI_DATA_LOAD_FAILURE -> {
        // Logged only when errorInfo is present; the same text is both the exception message and
        // the log message.
        viewState.errorInfo?.let {
          val message = "UiDataLoadFailureException : AgreeTermsDialogFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
          Logger.e(UiDataLoadFailureException(message), message)
        }
      }

      else -> {

      }
    }
  }

  /**
   * Turns adapter callbacks into view-model intents; row state itself lives in the view model and
   * comes back through render.
   */
  private val clickHolder = object : TermClickHolder {
    override fun onClickAllSelected(isAllSelected: Boolean) {
      vm.sendIntent(TermIntent.SelectAll(isAllSelected))
    }

    override fun onClick(data: TermViewData.Term) {
      vm.sendIntent(TermIntent.SelectItem(data))
    }

    override fun onLink(path: String?, title: String?) {
      path?.let {
        // The path is appended to the web-view host with space=10. For example, "/t/a" becomes
        // host + "/t/a?space=10" and "/t/a?x=1" becomes host + "/t/a?x=1&space=10". A null path
        // opens nothing.
        val link = StringBuilder().apply {
          append(KWHostInfo.webViewServer)
          append(it)

          if (it.contains("?")) {
            append("&space=10")
          } else {
            append("?space=10")
          }
        }.toString()

        WebBrowserActivity.startActivity(activity, link, title, true)
      }
    }

    override fun onClickBirthDate(data: TermViewData.Term) {
      // MaterialDatePicker formats with the default locale, so setting it here makes the picker's
      // labels follow KWRegion. The change is process-wide and stays after the picker closes.
      Locale.setDefault(KWRegion.getLocale())
      KoinHelper.getResContext().resources.configuration.setLocale(KWRegion.getLocale())

      val now = Calendar.getInstance().timeInMillis
      // Ending the range at the current time blocks future birth dates, and the picker opens on
      // the current month.
      val constraintsBuilder = CalendarConstraints.Builder().setEnd(now).setOpenAt(now)

      MaterialDatePicker.Builder.datePicker()
        .setCalendarConstraints(constraintsBuilder.build())
        .setTheme(R.style.KWDatePicker)
        .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
        .build()
        .run {
          addOnPositiveButtonClickListener {
            // The selection is the picked day as UTC milliseconds; it goes to AgeCheck together
            // with the tapped term.
            vm.sendIntent(TermIntent.AgeCheck(data, it))
          }
          addOnNegativeButtonClickListener {
            // Cancelling sends the same term as a selection instead of a birth date.
            vm.sendIntent(TermIntent.SelectItem(data))
          }
          // Shown on the parent manager with an empty tag, so findFragmentByTag cannot locate it
          // later.
          show(parentFragmentManager, "")
        }
    }

    override fun onClickPrivacy() {
      val privacyIntent = Intent().apply {
        this.action = Intent.ACTION_VIEW
        // The privacy page opens through ACTION_VIEW in an outside app, unlike onLink, which uses
        // WebBrowserActivity.
        this.data = Uri.parse(KWUrl.getUrlTermsPersonal())
      }
      context?.startActivity(privacyIntent)
    }
  }

  private fun initRecyclerView() {
    binding?.let {
      it.recyclerView.run {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // An existing adapter is reused when the view is recreated. It is built with
        // isReAcceptance, so onCreate must have read the arguments first.
        if (mAdapter == null) {
          mAdapter = AgreeTermAdapter(isReAcceptance, clickHolder)
        }
        adapter = mAdapter
      }
    }
  }

  private fun initView() {
    binding?.let {
      // The session id is sent on its own and again inside the full map, which may by now hold
      // current_status.
      it.joinButtonTextView.setOnClickListener {
        vm.sendIntent(
          TermIntent.JoinNext(
            loginSessionData["session_id"] ?: "",
            sessionData = loginSessionData
          )
        )
      }

      it.closeImageButton.setOnClickListener {
        onBackPressed()
      }
    }
  }

  private fun updateJoinButton(isEnabled: Boolean, isAllSelected: Boolean) {
    binding?.let {
      it.joinButtonTextView.run {
        this.isEnabled = isEnabled
      }
    }
  }

  override fun onBackPressed(): Boolean {
    // Signup data is deleted before dismissing, and true marks the back event as handled.
    vm.sendIntent(TermIntent.DeleteSignupData(loginSessionData["session_id"] ?: ""))
    dismiss()
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cleared in onDestroy rather than when the view is destroyed, so the adapter survives view
    // recreation for the fragment's lifetime.
    mAdapter = null
  }
}
