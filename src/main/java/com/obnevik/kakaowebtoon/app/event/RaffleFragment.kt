/*
 * Shows the result of a raffle for one user and reward, both passed in as arguments. onViewCreated
 * reads the arguments, starts observing the view model's state, wires the two buttons and
 * subscribes to login results. Android then calls onViewStateRestored, which asks the view model
 * to load data. Each state is handled by render: it fills the views, shows a not-found dialog,
 * logs other errors or opens the login popup. When the login popup reports success the data is
 * requested again, and when it reports cancel the screen closes.
 */
package com.obnevik.kakaowebtoon.app.event

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.databinding.RaffleFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.event.RaffleMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.event.RaffleIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.event.RaffleViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.RaffleViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.event.RaffleViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RaffleFragment: BaseFlowViewItemFragment<RaffleViewModel, RaffleFragmentBinding>() {
  companion object {
    const val TAG = "RaffleFragment"
    private const val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"
    private const val EXTRA_UID = "EXTRA_UID"

    /**
     * Either id may be null and is stored as null; onViewCreated reads both back under the same
     * keys.
     */
    fun newInstance(uId: String?, rewardId: String?): RaffleFragment {
      return RaffleFragment().apply {
        arguments = Bundle().also {
          it.putString(EXTRA_REWARD_ID, rewardId)
          it.putString(EXTRA_UID, uId)
        }
      }
    }
  }

  /**
   * Set to true only when a UI_DATA_CHANGED state arrives, and used to choose the flag sent with
   * the first LoadData.
   */
  private var isDataLoaded = false
  private var rewardId: String? = null
  private var uId: String? = null

  override val section: String
    get() = "raffle"

  override val page: String
    get() = "raffle_received"

  override val actionName: String
    get() = "received"

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RaffleFragmentBinding {
    return RaffleFragmentBinding.inflate(inflater, container, false)
  }

  override fun initViewModel(): RaffleViewModel {
    return getViewModel<RaffleViewModel>()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This must run here because Android calls onViewStateRestored after onViewCreated, so the
    // LoadData intent sent there already carries these ids.
    arguments?.run {
      uId = getString(EXTRA_UID)
      rewardId = getString(EXTRA_REWARD_ID)
    }

    // Ties rendering to the view's lifecycle owner, so states stop reaching render once the view
    // is destroyed.
    vm.viewState.observe(viewLifecycleOwner, ::render)

    binding?.receivedBackgroundView?.setOutlineRadius(16f)
    // Both buttons close the screen and differ only in the action name they log ("back" or "ok").
    binding?.backButton?.setOnClickListener {
      UserEventLog.event(section, page, "back", UserEventMeta(rewardId = rewardId))
      onBackPressed()
    }

    binding?.startButton?.setOnClickListener {
      UserEventLog.event(section, page, "ok", UserEventMeta(rewardId = rewardId))
      onBackPressed()
    }

    bindEvent()
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // The flag is true only on a fresh creation that has not loaded data yet. For example, after a
    // rotation the bundle is not null, so LoadData(false, …) is sent.
    if(savedInstanceState == null && isDataLoaded.not()) {
      vm.sendIntent(RaffleIntent.LoadData(true, uId, rewardId))
    } else {
      vm.sendIntent(RaffleIntent.LoadData(false, uId, rewardId))
    }
  }

  override fun pageViewEvent() {
    UserEventLog.pageView(section, page, actionName, UserEventMeta(rewardId = rewardId))
  }

  override fun pageTrackEvent() {
    UserEventLog.trackExtra(section, page, actionName, UserEventMeta(rewardId = rewardId))
  }

  private fun render(state: RaffleViewState?) {
    // A null state is ignored.
    state ?: return
    when(state.uiState) {
      UiState.UI_DATA_CHANGED -> {
        // Marking the data as loaded makes a later view restore send the false flag.
        isDataLoaded = true
        updateRaffleInfo(state.data)
        // pageTrack을 호출해야하는 타이밍.
        pageTrackEvent()
      }
      UiState.UI_DATA_LOAD_FAILURE -> {
        // Only the "NOT_FOUND" error type opens a dialog. Its ResultReceiver runs on the main
        // looper and closes the screen for any result code.
        if (state.errorInfo?.errorType == "NOT_FOUND") {
          val title = resources.getString(R.string.error_not_found)
          val btnOK = resources.getString(R.string.common_ok)
          FragmentUtils.showDialogFragment(
              CommonBottomSheetCenterDialogFragment.newInstance(
                  title,
                  null,
                  false,
                  true,
                  null,
                  btnOK,
                  object : ResultReceiver(Handler(Looper.getMainLooper())) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                      onBackPressed()
                    }
                  }),
              this@RaffleFragment,
              "CommonBottomSheetCenterDialogFragment"
          )
        } else {
          // Every other failure is only logged and nothing is shown to the user. If errorInfo is
          // null, nothing happens at all.
          state.errorInfo?.run {
            val message = "UiDataLoadFailureException : RaffleFragment : errorCode=${errorCode} / errorMessage=${errorMessage}"
            Logger.e(UiDataLoadFailureException(message), message)
          }
        }
      }
      UiState.UI_NEED_LOGIN -> {
        // The outcome does not come back here; it arrives as a LoginResultEvent that bindEvent
        // handles.
        LoginPopupDialogFragment.show(childFragmentManager)
      }
      else -> {
        // do nothing
      }
    }
  }

  /**
   * With null data or no binding, the views are left as they are and receivedLayout keeps its
   * visibility.
   */
  private fun updateRaffleInfo(data: RaffleMeta?) {
    binding?.run {
      data?.let {
        titleTextView.run {
          // A null topTitle falls back to the default raffle page title from resources, just as
          // receivedMessage does below.
          text = data.topTitle ?: resources.getString(R.string.notification_raffle_page_title)
        }

        ImageManager.loadImageIntoImageView(data.winningImage, this.receivedImageView, ImageManager.Type.WEBP)

        receivedTextView.run {
          text = data.receivedMessage ?: resources.getString(R.string.notification_raffle_received)
        }

        descriptionText1.text = data.name

        descriptionText2.text = data.receivedAt

        // The layout becomes visible only after the first successful data change.
        receivedLayout.visibility = View.VISIBLE
      }
    }
  }

  private fun bindEvent() {
    // Collected in the view's lifecycleScope, so it stops when the view is destroyed and a new view
    // collects again.
    EventBus.events
      .filter { it is KWEvent.LoginResultEvent }
      .onEach {
        // The cast cannot fail, because the filter above lets through only LoginResultEvent.
        when((it as KWEvent.LoginResultEvent).loginResult) {
          LoginResultEventType.LOGIN_SUCCESS -> {
            // After a successful login the data is requested again with the true flag, whatever
            // isDataLoaded holds.
            vm.sendIntent(RaffleIntent.LoadData(true, uId, rewardId))
          }
          LoginResultEventType.LOGIN_CANCEL -> {
            // A cancelled login leaves the screen, since the raffle data cannot be shown without
            // logging in.
            onBackPressed()
          }
          else -> {
            // do nothing
          }
        }
      }.launchIn(viewLifecycleOwner.lifecycleScope)
  }
}
