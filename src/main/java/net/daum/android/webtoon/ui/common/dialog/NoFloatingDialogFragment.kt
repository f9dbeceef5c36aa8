/*
 * Reuses the base dialog's views, click handling and result reporting, but with the
 * TransparentDialogFragment theme and its own argument keys. Its onCreate first runs the base
 * onCreate, which applies the floating theme and reads the base keys. Those keys are all absent
 * here, so the fields become null, false or 0. It then replaces the theme and overwrites the
 * fields from its own keys.
 */
package net.daum.android.webtoon.ui.common.dialog

import android.os.Bundle
import android.os.ResultReceiver

import androidx.fragment.app.DialogFragment

import net.daum.android.webtoon.R

/**
 * 떠있지 않은 형태의 다이얼로그 프래그먼트
 *
 * FlexibleDialogFragment 를 상속하여 테마만 다르게 적용한 형태입니다.
 */
class NoFloatingDialogFragment : FlexibleDialogFragment() {
    /**
     * These keys differ from the base class's, so a Bundle made by one factory is not understood
     * by the other class.
     */
    companion object {
        const val ARGS_NO_FLOATING_DIALOG_TITLE = "args.no.floating.dialog.title"
        const val ARGS_NO_FLOATING_DIALOG_DATE = "args.no.floating.dialog.date"
        const val ARGS_NO_FLOATING_DIALOG_DESC = "args.no.floating.dialog.desc"
        const val ARGS_NO_FLOATING_DIALOG_USE_CONFIRM_BUTTON = "args.no.floating.dialog.use.confirm.button"
        const val ARGS_NO_FLOATING_DIALOG_USE_CANCEL_BUTTON = "args.no.floating.dialog.use.cancel.button"
        const val ARGS_NO_FLOATING_DIALOG_CLICK_RECEIVER = "args.no.floating.dialog.click.receiver"
        const val ARGS_NO_FLOATING_DIALOG_CONFIRM_BUTTON_RESOURCE_ID = "args.no.floating.dialog.confirm.button_resource_id"

        /**
         * 새 인스턴스 생성
         *
         * @param title 타이틀
         * @param date 날짜
         * @param desc 설명
         * @param useConfirmButton 확인 버튼 사용 여부
         * @param useCancelButton 취소 버튼 사용 여부
         * @param confirmButtonResourceId 확인 버튼 이미지 리소스 (0 이면 기본 이미지)
         * @param clickReceiver ResultReceiver (클릭 결과 전송)
         */
        fun newInstance(
            title: String? = null,
            date: CharSequence? = null,
            desc: CharSequence? = null,
            useConfirmButton: Boolean = true,
            useCancelButton: Boolean = true,
            confirmButtonResourceId: Int = 0,
            clickReceiver: ResultReceiver? = null
        ): NoFloatingDialogFragment {
            // There is no isAlive parameter, so with this factory the private base flag stays
            // false and the dialog uses the light colours.
            val fragment = NoFloatingDialogFragment()
            val arguments = Bundle()
            arguments.putString(ARGS_NO_FLOATING_DIALOG_TITLE, title)
            arguments.putCharSequence(ARGS_NO_FLOATING_DIALOG_DATE, date)
            arguments.putCharSequence(ARGS_NO_FLOATING_DIALOG_DESC, desc)
            arguments.putBoolean(ARGS_NO_FLOATING_DIALOG_USE_CONFIRM_BUTTON, useConfirmButton)
            arguments.putBoolean(ARGS_NO_FLOATING_DIALOG_USE_CANCEL_BUTTON, useCancelButton)
            arguments.putInt(ARGS_NO_FLOATING_DIALOG_CONFIRM_BUTTON_RESOURCE_ID, confirmButtonResourceId)
            arguments.putParcelable(ARGS_NO_FLOATING_DIALOG_CLICK_RECEIVER, clickReceiver)

            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so this theme replaces the floating one set there; both
        // calls run before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialogFragment)

        // Overwrites what the base onCreate read from its own, absent keys; a recreated instance
        // has already been dismissed by the base onCreate.
        arguments?.let {
            title = it.getString(ARGS_NO_FLOATING_DIALOG_TITLE)
            date = it.getCharSequence(ARGS_NO_FLOATING_DIALOG_DATE)
            desc = it.getCharSequence(ARGS_NO_FLOATING_DIALOG_DESC)
            useConfirmButton = it.getBoolean(ARGS_NO_FLOATING_DIALOG_USE_CONFIRM_BUTTON)
            useCancelButton = it.getBoolean(ARGS_NO_FLOATING_DIALOG_USE_CANCEL_BUTTON)
            confirmButtonResourceId = it.getInt(ARGS_NO_FLOATING_DIALOG_CONFIRM_BUTTON_RESOURCE_ID)
            clickReceiver = it.getParcelable(ARGS_NO_FLOATING_DIALOG_CLICK_RECEIVER)
        }
    }
}
