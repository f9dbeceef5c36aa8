/*
 * Dialog fragment offering retry and cancel for a network failure; ExceptionDialogFragment.show
 * creates it and sets its two callbacks. Each button, and the system back key, dismisses the
 * dialog before running its callback, and a callback left null is skipped.
 */
package net.daum.android.webtoon.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class NetworkExceptionDialogFragment extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(NetworkExceptionDialogFragment.class);

    public static final String FRAGMENT_TAG = "NetworkExceptionDialogFragment";

    /**
     * Both are set by ExceptionDialogFragment.show before the dialog is shown; either may be null.
     */
    public DialogButtonClickedCallback retryButtonCallback;
    public DialogButtonClickedCallback cancelButtonCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.network_exception_dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The soft keyboard is hidden here, after the activity is attached. A RuntimeException,
        // such as one from a missing activity, is swallowed so the key listener below is still
        // installed.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (RuntimeException e) {}

        // 뒤로가기 버튼(Android OS)을 클릭하면 cancelButtonCallback 만 호출.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for back stops the dialog's own cancel handling; other keys
                // return false and pass on.
                boolean isConsumed = true;
                // The value logged under the confirmButtonCallback label is cancelButtonCallback.
                logger.debug("onKey가 호출되었습니다. dialogInterface : {}, keyCode : {}, keyEvent : {}, confirmButtonCallback : {}", dialogInterface, keyCode, keyEvent, cancelButtonCallback);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismissAllowingStateLoss();
                        if (cancelButtonCallback != null) {
                            cancelButtonCallback.doSomethingWhenButtonClicked();
                        }
                        break;

                    default:
                        isConsumed = false;
                        break;
                }
                return isConsumed;
            }
        });
    }

    @Click
    void retryButtonClicked() {
        // The state-loss variant avoids the exception a plain dismiss throws once the activity has
        // saved its state; the retry callback runs after the dismiss is requested.
        dismissAllowingStateLoss();
        if (retryButtonCallback != null) {
            retryButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    @Click
    void cancelButtonClicked() {
        // Same order as retry: dismiss first, then the cancel callback if one is set.
        dismissAllowingStateLoss();
        if (cancelButtonCallback != null) {
            cancelButtonCallback.doSomethingWhenButtonClicked();
        }
    }

}
