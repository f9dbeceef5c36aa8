package com.obnevik.kakaowebtoon.app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.jalvania.kakaowebtoon.databinding.LoginPopupDialogFragmentBinding
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewState
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * The login sheet: why a login is needed (the [LoginAction]'s text), the login button and the
 * "another account" link. A button asks the view model for the network first; once it answers,
 * the Kakao provider logs in (the link forces the account login page). The result comes back
 * through the base's login callback.
 */
class LoginPopupDialogFragment : LoginBasePopupDialogFragment<LoginPopupDialogFragmentBinding>() {

    companion object {
        const val TAG = "LoginPopupDialogFragment"

        /**
         * Shows the sheet unless one is already up. [section] and [page] name the screen that asks,
         * for the event log; left null, the parent fragment's names are used.
         */
        internal fun show(
            fragmentManager: FragmentManager,
            action: LoginAction? = null,
            section: String? = null,
            page: String? = null,
        ) {
            if (isShow || fragmentManager.isStateSaved || fragmentManager.isDestroyed) return
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance(action, section, page).show(fragmentManager, TAG)
        }

        internal fun newInstance(action: LoginAction? = null, section: String? = null, page: String? = null): LoginPopupDialogFragment {
            return LoginPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_LOGIN_ACTION, action ?: LoginAction.Default)
                    section?.takeIf { it.isNotEmpty() }?.let { putString(KEY_LOGIN_FROM_SECTION, it) }
                    page?.takeIf { it.isNotEmpty() }?.let { putString(KEY_LOGIN_FROM_PAGE, it) }
                }
            }
        }
    }

    /**
     * The names of the screen that asked, so a retried popup logs under the same ones.
     */
    override val section: String
        get() = sectionFrom
    override val page: String
        get() = pageFrom

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoginPopupDialogFragmentBinding {
        return LoginPopupDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun isGlobal(): Boolean = false

    override fun initView() {
        val binding = binding ?: return
        binding.closeTextView.setOnClickListener {
            UserEventLog.event(sectionFrom, pageFrom, "popup_close", UserEventMeta(name = popupType, ui = "popup"))
            dismiss()
        }

        // The login button: the last used method's button, else the Kakao one.
        binding.containerLayout.removeAllViews()
        val buttonResId = LoginManager.getLoginHistoryButtonRes(LoginManager.LoginMethod.OAUTH_KAKAO.value)
        if (buttonResId != -1) {
            val button = layoutInflater.inflate(buttonResId, binding.containerLayout, false)
            (button as? android.widget.TextView)?.setText(EnvR.string.login_global_signedup_app_button)
            button.setOnClickListener { requestLogin(isClickedSecondButton = false) }
            binding.containerLayout.addView(button)
        }

        binding.signinOtherTextView.setOnClickListener { requestLogin(isClickedSecondButton = true) }
    }

    override fun setTitle() {
        val binding = binding ?: return
        binding.titleTextView.setText(loginAction.resId)
        binding.subTitleTextView.visibility = View.GONE
    }

    override fun render(viewState: LoginViewState) {
    }

    private fun requestLogin(isClickedSecondButton: Boolean) {
        if (UiUtils.checkDoubleClick()) return
        vm.sendIntent(LoginIntent.CheckNetworkForLogin(isClickedSecondButton))
    }

    override fun doneCheckNetworkForLogin(isConnected: Boolean, isClickedSecondButton: Boolean) {
        if (!isConnected) {
            CustomToastView.showAtMiddle(context, getString(EnvR.string.error_network_popup_content))
            return
        }
        UserEventLog.event(sectionFrom, pageFrom, "login", UserEventMeta(name = popupType, ui = "popup"))
        val provider = LoginManager.getLoginProvider(LoginManager.LoginMethod.OAUTH_KAKAO) ?: return
        currentLoginProvider = provider
        if (isClickedSecondButton) {
            provider.loginSecond(this)
        } else {
            provider.login(this)
        }
    }
}
