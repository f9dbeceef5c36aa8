/*
 * Shows the registered devices in two slots and runs the register and deregister flows through a
 * view model: taps become SettingsDeviceIntent values sent with vm.sendIntent, and render routes
 * each returned SettingsDeviceViewState to a view update, a toast or a dialog. onViewCreated sets
 * up observation, styling and click handlers, and only then does onViewStateRestored send the
 * first LoadData. A login-success event from the EventBus also triggers a reload. Dialogs report
 * the tapped button through a ResultReceiver on the main looper, whose callback sends the
 * follow-up intent or only logs an analytics event.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.SettingsDeviceFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.menu.MenuClickHolder
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.ErrorConstants
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsDeviceIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsDeviceViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsDeviceViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsDeviceFragment: BaseFlowViewItemFragment<SettingsDeviceViewModel, SettingsDeviceFragmentBinding>() {
    companion object {
        /**
         * Also part of the message logged for a load failure in render.
         */
        const val TAG = "SettingsDeviceFragment"

        /**
         * Takes no arguments, so the fragment needs no argument bundle.
         */
        fun newInstance(): SettingsDeviceFragment {
            return SettingsDeviceFragment()
        }
    }

    /**
     * section and page are passed to every UserEventLog call in this fragment; actionName is not
     * read anywhere here.
     */
    override val section: String
        get() = "setting"
    override val page: String
        get() = "setting_device"
    override val actionName: String
        get() = "device"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsDeviceFragmentBinding {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        return SettingsDeviceFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): SettingsDeviceViewModel {
        // Koin's getViewModel resolves the view model scoped to this fragment.
        return getViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding, nothing below runs: no observer, no click handlers and no event
        // collection.
        val binding = getBinding() ?: return

        // The observer is registered here, before onViewStateRestored sends LoadData, so the first
        // state is not sent before anything is listening.
        vm.viewState.observe(viewLifecycleOwner, ::render)

        binding.deviceLayout.setMaxWidthPadding(11.dpToPx)
        binding.root.setOutlineRadius(12f)
        binding.contentView.setMaterialDrawable(backgroundColor = ContextCompat.getColor(binding.root.context, R.color.settings_item_background_color))

        // The binding's own pass puts its callback on the register button; it calls this holder.
        binding.onOkClickHolder = object : MenuClickHolder { override fun onClick() {
            // The tap proceeds only when checkDoubleClick() returns false. PrepareRegistering only
            // asks the view model; the dialog appears later, if render receives
            // UI_SHOW_REGISTER_POPUP.
            if (!UiUtils.checkDoubleClick()) {
                // BI : 등록
                UserEventLog.event(section, page, "device_register")
                vm.sendIntent(SettingsDeviceIntent.PrepareRegistering)
            }
        } }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Must run after the view exists, because the collection is launched in the view
        // lifecycle's scope.
        bindEvent()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Android calls this after onViewCreated each time the view is created, including on
        // return from the back stack, so the list is reloaded on every view creation.
        vm.sendIntent(SettingsDeviceIntent.LoadData())
    }

    /**
     * Null states are ignored, and any UiState not listed falls to the empty else branch.
     */
    fun render(state: SettingsDeviceViewState?) {
        if (state == null) return

        when (state.uiState) {
            SettingsDeviceViewState.UiState.UI_DATA_CHANGED -> {
                updateDevice(state.data)
                // Only a plain data load records a page-view event; register and deregister
                // success refresh the slots without one.
                pageTrackEvent()
            }

            SettingsDeviceViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // A load failure is only logged, and nothing is logged when errorInfo is null; the
                // user sees no message and the views keep their previous content.
                state.errorInfo?.let {
                    val errorMessage = "UiDataLoadFailureException : $TAG : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(errorMessage), errorMessage)
                }
            }

            SettingsDeviceViewState.UiState.UI_SHOW_REGISTER_POPUP -> {
                showRegisterPopup()
            }

            SettingsDeviceViewState.UiState.UI_SHOW_DEREGISTER_POPUP -> {
                // A deregister prompt without a device id is dropped, because the dialog needs the
                // id to send DeRegisterDevice on confirm.
                val id = state.deviceId ?: return
                showDeregisterPopup(id)
            }

            SettingsDeviceViewState.UiState.UI_REGISTER_SUCCESS -> {
                CustomToastView.showAtMiddle(context, resources.getString(R.string.settings_device_register_success_toast))
                updateDevice(state.data)
            }

            SettingsDeviceViewState.UiState.UI_REGISTER_FAIL -> {
                // Maps the server error to a response: a limit where removal is still possible
                // shows the exceed dialog, a limit with no removal left shows the impossible
                // dialog, and BAD_REQUEST is treated as already registered. Any other code shows
                // the generic register-failure toast.
                when (state.errorInfo?.errorCode) {
                    ErrorConstants.DEVICE_REGISTER_LIMIT_CAN_REMOVE_DEVICE.errorCode -> {
                        showRegisterExceedPopup()
                    }
                    ErrorConstants.DEVICE_REGISTER_LIMIT_CANT_REMOVE_DEVICE.errorCode -> {
                        showRegisterImpossibleExceedPopup()
                    }
                    ErrorConstants.BAD_REQUEST.errorCode -> {
                        CustomToastView.showAtMiddle(context, resources.getString(R.string.settings_device_registered_toast))
                    }
                    else -> CustomToastView.showAtMiddle(context, resources.getString(R.string.settings_device_register_fail_toast))
                }
            }

            SettingsDeviceViewState.UiState.UI_DEREGISTER_SUCCESS -> {
                CustomToastView.showAtMiddle(context, resources.getString(R.string.settings_device_deregister_toast))
                updateDevice(state.data)
            }

            SettingsDeviceViewState.UiState.UI_DEREGISTER_FAIL -> {
                when (state.errorInfo?.errorCode) {
                    // This code shows the same dialog as UI_SHOW_DEREGISTER_IMPOSSIBLE_POPUP; any
                    // other code shows the generic server-error toast.
                    ErrorConstants.DEVICE_DELETE_LIMIT.errorCode -> {
                        showDeRegisterImpossiblePopup()
                    }
                    else -> CustomToastView.showAtMiddle(context, resources.getString(R.string.error_server_popup_request))
                }
            }

            SettingsDeviceViewState.UiState.UI_ALREADY_REGISTERED_DEVICE -> {
                CustomToastView.showAtMiddle(context, resources.getString(R.string.settings_device_registered_toast))
            }

            SettingsDeviceViewState.UiState.UI_SHOW_DEREGISTER_IMPOSSIBLE_POPUP -> {
                showDeRegisterImpossiblePopup()
            }

            SettingsDeviceViewState.UiState.UI_SHOW_REGISTER_EXCEED_POPUP -> {
                showRegisterExceedPopup()
            }

            SettingsDeviceViewState.UiState.UI_SHOW_REGISTER_IMPOSSIBLE_EXCEED_POPUP -> {
                showRegisterImpossibleExceedPopup()
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun showDeregisterPopup(id: String) {
        // The tap event and the popup impression are logged before the dialog is shown, so both
        // are recorded even if the user then cancels.
        UserEventLog.event(section, page, "device_deregister")
        UserEventLog.viewImp(section, page, UserEventMeta(itemType = "device_deregister"), UserEventImpMeta(name = "popup"))
        FragmentUtils.showDialogFragment(CommonBottomSheetCenterDialogFragment.newInstance(
            title = resources.getString(R.string.settings_device_register_continue_popup_title),
            description = resources.getString(R.string.settings_device_register_continue_popup_content),
            useCloseButton = true,
            useActionButton = true,
            closeButtonText = resources.getString(R.string.common_cancel),
            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                // The Handler on the main looper makes this run on the main thread. id is
                // captured, so OK deregisters the device that was tapped even if the list reloads
                // while the dialog is open.
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    when(resultCode) {
                        // Result codes other than RESULT_OK and RESULT_CANCELED are ignored.
                        Activity.RESULT_OK -> {
                            UserEventLog.event(section, page, "popup_ok", meta = UserEventMeta(itemType = "device_deregister"))
                            deregisterDevice(id)
                        }

                        Activity.RESULT_CANCELED -> {
                            UserEventLog.event(section, page, "popup_cancel", meta = UserEventMeta(itemType = "device_deregister"))
                        }
                    }
                }
            }
        ), this, "CommonBottomSheetCenterDialogFragment")
    }

    /**
     * Unlike the deregister dialog, confirming registration logs no analytics event; OK goes
     * straight to registerDevice.
     */
    private fun showRegisterPopup() {
        FragmentUtils.showDialogFragment(CommonBottomSheetCenterDialogFragment.newInstance(
            title = resources.getString(R.string.contenthome_sidemenu_register_popup_title),
            description = resources.getString(R.string.contenthome_sidemenu_register_popup_content),
            useCloseButton = true,
            useActionButton = true,
            closeButtonText = resources.getString(R.string.common_cancel),
            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    when(resultCode) {
                        Activity.RESULT_OK -> {
                            registerDevice()
                        }

                        Activity.RESULT_CANCELED -> {
                            // Nothing
                        }
                    }
                }
            }
        ), this, "CommonBottomSheetCenterDialogFragment")
    }

    /**
     * Click listeners are replaced on every call, so each one captures the newest data. Any state
     * that carries data, or null, resets all the slot views.
     */
    private fun updateDevice(data: SettingsDeviceMeta?) {
        val binding = getBinding() ?: return

        // Null data counts as zero devices, so the empty-device view is shown.
        val deviceNum = data?.deviceNum ?: 0
        binding.firstDeviceBtn.setOnClickListener {
            if (!UiUtils.checkDoubleClick()) {
                // A slot without an id ignores taps, even if its name is shown.
                data?.firstDeviceId?.let {
                    vm.sendIntent(SettingsDeviceIntent.PrepareDeRegistering(it))
                }
            }
        }

        binding.secondDeviceBtn.setOnClickListener {
            if (!UiUtils.checkDoubleClick()) {
                data?.secondDeviceId?.let {
                    vm.sendIntent(SettingsDeviceIntent.PrepareDeRegistering(it))
                }
            }
        }
        binding.firstDeviceName.text = data?.firstDeviceName
        binding.firstDeviceDate.text = data?.firstDeviceDate
        binding.secondDeviceName.text = data?.secondDeviceName
        binding.secondDeviceDate.text = data?.secondDeviceDate
        // The remaining removal count is placed into the detail string's format argument as text.
        binding.detailText3.text = binding.detailText3.resources.getString(R.string.settings_device_detail_3, data?.remainingDeviceRemovalCount.toString())
        // The bottom group stays hidden until the first update and is then always shown.
        binding.bottomGroup.visibility = View.VISIBLE
        binding.emptyDevice.visibility = if (deviceNum == 0) View.VISIBLE else View.GONE
        // Slot visibility follows the device names, not deviceNum. For example, deviceNum 1 with
        // only firstDeviceName set shows the first group and hides the second group and the empty
        // view.
        binding.firstDeviceGroup.visibility = if (data?.firstDeviceName != null) View.VISIBLE else View.GONE
        binding.secondDeviceGroup.visibility = if (data?.secondDeviceName != null) View.VISIBLE else View.GONE

        // Both buttons share one removal count: 2 styles both as enabled, 0 dims both. With null
        // data the buttons keep their previous colors.
        if (data != null) {
            updateButton(binding.firstDeviceBtn, data.remainingDeviceRemovalCount > 0)
            updateButton(binding.secondDeviceBtn, data.remainingDeviceRemovalCount > 0)
        }
    }

    private fun registerDevice() {
        // The app id, model name and OS name are read when the user confirms, not when the dialog
        // opens.
        vm.sendIntent(SettingsDeviceIntent.RegisterDevice(KWAppVersion.appId, DeviceInfoUtil.getDeviceModelName(), DeviceInfoUtil.getOsName()))
    }

    private fun deregisterDevice(id: String) {
        vm.sendIntent(SettingsDeviceIntent.DeRegisterDevice(id))
    }

    private fun bindEvent() {
        // Only LOGIN_SUCCESS reloads; other login results are ignored. The collection is cancelled
        // when the view lifecycle is destroyed, so a recreated view does not add a second
        // collector.
        EventBus.events.filterIsInstance<KWEvent.LoginResultEvent>().onEach {
            if (it.loginResult == LoginResultEventType.LOGIN_SUCCESS) {
                vm.sendIntent(SettingsDeviceIntent.LoadData())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showRegisterExceedPopup() {
        // The impression is logged before the dialog is shown.
        UserEventLog.viewImp(section, page, UserEventMeta(itemType = "device_register_exceed"), UserEventImpMeta(name = "popup"))
        // With no close button and isCancelable false, back presses and outside taps do not
        // dismiss it. OK only logs and sends no intent.
        FragmentUtils.showDialogFragment(CommonBottomSheetCenterDialogFragment.newInstance(
            title = resources.getString(R.string.settings_device_register_exceed_popup),
            useCloseButton = false,
            useActionButton = true,
            actionButtonText = resources.getString(R.string.common_ok),
            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    when(resultCode) {
                        Activity.RESULT_OK -> {
                            UserEventLog.event(section, page, "popup_ok", meta = UserEventMeta(itemType = "device_register_exceed", layerType = "popup"))
                        }

                        Activity.RESULT_CANCELED -> {
                            // Nothing
                        }
                    }
                }
            }
        ).apply { isCancelable = false }, this, "CommonBottomSheetCenterDialogFragment")
    }

    private fun showRegisterImpossibleExceedPopup() {
        // Same non-cancelable pattern as the exceed dialog but logged as device_change_exceed; OK
        // sends no intent either.
        UserEventLog.viewImp(section, page, UserEventMeta(itemType = "device_change_exceed"), UserEventImpMeta(name = "popup"))
        FragmentUtils.showDialogFragment(CommonBottomSheetCenterDialogFragment.newInstance(
            title = resources.getString(R.string.settings_device_register_impossible_exceed_popup_title),
            description = resources.getString(R.string.settings_device_register_impossible_exceed_popup_content),
            useCloseButton = false,
            useActionButton = true,
            actionButtonText = resources.getString(R.string.common_ok),
            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    when(resultCode) {
                        Activity.RESULT_OK -> {
                            UserEventLog.event(section, page, "popup_ok", meta = UserEventMeta(itemType = "device_change_exceed", layerType = "popup"))
                        }

                        Activity.RESULT_CANCELED -> {
                            // Nothing
                        }
                    }
                }
            }
        ).apply { isCancelable = false }, this, "CommonBottomSheetCenterDialogFragment")
    }

    private fun showDeRegisterImpossiblePopup() {
        // Has both buttons, but only OK is logged and neither sends an intent. Unlike the two
        // exceed dialogs, it logs no impression when shown.
        FragmentUtils.showDialogFragment(CommonBottomSheetCenterDialogFragment.newInstance(
            title = resources.getString(R.string.settings_device_register_impossible_popup),
            useCloseButton = true,
            useActionButton = true,
            closeButtonText = resources.getString(R.string.common_cancel),
            actionButtonText = resources.getString(R.string.common_ok),
            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    when(resultCode) {
                        Activity.RESULT_OK -> {
                            UserEventLog.event(section, page, "popup_ok", meta = UserEventMeta(itemType = "device_remove_exceed", layerType = "popup"))
                        }

                        Activity.RESULT_CANCELED -> {
                            // Nothing
                        }
                    }
                }
            }
        ).apply { isCancelable = false }, this, "CommonBottomSheetCenterDialogFragment")
    }

    /**
     * Only the background and text colors change; the button stays clickable, and its taps still
     * send PrepareDeRegistering.
     */
    private fun updateButton(button: AppCompatTextView, isEnabled: Boolean) {
        if (isEnabled) {
            button.setMaterialDrawable(12f, button.resources.colorFromId(R.color.device_settings_remove_btn_bg_color))
            button.setTextColor(button.resources.colorFromId(R.color.device_settings_remove_btn_text_color))
        } else {
            button.setMaterialDrawable(12f, button.resources.colorFromId(R.color.device_settings_remove_btn_dim_bg_color))
            button.setTextColor(button.resources.colorFromId(R.color.device_settings_remove_btn_dim_text_color))
        }
    }
}
