/*
 * Shows a confirmation-style dialog and reports the user's choice to a ResultReceiver. The title,
 * date, description and the confirm and cancel buttons are all configured through a Bundle built
 * by newInstance. onCreate copies the arguments into protected fields, onCreateView inflates the
 * layout and onViewCreated binds the views. onActivityCreated then applies text, visibility,
 * drawables and the dark colour scheme to those bound views, so it relies on that lifecycle order.
 * The confirm button sends RESULT_OK, while the cancel button and a dialog cancel each send
 * RESULT_CANCELED with null data.
 */
package net.daum.android.webtoon.ui.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.InputManagerUtils
import net.daum.android.webtoon.framework.util.getColorFromId

/**
 * 유연한 다이얼로그 프래그먼트
 *
 * 주로 사용하는 다이얼로그 형태를 쉽게 사용 할 수 있도록 만들어 둔 DialogFragment 입니다.
 *
 * 타이틀, 날짜, 설명 3가지 필드와 취소, 확인 버튼을 options 에 따라 추가 할 수 있습니다.
 *
 * 클릭 결과는 ResultReceiver 를 통해 전송됩니다.
 *
 * <사용 예>
 * val dialogFragment = FlexibleDialogFragment
 *      .newInstance(title, date, desc, true, true, clickReceiver = receiver)
 * dialogFragment.show(fragmentManager, tag)
 */
open class FlexibleDialogFragment : DialogFragment() {
    /**
     * Bundle keys read back in onCreate; a subclass that uses its own keys must assign the
     * protected fields itself.
     */
    companion object {
        const val ARGS_FLEXIBLE_DIALOG_TITLE = "args.flexible.dialog.title"
        const val ARGS_FLEXIBLE_DIALOG_DATE = "args.flexible.dialog.date"
        const val ARGS_FLEXIBLE_DIALOG_DESC = "args.flexible.dialog.desc"
        const val ARGS_FLEXIBLE_DIALOG_USE_CONFIRM_BUTTON = "args.flexible.dialog.use.confirm.button"
        const val ARGS_FLEXIBLE_DIALOG_USE_CANCEL_BUTTON = "args.flexible.dialog.use.cancel.button"
        const val ARGS_FLEXIBLE_DIALOG_IS_ALIVE = "args.flexible.dialog.is.alive"
        const val ARGS_FLEXIBLE_DIALOG_CLICK_RECEIVER = "args.flexible.dialog.click.receiver"
        const val ARGS_FLEXIBLE_DIALOG_CONFIRM_BUTTON_RESOURCE_ID = "args.flexible.dialog.confirm.button_resource_id"

        /**
         * 새 인스턴스 생성
         *
         * @param title 타이틀
         * @param date 날짜
         * @param desc 설명
         * @param useConfirmButton 확인 버튼 사용 여부
         * @param useCancelButton 취소 버튼 사용 여부
         * @param isAlive 어두운 색상 적용 여부
         * @param confirmButtonResourceId 확인 버튼 이미지 리소스 (0 이면 기본 이미지)
         * @param clickReceiver ResultReceiver (클릭 결과 전송)
         */
        fun newInstance(
            title: String? = null,
            date: CharSequence? = null,
            desc: CharSequence? = null,
            useConfirmButton: Boolean = true,
            showCancelButton: Boolean = true,
            isAlive: Boolean = false,
            positiveButtonDrawableRes: Int = 0,
            resultReceiver: ResultReceiver? = null
        ): FlexibleDialogFragment {
            // Always builds the base class, so subclasses need their own factory; a null receiver
            // is stored as well, and results are then simply not sent.
            val fragment = FlexibleDialogFragment()
            val arguments = Bundle()
            arguments.putString(ARGS_FLEXIBLE_DIALOG_TITLE, title)
            arguments.putCharSequence(ARGS_FLEXIBLE_DIALOG_DATE, date)
            arguments.putCharSequence(ARGS_FLEXIBLE_DIALOG_DESC, desc)
            arguments.putBoolean(ARGS_FLEXIBLE_DIALOG_USE_CONFIRM_BUTTON, useConfirmButton)
            arguments.putBoolean(ARGS_FLEXIBLE_DIALOG_USE_CANCEL_BUTTON, showCancelButton)
            arguments.putBoolean(ARGS_FLEXIBLE_DIALOG_IS_ALIVE, isAlive)
            arguments.putInt(ARGS_FLEXIBLE_DIALOG_CONFIRM_BUTTON_RESOURCE_ID, positiveButtonDrawableRes)
            arguments.putParcelable(ARGS_FLEXIBLE_DIALOG_CLICK_RECEIVER, resultReceiver)

            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Bound in onViewCreated; reading any of them before that throws because they are lateinit.
     */
    private lateinit var mContainer: ConstraintLayout
    private lateinit var mTextTitle: TextView
    private lateinit var mTextDate: TextView
    private lateinit var mTextDesc: TextView
    private lateinit var mBtnConfirm: ImageButton
    private lateinit var mBtnCancel: ImageButton
    private lateinit var mLineTop: View
    private lateinit var mLineBottom: View

    /**
     * Filled from arguments in onCreate and protected, so a subclass can fill them from other
     * keys.
     */
    protected var title: String? = null
    protected var date: CharSequence? = null
    protected var desc: CharSequence? = null
    /**
     * Private, so subclasses cannot set it; it keeps whatever onCreate read, which is false when
     * the key is absent.
     */
    private var isAlive: Boolean = false
    protected var useConfirmButton: Boolean = false
    protected var useCancelButton: Boolean = false
    /**
     * Drawable resource for the confirm button; 0 selects the default confirm image.
     */
    protected var confirmButtonResourceId: Int = 0
    protected var clickReceiver: ResultReceiver? = null
    /**
     * Window dim behind the dialog, from 0 (none) to 1 (fully dark), applied in onStart.
     */
    protected var dimAmount: Float = 0.7f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContainer = requireView().findViewById(R.id.id_layout_container)
        mTextTitle = requireView().findViewById(R.id.id_text_title)
        mTextDate = requireView().findViewById(R.id.id_text_date)
        mTextDesc = requireView().findViewById(R.id.id_text_desc)

        mBtnConfirm = requireView().findViewById(R.id.id_confirm_button)
        mBtnConfirm.setOnClickListener {
            confirmButtonClicked()
        }

        mBtnCancel = requireView().findViewById(R.id.id_cancel_button)
        mBtnCancel.setOnClickListener {
            cancelButtonClicked()
        }

        mLineTop = requireView().findViewById(R.id.id_line_top)
        mLineBottom = requireView().findViewById(R.id.id_line_bottom)
    }

    /**
     * 취소 버튼 클릭 처리
     */
    private fun cancelButtonClicked() {
        // A click reaching a fragment that is not resumed is ignored, so no result is sent for it.
        if (!isResumed) return
        dismiss()
        // dismiss() does not go through onCancel, so this is the only RESULT_CANCELED sent for a
        // cancel-button click.
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    /**
     * 확인 버튼 클릭 처리
     */
    private fun confirmButtonClicked() {
        if (!isResumed) return
        dismiss()
        // The receiver gets RESULT_OK with no extra data; callers learn only which button was
        // pressed.
        clickReceiver?.send(Activity.RESULT_OK, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created; a subclass calling setStyle after this call
        // replaces the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogFragment)

        if (savedInstanceState != null) {
            //상태 복원으로 다시 생성된 경우 다이얼로그를 닫는다.
            dismissAllowingStateLoss()
        }

        // Missing keys give null, false or 0, so an empty Bundle hides both buttons, the date and
        // the description.
        arguments?.let {
            title = it.getString(ARGS_FLEXIBLE_DIALOG_TITLE)
            date = it.getCharSequence(ARGS_FLEXIBLE_DIALOG_DATE)
            desc = it.getCharSequence(ARGS_FLEXIBLE_DIALOG_DESC)
            useConfirmButton = it.getBoolean(ARGS_FLEXIBLE_DIALOG_USE_CONFIRM_BUTTON)
            useCancelButton = it.getBoolean(ARGS_FLEXIBLE_DIALOG_USE_CANCEL_BUTTON)
            isAlive = it.getBoolean(ARGS_FLEXIBLE_DIALOG_IS_ALIVE)
            confirmButtonResourceId = it.getInt(ARGS_FLEXIBLE_DIALOG_CONFIRM_BUTTON_RESOURCE_ID)
            clickReceiver = it.getParcelable(ARGS_FLEXIBLE_DIALOG_CLICK_RECEIVER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.flexible_dialog_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated, so the lateinit views are bound here; if context is null,
        // nothing is applied and the layout defaults stay.
        context?.let {
            //어두운 색상 적용
            if (isAlive) {
                // Only the container, title, description, cancel icon and divider lines change;
                // the confirm icon is chosen below in either case.
                mContainer.setBackgroundColor(Color.parseColor("#1C1C1C"))
                mTextTitle.setTextColor(resources.getColorFromId(R.color.white))
                mTextDesc.setTextColor(resources.getColorFromId(R.color.white))
                mBtnCancel.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.btn_common_dialog_cancel_white))
                mLineTop.setBackgroundColor(resources.getColorFromId(R.color.white_alpha_15))
                mLineBottom.setBackgroundColor(resources.getColorFromId(R.color.white_alpha_15))
            }

            //정보 오픈 처리
            if (TextUtils.isEmpty(desc)) {
                // Null or empty text hides the view so it takes no space; for example, desc = ""
                // gives GONE.
                mTextDesc.visibility = View.GONE
            } else {
                mTextDesc.text = desc
            }
            if (TextUtils.isEmpty(date)) {
                mTextDate.visibility = View.GONE
            } else {
                mTextDate.text = date
            }
            // Unlike the date and description, an empty title is not hidden; the view keeps
            // whatever text the layout defines.
            if (!TextUtils.isEmpty(title)) {
                mTextTitle.text = title
            }

            //버튼 정보 오픈 처리
            if (!useConfirmButton) {
                mBtnConfirm.visibility = View.GONE
            } else {
                // For example, confirmButtonResourceId = 0 shows btn_common_dialog_confirm; any
                // other value is passed to ContextCompat.getDrawable as a drawable id.
                if (confirmButtonResourceId != 0) {
                    mBtnConfirm.setImageDrawable(ContextCompat.getDrawable(it, confirmButtonResourceId))
                } else {
                    mBtnConfirm.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.btn_common_dialog_confirm))
                }

            }
            // The cancel button keeps its layout image unless isAlive swapped it for the white one
            // above.
            if (!useCancelButton) {
                mBtnCancel.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the soft keyboard of the view focused in the hosting activity before the dialog takes
     * focus.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //키보드 내리기
        val currentFocus = activity?.currentFocus
        if (currentFocus != null) {
            InputManagerUtils.hideSoftKeyboard(currentFocus.windowToken)
        }

        val dialog = super.onCreateDialog(savedInstanceState)
        // A touch outside does not cancel the dialog, but the back key still does and reaches
        // onCancel.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let {
            val lp = it.attributes
            // Set on the window each time the fragment starts, so a subclass that changes
            // dimAmount before onStart sees it take effect.
            lp.dimAmount = dimAmount
            it.attributes = lp
        }
    }

    /**
     * 취소 상태이면 결과 전달하며 종료.
     *
     * @param dialog 다이얼로그
     */
    override fun onCancel(dialog: DialogInterface) {
        // Triggered by a cancel of the dialog, such as the back key, and not by dismiss() from the
        // buttons.
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    /**
     * Skipping the show avoids a commit that the FragmentManager rejects once its state is saved
     * or it is destroyed; the caller gets no signal that nothing was shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        //State 가 저장되거나 파기 상태이면 보여주지 않는다.
        if (manager.isDestroyed || manager.isStateSaved) {
            return
        }
        super.show(manager, tag)
    }
}
