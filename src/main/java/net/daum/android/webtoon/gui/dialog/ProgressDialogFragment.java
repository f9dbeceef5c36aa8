/*
 * Shows and removes a loading dialog whose image is loaded from the application's progressImageUrl
 * and turned by a rotation animation. The static show and dismiss methods both post to the given
 * Handler, so the fragment work runs on that handler's thread and each method returns before it
 * happens. show adds a dialog under FRAGMENT_TAG only when none is attached, and dismiss removes
 * the one it finds there. Unlike the error dialogs, show does not put the transaction on the back
 * stack.
 */
package net.daum.android.webtoon.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ProgressDialogFragment extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(ProgressDialogFragment.class);

    public static final String FRAGMENT_TAG = "ProgressDialogFragment";

    /**
     * Injected by AndroidAnnotations with the application instance; it supplies progressImageUrl.
     */
    @App
    protected WebtoonApplication webtoonApplication;

    /**
     * Injected by AndroidAnnotations from the view with the matching id once the layout exists, so
     * it is set before onActivityCreated uses it.
     */
    @ViewById
    protected ImageView progressImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect before onCreateDialog builds the dialog, hence its place in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loading_progress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A RuntimeException while loading the image or starting the animation is logged by
            // message only, and the dialog stays shown.
            ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
            progressImageView.startAnimation(animation);
        } catch (RuntimeException e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Hides the soft keyboard before the dialog is built; a RuntimeException here is
            // swallowed so the dialog is still returned.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (RuntimeException e) {}
        return super.onCreateDialog(savedInstanceState);
    }

    public static void show(Handler handler, final FragmentManager fragmentManager) {
        logger.info("show 시작합니다.");
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                    // A second dialog is not added while one is attached under the tag.
                    if (progressDialogFragment == null) {
                        progressDialogFragment = ProgressDialogFragment_.builder().build();
                        progressDialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
                    }
                } catch (RuntimeException ignore) {
                    logger.warn("	다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }
            }
        });
        logger.info("show 종료합니다.");
    }

    public static void dismiss(Handler handler, final FragmentManager fragmentManager) {
        logger.info("dismiss 시작합니다.");
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runs commits that are still pending, so that a dialog whose show ran just
                    // before this dismiss is already attached and found. Without this step the
                    // lookup can return null and that dialog would stay on screen.
                    fragmentManager.executePendingTransactions();
                    ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) fragmentManager
                            .findFragmentByTag(FRAGMENT_TAG);
                    if (progressDialogFragment != null) {
                        // Allowing state loss means dismissing after the activity has saved its
                        // state does not throw.
                        progressDialogFragment.dismissAllowingStateLoss();
                    }
                } catch (RuntimeException ignore) {
                    logger.warn(ignore.getMessage());
                }
            }
        });
        logger.info("dismiss 종료합니다.");
    }
}
