/*
 * Asks the user to confirm keeping the auto pass, in a bottom sheet that returns its answer
 * through a ResultReceiver taken from the arguments. Only the OK button counts as acceptance.
 * Every other dismissal, including the close and cancel buttons, turns the auto-pass preference
 * off, shows a toast and sends RESULT_CANCELED.
 */
package net.daum.android.webtoon.ui.payment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class AutoPassKeepDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Set by the OK button just before dismiss, so onDismiss can skip the preference change and
     * the cancel result.
     */
    private var isClickedOk: Boolean = false

    // receive result with ResultReceiver class in dialog fragment.
    private var resultReceiver: ResultReceiver? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dimAmount = 0.7f

        view.findViewById<ImageButton>(R.id.id_btn_close)?.setOnClickListener { cancelButtonClicked() }
        view.findViewById<AppCompatButton>(R.id.id_btn_ok)?.setOnClickListener {
            isClickedOk = true
            dismiss()
            resultReceiver?.send(Activity.RESULT_OK, null)
        }
        // Close and cancel behave the same; both leave the flag false, so onDismiss applies the
        // refusal path.
        view.findViewById<AppCompatButton>(R.id.id_btn_cancel)?.setOnClickListener { cancelButtonClicked() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set EXTRA_RESULT_RECEIVER
        resultReceiver = arguments?.getParcelable(EXTRA_RESULT_RECEIVER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.auto_pass_keep_dialog_fragment, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Any dismissal without OK, from a button or otherwise, writes the preference before
        // notifying the receiver.
        if (!isClickedOk) {
            // 자동이용권 사용 설정을 거절하면 비활성화 상태로 계속 유지한다.
            PreferHelper.setUseAutoPass(false)
            CustomToastView.showAtMiddle(context, R.string.auto_pass_off)

            resultReceiver?.send(Activity.RESULT_CANCELED, null)
        }
    }

    companion object {
        const val EXTRA_RESULT_RECEIVER = "extra.result.receiver"

        /**
         * Stores the receiver in the arguments, where onCreate reads it under
         * EXTRA_RESULT_RECEIVER.
         */
        fun newInstance(receiver: ResultReceiver): AutoPassKeepDialogFragment {
            val fragment = AutoPassKeepDialogFragment()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_RESULT_RECEIVER, receiver)
            fragment.arguments = arguments

            return fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * cancel button pressed
     */
    private fun cancelButtonClicked() {
        if (isStateSaved) {
            return
        }

        dismiss()
    }
}
