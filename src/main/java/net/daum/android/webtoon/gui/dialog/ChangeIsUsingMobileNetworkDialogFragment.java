/*
 * Asks whether to allow mobile data, using a layout dialog with confirm and cancel buttons and
 * three public callback fields. The static show method posts to a handler and builds the fragment
 * only when none with this tag exists. It wraps the caller's callbacks: confirm first stores
 * usingMobileNetwork as true, and cancel first opens NoAvailableNetworkDialogFragment. Cancelling
 * the dialog itself runs only onCancelCallback, which show sets to the unwrapped cancel callback,
 * so that path skips the follow-up dialog.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ChangeIsUsingMobileNetworkDialogFragment extends DialogFragment {
    private static final Logger logger = LoggerFactory.getLogger(ChangeIsUsingMobileNetworkDialogFragment.class);

    public static final String FRAGMENT_TAG = "ChangeIsUsingMobileNetworkDialogFragment";

    public DialogButtonClickedCallback onCancelCallback;
    public DialogButtonClickedCallback confirmButtonCallback;
    public DialogButtonClickedCallback cancelButtonCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is STYLE_NORMAL; only the theme is swapped for the transparent style.
        setStyle(0, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_is_using_mobile_network_dialog_fragment, container, false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // The keyboard is hidden before the dialog window is built. If there is no focused
            // view, the call is skipped, and any runtime failure (for example a null activity) is
            // ignored.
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
        // Dismissal allows state loss, so it does not throw if the activity has already saved its
        // state; the callback runs afterwards.
        dismissAllowingStateLoss();

        if (confirmButtonCallback != null) {
            confirmButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    @Click
    void cancelButtonClicked() {
        dismissAllowingStateLoss();

        if (cancelButtonCallback != null) {
            cancelButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    /**
     * DialogFragment calls this when the dialog is cancelled rather than closed by a button. No
     * key listener is installed in this class, so the back key ends up here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (onCancelCallback != null) {
            onCancelCallback.doSomethingWhenButtonClicked();
        }
    }

    public static void show(final Handler handler, final FragmentManager fragmentManager, final GlobalSettings_ settings, final DialogButtonClickedCallback confirmButtonCallback, final DialogButtonClickedCallback cancelButtonCallback) {
        logger.debug("show 시작합니다. fragmentManager : {}, settings : {}, confirmButtonCallback : {}, cancelButtonCallback : {}", fragmentManager, settings, confirmButtonCallback, cancelButtonCallback);

        // Posting defers the work to the handler's looper. A RuntimeException during the
        // transaction, such as when the activity is gone, is logged at warn and dropped, and the
        // dialog simply does not appear.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    ChangeIsUsingMobileNetworkDialogFragment changeIsUsingMobileNetworkDialogFragment = (ChangeIsUsingMobileNetworkDialogFragment) fragmentManager.findFragmentByTag(ChangeIsUsingMobileNetworkDialogFragment.FRAGMENT_TAG);

                    // A fragment already under this tag means the dialog is showing, so the call
                    // is ignored along with its callbacks. The transaction is added to the back
                    // stack, so popping the stack removes the dialog.
                    if (changeIsUsingMobileNetworkDialogFragment == null) {
                        fragmentTransaction.addToBackStack(null);
                        changeIsUsingMobileNetworkDialogFragment = ChangeIsUsingMobileNetworkDialogFragment_.builder().build();
                        changeIsUsingMobileNetworkDialogFragment.confirmButtonCallback = new DialogButtonClickedCallback() {
                            @Override
                            public void doSomethingWhenButtonClicked() {
                                // The flag is written before the caller's confirm callback runs,
                                // so that callback already sees mobile data enabled.
                                settings.edit().usingMobileNetwork().put(true).apply();

                                if (confirmButtonCallback != null) {
                                    confirmButtonCallback.doSomethingWhenButtonClicked();
                                }
                            }
                        };
                        changeIsUsingMobileNetworkDialogFragment.cancelButtonCallback = new DialogButtonClickedCallback() {
                            @Override
                            public void doSomethingWhenButtonClicked() {
                                // Refusing leads to the no-network dialog. It receives the
                                // caller's original confirm callback, not this settings-writing
                                // wrapper.
                                NoAvailableNetworkDialogFragment.show(handler, fragmentManager, confirmButtonCallback);

                                if (cancelButtonCallback != null) {
                                    cancelButtonCallback.doSomethingWhenButtonClicked();
                                }
                            }
                        };
                        changeIsUsingMobileNetworkDialogFragment.show(fragmentTransaction, ChangeIsUsingMobileNetworkDialogFragment.FRAGMENT_TAG);
                        // The plain cancel callback is set directly, so cancelling by back does
                        // not open the no-network dialog.
                        changeIsUsingMobileNetworkDialogFragment.onCancelCallback = cancelButtonCallback;
                    }
                } catch (RuntimeException ignore) {
                    logger.warn("	다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }
            }
        });

        logger.debug("show 종료합니다.");
    }
}
