/*
 * Shows a fullscreen, transparent dialog with share, info and cancel actions for one webtoon. The
 * dialog fades its layout in after the views bind and fades it out before it goes away. Callers
 * use the static show method, which removes any instance already shown under the same tag and
 * builds a fresh one carrying the webtoon and isMulti arguments. Back, cancel, background and
 * share all close through closeFragment, while info fades out and then opens InfoDialogFragment.
 * Each display is reported to Tiara as a page view, using the fixed URI that getUriString returns.
 */
package net.daum.android.webtoon.gui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ViewMoreDialogFragment extends DialogFragment implements UriGetter {

    private static final Logger logger = LoggerFactory.getLogger(ViewMoreDialogFragment.class);
    /**
     * Page URI sent to Tiara in onActivityCreated and returned by getUriString.
     */
    private static final String URI_PATTERN = "daumwebtoon://view/more/";
    /**
     * Tag used by show to find and replace an instance that is already displayed, so only one is
     * kept per fragment manager.
     */
    private static final String FRAGMENT_TAG = "ViewMoreDialogFragment";

    @ViewById
    protected RelativeLayout moreLayout;

    @ViewById
    protected Button shareButton;

    @ViewById
    protected Button infoButton;

    @ViewById
    protected Button cancelButton;

    @FragmentArg
    protected Webtoon webtoon;

    @FragmentArg
    protected boolean isMulti;

    @Bean
    protected ShareUtils shareUtils;

    @Bean
    protected DaumLoginListener daumLoginListener;

    @Bean
    protected ActivityTracker activityTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog, because the dialog is built with
        // getTheme(), which returns this style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_more_dialog_fragment, container, false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Back is routed to closeFragment, so the back key also plays the fade-out instead of
        // dismissing at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                closeFragment();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only after onCreateDialog has run, so the flags and the window
        // animation are set here; FLAG_FULLSCREEN hides the status bar while the dialog is up.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;

        activityTracker.addFootprint(this);

        try {
            // The cast assumes the host is ViewActivity_; any other host throws here, and the
            // catch below logs it, so tracking is skipped without closing the dialog.
            TiaraEventTrackParamsBuilder paramBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", this.getUriString(), ((ViewActivity_)getActivity()).getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(paramBuilder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * AfterViews runs this once the views are bound, and the UiThread delay posts it 300 ms later
     * on the main thread. Before that, moreLayout has no dim backdrop and no fade-in.
     */
    @AfterViews
    @UiThread(delay = 300)
    protected void init() {
        try {
            // Hex colour with alpha 0x66 (102 of 255, about 40%) over black, used as the dim
            // backdrop.
            moreLayout.setBackgroundColor(Color.parseColor("#66000000"));

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            moreLayout.startAnimation(alphaAnimation);
        } catch(Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The transaction is deferred through the handler. The old instance is removed and the new one
     * is shown in the same transaction, so two copies never stack. Any RuntimeException, such as
     * committing after the state was saved, is dropped silently, and then nothing is shown.
     */
    public static void show(Handler handler, final FragmentManager fragmentManager, final Webtoon webtoon, final boolean isMulti) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    ViewMoreDialogFragment dialogFragment = (ViewMoreDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                    if (dialogFragment != null) {
                        fragmentTransaction.remove(dialogFragment);
                    }

                    dialogFragment = ViewMoreDialogFragment_.builder().webtoon(webtoon).isMulti(isMulti).build();
                    dialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
                } catch (RuntimeException e) {
                }
            }
        });
    }

    @Click
    public void infoButtonClicked() {
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissAllowingStateLoss();

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // An existing InfoDialogFragment is removed in the same transaction that shows
                    // the new one; addToBackStack(null) lets back pop this transaction.
                    Fragment prev = getFragmentManager().findFragmentByTag("InfoDialogFragment");
                    if (prev != null) {
                        fragmentTransaction.remove(prev);
                    }
                    fragmentTransaction.addToBackStack(null);

                    DialogFragment dialogFragment = InfoDialogFragment_.builder().webtoon(webtoon).build();
                    try {
                        dialogFragment.show(fragmentTransaction, "InfoDialogFragment");
                    } catch (IllegalStateException e) {
                        logger.error(e.getMessage());
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            moreLayout.startAnimation(alphaAnimation);
        } catch(Exception e) {
            logger.error(e.getMessage());
            dismissAllowingStateLoss();
        }

    }

    @Click
    public void shareButtonClicked() {
        // closeFragment only starts the fade, so the share chooser is launched while this dialog
        // is still fading; the shared text is the title, " - ", then the share URL.
        closeFragment();
        shareUtils.sharePage(getActivity(), getString(R.string.common_shareWebtoonTitle_text), webtoon.title + " - " + webtoon.getShareUrl());

        // Sharing is tracked as its own page, with a fixed share URI rather than URI_PATTERN.
        TiaraEventTrackParamsBuilder paramBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", "daumwebtoon://view/share/", ((ViewActivity_)getActivity()).getPageUniqueId(), null);
        TiaraManager.getInstance().trackEvent(paramBuilder);
    }

    @Click
    public void cancelButtonClicked() {
        closeFragment();
    }

    @Click
    public void backgroundLayoutClicked() {
        closeFragment();
    }

    /**
     * Every closing path except info ends here. Buttons are disabled when the fade starts, so
     * repeated taps cannot trigger share, info or cancel during the 500 ms fade. Dismissal allows
     * state loss because the animation may end after onSaveInstanceState.
     */
    @UiThread
    protected void closeFragment() {
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (shareButton != null) {
                        shareButton.setEnabled(false);
                    }
                    if (infoButton != null) {
                        infoButton.setEnabled(false);
                    }
                    if (cancelButton != null) {
                        cancelButton.setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissAllowingStateLoss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            moreLayout.startAnimation(alphaAnimation);
        } catch(Exception e) {
            // Fallback when the animation fails: dismiss right away without fading.
            logger.error(e.getMessage());
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getUriString() {
        return URI_PATTERN;
    }
}
