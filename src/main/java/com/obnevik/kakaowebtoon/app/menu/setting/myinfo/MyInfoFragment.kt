/*
 * Shows the signed-in user's nickname, user id and account, and offers copying the id, logging
 * out, changing the nickname and deleting the account. onViewCreated wires the click handlers and
 * starts the EventBus collectors. It then registers a renderer on the view model's state and only
 * after that sends LoadData, so the state it produces has a subscriber. render fills the text
 * views, shows a login popup or logs a load failure, depending on the state's uiState. The
 * nickname and delete screens are added to the parent fragment manager's back stack, so
 * onBackPressed pops them before it finishes the activity.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyInfoFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.MenuClickHolder
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo.MyInfoIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo.MyInfoViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo.MyInfoViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 내 정보: nickname, user id and account, with logout, nickname change and account delete. The
 * nickname and delete screens open above this one in the activity's container.
 */
class MyInfoFragment : BaseFlowViewItemFragment<MyInfoViewModel, MyInfoFragmentBinding>() {

    companion object {
        const val TAG = "MyInfoFragment"

        fun newInstance() = MyInfoFragment()
    }

    /**
     * Every UserEventLog.event call in this fragment passes section and page as its first two
     * arguments, followed by an action name.
     */
    override val section: String = "sidemenu"
    override val page: String = "sidemenu_myinfo"
    override val actionName: String = "myinfo"

    override fun initViewModel(): MyInfoViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MyInfoFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindEvent()
        // The observer is tied to viewLifecycleOwner, so rendering stops once the view is
        // destroyed, even though the fragment itself may still be alive.
        vm.viewState.observe(viewLifecycleOwner, RenderFunction(this))
        vm.sendIntent(MyInfoIntent.LoadData)
    }

    private fun initView() {
        // With no binding there is no view to wire, so none of the click handlers get set.
        val binding = binding ?: return
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // The binding routes the nickname, logout and delete rows' clicks to its holders.
        binding.onNickNameClickHolder = object : MenuClickHolder {
            override fun onClick() {
                UserEventLog.event(section, page, "change_nickname")
                openChild(NickNameFragment.newInstance(), NickNameFragment.TAG)
            }
        }
        binding.copyButton.setOnClickListener {
            UserEventLog.event(section, page, "copy_id")
            // The text is read at click time, so this copies whatever render last wrote; before
            // the data loads, that is the layout's initial text.
            val userId = binding.userIdTextView.text
            // The safe cast and the nullable context mean that a detached fragment or a missing
            // service skips the copy without failing.
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText("userId", userId))
        }
        binding.onLogOutClickHolder = object : MenuClickHolder {
            override fun onClick() {
                UserEventLog.event(section, page, "logout")
                // The coroutine runs in the fragment's lifecycleScope rather than the view's, so
                // it is cancelled only when the fragment itself is destroyed.
                lifecycleScope.launch {
                    logoutAndExit()
                }
            }
        }
        binding.onAccountDeleteClickHolder = object : MenuClickHolder {
            override fun onClick() {
                UserEventLog.event(section, page, "delete_account")
                openChild(AccountDeleteFragment.newInstance(), AccountDeleteFragment.TAG)
            }
        }
    }

    /**
     * The screen is added above this one and popped by back.
     */
    private fun openChild(fragment: Fragment, tag: String) {
        // The new screen is added, not swapped in, so this fragment's view stays underneath. The
        // tag names both the fragment and its back stack entry.
        parentFragmentManager.beginTransaction()
            .add(R.id.myInfoContainerLayout, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun bindEvent() {
        // Both collectors live in the fragment's lifecycleScope, and each event is handed to its
        // handler with null as the second argument.
        LoginResultEventFlow(EventBus.events)
            .onEach { handleLoginResult(it, null) }
            .launchIn(lifecycleScope)

        NickNameEventFlow(EventBus.events)
            .onEach { handleNickNameChange(it, null) }
            .launchIn(lifecycleScope)
    }

    fun render(viewState: MyInfoViewState?) {
        // A null state is ignored.
        viewState ?: return
        when (viewState.uiState) {
            MyInfoViewState.UiState.UI_DATA_CHANGED -> {
                // When the binding is gone this returns before pageTrackEvent, so no page event is
                // logged without a view.
                val binding = binding ?: return
                // A null data keeps the previous texts on screen, but the page event below is
                // still logged.
                viewState.data?.let {
                    binding.nickNameTextView.text = it.nickName
                    binding.userIdTextView.text = it.userId
                    binding.userAccountTextView.text = it.email
                }
                pageTrackEvent()
            }
            MyInfoViewState.UiState.UI_NEED_LOGIN -> {
                // The popup is shown in childFragmentManager, so it belongs to this fragment
                // rather than to its parent.
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            MyInfoViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // The failure is only logged, with its code and message; the screen keeps whatever
                // it already showed. A null errorInfo logs nothing.
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : MyInfoFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message = message), message)
                }
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        // A nickname or delete screen above this one is closed first.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            activity?.finishAfterTransition()
        }
    }
}
