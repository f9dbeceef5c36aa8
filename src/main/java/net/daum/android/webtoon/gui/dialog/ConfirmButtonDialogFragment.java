/*
 * A single-button notice dialog: the message and label come from fragment arguments. Its one
 * confirm callback runs when the button or the back key is pressed, after the dialog is dismissed.
 * The static show posts to a handler, keeps any existing fragment under the same tag and drops the
 * new request. It also marks the dialog non-cancelable, so the key listener is the only way back
 * closes it.
 */
package net.daum.android.webtoon.gui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ConfirmButtonDialogFragment extends DialogFragment {
    protected static final Logger logger = LoggerFactory.getLogger(ConfirmButtonDialogFragment.class);

    @FragmentArg
    protected String notice;

    @ViewById
    protected TextView noticeTextView;

    @FragmentArg
    protected String confirmButtonText;

    @ViewById
    protected Button confirmButton;

    public DialogButtonClickedCallback confirmButtonCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is STYLE_NORMAL; only the theme changes, to the transparent style.
        setStyle(0, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basic_single_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Blank or null text leaves the default text from basic_single_dialog. For example, a
        // notice of "  " keeps the layout's message.
        if (StringUtils.isNotBlank(notice)) {
            noticeTextView.setText(notice);
        }

        if (StringUtils.isNotBlank(confirmButtonText)) {
            confirmButton.setText(confirmButtonText);
        }

        // getDialog() already exists here. Back is consumed and handled as confirmation; other
        // keys return false. Because show sets the dialog non-cancelable, this listener is what
        // lets back close it at all.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                logger.debug("onKey가 호출되었습니다. dialogInterface : {}, keyCode : {}, keyEvent : {}, confirmButtonCallback : {}",
                        dialogInterface, keyCode, keyEvent, confirmButtonCallback);

                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        result = true;
                        dismissAllowingStateLoss();

                        if (confirmButtonCallback != null) {
                            confirmButtonCallback.doSomethingWhenButtonClicked();
                        }
                        break;
                }
                return result;
            }
        });
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The soft keyboard is hidden before the dialog window is built. If no view has focus this
        // is skipped, and runtime failures are ignored.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch(RuntimeException ignore) {
            // 소프트 키보드를 숨기지 못하더라도 무시한다.
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Click
    void confirmButtonClicked() {
        logger.debug("confirmButtonClicked가 호출되었습니다.");
        // Dismissal allows state loss, so it does not throw after the activity has saved its
        // state.
        dismissAllowingStateLoss();

        if (confirmButtonCallback != null) {
            confirmButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    public static void show(final Handler handler, final FragmentManager fragmentManager, final String fragmentTag, final String notice, final String confirmButtonText, final DialogButtonClickedCallback confirmButtonCallback) {
        // The work is deferred to the handler's looper. A RuntimeException there is logged at
        // debug and dropped, so no dialog appears.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    ConfirmButtonDialogFragment confirmButtonDialogFragment = (ConfirmButtonDialogFragment) fragmentManager.findFragmentByTag(fragmentTag);

                    // If a fragment already exists under this tag, it stays, and this request's
                    // text and callback are discarded.
                    if (confirmButtonDialogFragment == null) {
                        confirmButtonDialogFragment = ConfirmButtonDialogFragment_.builder()
                                .notice(notice)
                                .confirmButtonText(confirmButtonText)
                                .build();
                        // Non-cancelable means an outside touch cannot close it without a callback
                        // running.
                        confirmButtonDialogFragment.setCancelable(false);
                        confirmButtonDialogFragment.confirmButtonCallback = confirmButtonCallback;
                        confirmButtonDialogFragment.show(fragmentTransaction, fragmentTag);
                    }
                } catch (RuntimeException ignore) {
                    logger.debug("	다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }
            }
        });
    }
}
