/*
 * A generic two-button dialog: the message and button labels arrive as fragment arguments, and the
 * outcomes go to two public callback fields. The static show posts to a handler, then removes any
 * fragment already under the given tag and adds a fresh one in the same transaction, so the latest
 * call replaces an earlier dialog. Confirm runs the confirm callback. The cancel button, the back
 * key and any other cancel of the dialog all run the cancel callback. Each path dismisses with
 * state loss allowed before its callback runs.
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
public class ConfirmAndCancelButtonsDialogFragment extends DialogFragment {
    protected static final Logger logger = LoggerFactory.getLogger(ConfirmAndCancelButtonsDialogFragment.class);

    @FragmentArg
    protected String notice;

    /**
     * AndroidAnnotations injects this once the view exists, so it can be used in
     * onActivityCreated.
     */
    @ViewById
    protected TextView noticeTextView;

    @FragmentArg
    protected String confirmButtonText;

    @ViewById
    protected Button confirmButton;

    @FragmentArg
    protected String cancelButtonText;

    @ViewById
    protected Button cancelButton;

    public DialogButtonClickedCallback confirmButtonCallback;
    public DialogButtonClickedCallback cancelButtonCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basic_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Blank or null text leaves the layout's default label. For example, a cancelButtonText of
        // "  " keeps the label from basic_dialog.
        if (StringUtils.isNotBlank(notice)) {
            noticeTextView.setText(notice);
        }

        if (StringUtils.isNotBlank(confirmButtonText)) {
            confirmButton.setText(confirmButtonText);
        }

        if (StringUtils.isNotBlank(cancelButtonText)) {
            cancelButton.setText(cancelButtonText);
        }

        // getDialog() already exists at this point. Back is consumed here (true) and treated as
        // cancel, so it never reaches onCancel; any other key returns false and passes through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                logger.debug("onKey가 호출되었습니다. dialogInterface : {}, keyCode : {}, keyEvent : {}, cancelButtonCallback : {}",
                        dialogInterface, keyCode, keyEvent, cancelButtonCallback);

                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        result = true;
                        dismissAllowingStateLoss();

                        if (cancelButtonCallback != null) {
                            cancelButtonCallback.doSomethingWhenButtonClicked();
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
        // The soft keyboard is hidden before the dialog window is built; if there is no focused
        // view this is skipped, and runtime failures are ignored.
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
        dismissAllowingStateLoss();

        if (confirmButtonCallback != null) {
            confirmButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    @Click
    void cancelButtonClicked() {
        logger.debug("cancelButtonClicked가 호출되었습니다.");
        dismissAllowingStateLoss();

        if (cancelButtonCallback != null) {
            cancelButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    /**
     * This runs when the dialog is cancelled rather than closed by a button. Back never reaches it
     * because the key listener consumes that key.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        logger.debug("onCancel이 호출되었습니다.");

        super.onCancel(dialog);

        if (cancelButtonCallback != null) {
            cancelButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    public static void show(final Handler handler, final FragmentManager fragmentManager, final String fragmentTag, final String notice, final String confirmButtonText, final DialogButtonClickedCallback confirmButtonCallback, final String cancelButtonText, final DialogButtonClickedCallback cancelButtonCallback) {
        logger.debug("show 시작합니다. fragmentManager : {}, fragmentTag : {}, notice : {}, confirmButtonText : {}, cancelButtonText : {}", fragmentManager, fragmentTag, notice, confirmButtonText, cancelButtonText);

        // The transaction runs later on the handler's looper. Any RuntimeException there is logged
        // and dropped, so no dialog appears.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    ConfirmAndCancelButtonsDialogFragment confirmAndCancelButtonsDialogFragment = (ConfirmAndCancelButtonsDialogFragment) fragmentManager.findFragmentByTag(fragmentTag);

                    // Removing the old fragment and adding the new one in the same transaction
                    // swaps them together. Without the removal, two fragments would share the tag.
                    if (confirmAndCancelButtonsDialogFragment != null) {
                        fragmentTransaction.remove(confirmAndCancelButtonsDialogFragment);
                    }

                    confirmAndCancelButtonsDialogFragment = ConfirmAndCancelButtonsDialogFragment_.builder()
                            .notice(notice)
                            .confirmButtonText(confirmButtonText)
                            .cancelButtonText(cancelButtonText)
                            .build();

                    // Callbacks are assigned after build() because they are plain fields, not
                    // fragment arguments.
                    confirmAndCancelButtonsDialogFragment.confirmButtonCallback = confirmButtonCallback;
                    confirmAndCancelButtonsDialogFragment.cancelButtonCallback = cancelButtonCallback;
                    confirmAndCancelButtonsDialogFragment.show(fragmentTransaction, fragmentTag);
                } catch (RuntimeException ignore) {
                    logger.warn("	다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }
            }
        });

        logger.debug("show 종료합니다.");
    }
}
