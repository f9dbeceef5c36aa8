/*
 * Shows the dialog for a failure, picking this fragment or one of two network dialog fragments
 * from the value WebtoonException.isNetworkException returns for the throwable. The static show
 * method posts its work to the given Handler. If a dialog is already attached under the chosen
 * tag, it leaves it alone; otherwise it builds one through the AndroidAnnotations-generated
 * subclass, hands over the matching callbacks and shows it on a back-stack transaction. Once
 * shown, the confirm button and the system back key both dismiss this dialog first and then run
 * confirmButtonCallback if one was set.
 */
package net.daum.android.webtoon.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ExceptionDialogFragment extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(ExceptionDialogFragment.class);

    public static final String FRAGMENT_TAG = "ExceptionDialogFragment";

    /**
     * Set by show after building and before showing. It is a plain field rather than a fragment
     * argument, so a fragment the system recreates has it null, and the confirm and back paths
     * then skip the call.
     */
    public DialogButtonClickedCallback confirmButtonCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect if it is called before onCreateDialog builds the dialog,
        // which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exception_dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 뒤로가기 버튼(Android OS)을 클릭했을 때도 확인버튼 클릭한 것과 동일하게 처리.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for the back key stops the dialog's own cancel handling for it;
                // any other key returns false and gets default handling.
                boolean isConsumed = true;
                logger.debug("onKey가 호출되었습니다. dialogInterface : {}, keyCode : {}, keyEvent : {}, confirmButtonCallback : {}", dialogInterface, keyCode, keyEvent, confirmButtonCallback);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // The state-loss variant avoids the exception a plain dismiss throws once
                        // the activity has saved its state; the callback runs only after the
                        // dismiss has been requested.
                        dismissAllowingStateLoss();
                        if (confirmButtonCallback != null) {
                            confirmButtonCallback.doSomethingWhenButtonClicked();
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

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Hides the soft keyboard of whichever view has focus before the dialog is created. A
            // RuntimeException here, for example with no activity attached, is swallowed so the
            // dialog is still returned.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (RuntimeException e) {}

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * AndroidAnnotations binds this to clicks on the view whose id it derives from the method
     * name.
     */
    @Click
    void confirmButtonClicked() {
        logger.debug("confirmButtonClicked가 호출되었습니다.");
        dismissAllowingStateLoss();
        if (confirmButtonCallback != null) {
            confirmButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    public static void show(Handler handler, final FragmentManager fragmentManager, final Throwable lastOccurredException, final DialogButtonClickedCallback confirmButtonCallback, final DialogButtonClickedCallback retryButtonCallback, final DialogButtonClickedCallback cancelButtonCallback) {
        logger.debug("show 시작합니다. fragmentManager : {}, lastOccurredException : {}, confirmButtonCallback : {}, retryButtonCallback : {}, cancelButtonCallback : {}", fragmentManager, lastOccurredException, confirmButtonCallback, retryButtonCallback, cancelButtonCallback);
        // All work runs later on the Handler's thread, so show returns and logs its end before any
        // dialog is attached.
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Value 0 shows this fragment with only the confirm callback. Value 1 shows
                    // NetworkExceptionDialogFragment and value 2 shows
                    // AuthenticationNetworkExceptionDialogFragment, both given the retry and
                    // cancel callbacks. Any other value shows nothing.
                    int isNetworkException = WebtoonException.isNetworkException(lastOccurredException);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    switch (isNetworkException) {
                        case 0:
                            ExceptionDialogFragment exceptionDialogFragment = (ExceptionDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                            // If a dialog is already attached under the tag, nothing new is shown
                            // and the callbacks passed to this call are not used.
                            if (exceptionDialogFragment == null) {
                                // Because the transaction is on the back stack, dismissing the
                                // dialog pops that entry again.
                                fragmentTransaction.addToBackStack(null);
                                exceptionDialogFragment = ExceptionDialogFragment_.builder().build();
                                exceptionDialogFragment.confirmButtonCallback = confirmButtonCallback;
                                exceptionDialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
                            }
                            break;

                        case 1:
                            NetworkExceptionDialogFragment networkExceptionDialogFragment = (NetworkExceptionDialogFragment) fragmentManager.findFragmentByTag(NetworkExceptionDialogFragment.FRAGMENT_TAG);
                            if (networkExceptionDialogFragment == null) {
                                fragmentTransaction.addToBackStack(null);
                                networkExceptionDialogFragment = NetworkExceptionDialogFragment_.builder().build();
                                networkExceptionDialogFragment.retryButtonCallback = retryButtonCallback;
                                networkExceptionDialogFragment.cancelButtonCallback = cancelButtonCallback;
                                networkExceptionDialogFragment.show(fragmentTransaction, NetworkExceptionDialogFragment.FRAGMENT_TAG);
                            }
                            break;

                        case 2:
                            // The lookup here and the show below must use the same literal tag for
                            // the duplicate check to work.
                            AuthenticationNetworkExceptionDialogFragment authenticationNetworkExceptionDialogFragment = (AuthenticationNetworkExceptionDialogFragment) fragmentManager.findFragmentByTag("AuthenticationNetworkExceptionDialogFragment");
                            if (authenticationNetworkExceptionDialogFragment == null) {
                                fragmentTransaction.addToBackStack(null);
                                authenticationNetworkExceptionDialogFragment = AuthenticationNetworkExceptionDialogFragment_.builder().build();
                                authenticationNetworkExceptionDialogFragment.retryButtonCallback = retryButtonCallback;
                                authenticationNetworkExceptionDialogFragment.cancelButtonCallback = cancelButtonCallback;
                                authenticationNetworkExceptionDialogFragment.show(fragmentTransaction, "AuthenticationNetworkExceptionDialogFragment");
                            }
                            break;

                        default:
                            break;
                    }
                } catch (RuntimeException ignore) {
                    // Reached when, for example, committing throws because the activity has
                    // already saved its state; the dialog is then skipped and only a warning is
                    // logged.
                    logger.warn("	다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }
            }
        });
        logger.debug("show 종료합니다.");
    }
}
