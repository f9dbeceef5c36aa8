/*
 * Dialog fragment shown when no network is available, offering retry and cancel. Its static show
 * methods post to the given Handler and do nothing if a dialog with the same tag is already
 * attached. Otherwise they build one through the AndroidAnnotations-generated subclass, set the
 * callbacks and show it on a back-stack transaction. The cancel callback runs from the cancel
 * button and from onCancel, while the retry callback runs only from its button.
 */
package net.daum.android.webtoon.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
public class NoAvailableNetworkDialogFragment extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(NoAvailableNetworkDialogFragment.class);

    public static final String FRAGMENT_TAG = "NoAvailableNetworkDialogFragment";

    /**
     * These are plain fields set just before showing. The three-argument show leaves
     * cancelButtonCallback null, and every use checks for null first.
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
        return inflater.inflate(R.layout.no_available_network_dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard of the focused view; a RuntimeException, for example with no
        // activity attached, is swallowed.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (RuntimeException e) {}
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by the back key, which this class does
        // not intercept. The button handlers dismiss instead of cancel, so they never pass through
        // here and the cancel callback does not run twice for one press.
        logger.debug("onCancel");
        super.onCancel(dialog);
        if(cancelButtonCallback != null) {
            cancelButtonCallback.doSomethingWhenButtonClicked();
        }
    }

    @Click
    void retryButtonClicked() {
        // Exceptions thrown by the dismiss or by the callback are logged and not rethrown, so a
        // failing retry does not propagate out of the click handler.
        try {
            dismissAllowingStateLoss();
            if (retryButtonCallback != null) {
                retryButtonCallback.doSomethingWhenButtonClicked();
            }
        } catch(Exception e) {
            logger.error("NoAvailableNetworkDialogFragment retryButtonClicked Error : ", e);
        }
    }

    @Click
    void cancelButtonClicked() {
        try {
            dismissAllowingStateLoss();
            if (cancelButtonCallback != null) {
                cancelButtonCallback.doSomethingWhenButtonClicked();
            }
        } catch(Exception e) {
            logger.error("NoAvailableNetworkDialogFragment cancelButtonClicked Error : ", e);
        }
    }

    public static void show(Handler handler, final FragmentManager fragmentManager, final DialogButtonClickedCallback retryButtonCallback) {
        // Overload without a cancel callback: cancelling or pressing cancel then only dismisses.
        NoAvailableNetworkDialogFragment.show(handler, fragmentManager, retryButtonCallback, null);
    }

    public static void show(Handler handler, final FragmentManager fragmentManager, final DialogButtonClickedCallback retryButtonCallback, final DialogButtonClickedCallback cancelButtonCallback) {
        logger.debug("show 시작합니다. fragmentManager : {}, retryButtonCallback : {}", fragmentManager, retryButtonCallback);
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // If a dialog is already attached under FRAGMENT_TAG, none is added and the
                    // callbacks passed to this call are dropped.
                    NoAvailableNetworkDialogFragment networkExceptionDialogFragment = (NoAvailableNetworkDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                    if (networkExceptionDialogFragment == null) {
                        fragmentTransaction.addToBackStack(null);
                        networkExceptionDialogFragment = NoAvailableNetworkDialogFragment_.builder().build();
                        networkExceptionDialogFragment.retryButtonCallback = retryButtonCallback;
                        networkExceptionDialogFragment.cancelButtonCallback = cancelButtonCallback;
                        networkExceptionDialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
                    }
                } catch (RuntimeException ignore) {
                    // Reached when, for example, committing throws because the activity has
                    // already saved its state; the dialog is then skipped with a warning.
                    logger.warn("	다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }
            }
        });
        logger.debug("show 종료합니다.");
    }
}
