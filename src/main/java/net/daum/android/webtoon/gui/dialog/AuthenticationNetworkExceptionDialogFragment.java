/*
 * Shows a layout-defined dialog for a network failure during authentication, with retry and cancel
 * buttons. The caller assigns the two public callback fields before showing it. Each exit first
 * dismisses with state loss allowed, then runs the matching callback if one is set, and the back
 * key counts as cancel. Once the activity is ready, it also hides any open soft keyboard.
 */
package net.daum.android.webtoon.gui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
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
public class AuthenticationNetworkExceptionDialogFragment extends DialogFragment {
    private static final Logger logger = LoggerFactory.getLogger(AuthenticationNetworkExceptionDialogFragment.class);

    public static final String FRAGMENT_TAG = "AuthenticationNetworkExceptionDialogFragment";

    public DialogButtonClickedCallback cancelButtonCallback;
    public DialogButtonClickedCallback retryButtonCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is STYLE_NORMAL, so only the theme changes, taking the transparent look from the style
        // resource.
        setStyle(0, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.authentication_network_exception_dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Closes the soft keyboard through the focused view's window token so it does not
            // cover the dialog. With no focused view there is nothing to hide, and any runtime
            // failure here is swallowed so the dialog still appears; one example is the fragment
            // no longer having an activity.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch(RuntimeException ignore) {
            // 소프트 키보드를 숨기지 못하더라도 무시한다.
        }

        // This runs after onCreateDialog, so getDialog() already exists. The listener returns true
        // only for back, consuming it before the dialog's own cancel handling; every other key
        // returns false and passes through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                logger.debug("onKey가 호출되었습니다. dialogInterface : {}, keyCode : {}, keyEvent : {}, confirmButtonCallback : {}",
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

    /**
     * AndroidAnnotations binds this to the view whose id is the method name without "Clicked"
     * (retryButton). It dismisses first, then runs the retry callback if one is assigned.
     */
    @Click
    void retryButtonClicked() {
        dismissAllowingStateLoss();

        if (retryButtonCallback != null) {
            retryButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    @Click
    void cancelButtonClicked() {
        dismissAllowingStateLoss();

        if (cancelButtonCallback != null) {
            cancelButtonCallback.doSomethingWhenButtonClicked();
        }
    }
}
