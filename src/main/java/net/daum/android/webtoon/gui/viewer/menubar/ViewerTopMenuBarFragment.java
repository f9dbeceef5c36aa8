/*
 * Top menu bar of the viewer screen: it inflates a day or night layout, shows a different set of
 * buttons for each viewer mode through bind, and slides the bar in and out through hide and show.
 * It forwards button clicks to the hosting ViewerActivity and logs most of them as Tiara events.
 * The view fields are filled only after the view exists, so bind, show and hide depend on
 * onCreateView having run. init starts the bar invisible, so the first show call passes its
 * not-shown check. isAnimated is shared by hide and show and blocks a second slide while one is
 * still running.
 */
package net.daum.android.webtoon.gui.viewer.menubar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.ViewerFragmentType;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ViewerTopMenuBarFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(ViewerTopMenuBarFragment.class);
    @ViewById
    public ToggleButton addAllChattingButton;
    @ViewById
    public ToggleButton runButton;
    @ViewById
    public ToggleButton viewerTypeToggleButton;
    @ViewById
    public ToggleButton settingButton;
    @ViewById
    public Button titleTextView;
    @ViewById
    public Button shareButton;
    /**
     * Length in milliseconds of each slide, shared by hide and show.
     */
    private static final long duration = 200;
    private final Interpolator interpolator = new LinearInterpolator();
    @ViewById
    protected LinearLayout viewerTopMenuLayout;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd, so hide and show ignore calls that
     * arrive while a slide is running.
     */
    private boolean isAnimated = false;
    @Pref
    protected GlobalSettings_ settings;
    @StringArrayRes
    protected String[] bookmarkCreateStrings;
    @StringArrayRes
    protected String[] runModeToggleMessages;
    /**
     * Series title saved by bind; runButtonClicked puts it in the title button when run mode turns
     * on.
     */
    private String webtoonTitle;
    @Bean
    protected AsyncProcessor asyncProcessor;
    @Bean
    protected PreventMultiClickUtils preventMultiClickUtils;

    /**
     * The night and day layouts must use the same view ids, because the subclass looks each view
     * up by id and leaves a field null when its id is missing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (settings.usingNightMode().get()) {
            view = inflater.inflate(R.layout.night_viewer_top_menu_bar, container, false);
        } else {
            view = inflater.inflate(R.layout.viewer_top_menu_bar, container, false);
        }
        return view;
    }

    /**
     * Reads the toggle state, or returns false when runButton is null (before views exist or after
     * onDestroyView clears it); that NullPointerException is caught and logged.
     */
    public boolean isRunMode() {
        boolean isRunMode = false;
        try {
            isRunMode = runButton.isChecked();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return isRunMode;
    }

    /**
     * Uses INVISIBLE rather than GONE so the layout keeps its measured height, which hide and show
     * use as the slide distance.
     */
    @AfterViews
    public void init() {
        if (viewerTopMenuLayout != null) {
            viewerTopMenuLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * multi shows only share; chatting shows share plus the add-all-chatting toggle; both reset
     * that toggle to unchecked. scroll shows share and run, and also the viewer-type toggle unless
     * the webtoon's own viewerType is scroll. Any other type shows only the viewer-type toggle. An
     * exception, such as a call before views exist, is logged, and the steps after it are skipped.
     */
    public void bind(
            String title, String webtoonTitle, ViewerFragmentType viewerFragmentType, ContentType contentType, Webtoon.ViewerType viewerType) {
        this.webtoonTitle = webtoonTitle;

        try {
            titleTextView.setText(title);

            if (viewerFragmentType == ViewerFragmentType.multi) {
                addAllChattingButton.setChecked(false);
                runButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                viewerTypeToggleButton.setVisibility(View.GONE);
                addAllChattingButton.setVisibility(View.GONE);
            } else if (viewerFragmentType == ViewerFragmentType.chatting) {
                addAllChattingButton.setChecked(false);
                runButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                viewerTypeToggleButton.setVisibility(View.GONE);
                addAllChattingButton.setVisibility(View.VISIBLE);
            } else if (viewerFragmentType == ViewerFragmentType.scroll) {
                shareButton.setVisibility(View.VISIBLE);
                runButton.setVisibility(View.VISIBLE);

                if (viewerType == Webtoon.ViewerType.scroll) {
                    viewerTypeToggleButton.setVisibility(View.GONE);
                } else {
                    viewerTypeToggleButton.setVisibility(View.VISIBLE);
                }

                addAllChattingButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.GONE);
                runButton.setVisibility(View.GONE);
                viewerTypeToggleButton.setVisibility(View.VISIBLE);
                addAllChattingButton.setVisibility(View.GONE);
            }

            // Runs after the mode branches so it overrides the VISIBLE set for scroll: a league
            // episode never shows run.
            if (contentType == ContentType.leaguetoonEpisode) {
                runButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Slides the bar up by its own height, for example from 0 to -120 px over 200 ms for a 120 px
     * bar. TranslateAnimation only moves the drawing, so onAnimationEnd must set INVISIBLE, or the
     * bar would reappear in place.
     */
    public void hide() {
        if (viewerTopMenuLayout != null && viewerTopMenuLayout.isShown() && !isAnimated) {
            float toY = -viewerTopMenuLayout.getHeight();
            Animation anim = new TranslateAnimation(0, 0, 0, toY);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    isAnimated = true;
                }

                public void onAnimationEnd(Animation animation) {
                    viewerTopMenuLayout.setVisibility(View.INVISIBLE);
                    isAnimated = false;
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            anim.setDuration(duration);
            anim.setInterpolator(interpolator);
            viewerTopMenuLayout.startAnimation(anim);
        }
    }

    /**
     * Reverse of hide: slides from minus the height back to 0. Visibility turns VISIBLE at
     * animation start so the bar is drawn while it moves. The height is non-zero because init hid
     * the bar with INVISIBLE.
     */
    public void show() {
        if (viewerTopMenuLayout != null && !viewerTopMenuLayout.isShown() && !isAnimated) {
            float fromY = -viewerTopMenuLayout.getHeight();
            Animation anim = new TranslateAnimation(0, 0, fromY, 0);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    isAnimated = true;
                    viewerTopMenuLayout.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                    isAnimated = false;
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            anim.setDuration(duration);
            anim.setInterpolator(interpolator);
            viewerTopMenuLayout.startAnimation(anim);
        }
    }

    /**
     * isChecked already holds the new state. BooleanUtils.toInteger maps false to 0 and true to 1,
     * so runModeToggleMessages needs at least two entries. Turning run mode off leaves the title
     * as it is.
     */
    @Click
    protected void runButtonClicked() {
        if (runButton != null) {
            boolean isRunMode = runButton.isChecked();

            //run mode message at bottom
            CustomToastUtils.showAtBottom(getActivity(), runModeToggleMessages[BooleanUtils.toInteger(isRunMode)]);

            //show webtoon title in run mode
            if (titleTextView != null && isRunMode) {
                titleTextView.setText(webtoonTitle);
            }

            //toggle run mode
            ((ViewerActivity) getActivity()).setRunMode(isRunMode);

            // The event carries the activity's page id and last raw click position. Any failure is
            // printed and swallowed, so tracking never undoes the mode change already made.
            try {
                TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
                        "Android", "Viewer", "Menu runButton click",
                        ((ViewerActivity) getActivity()).getPageUniqueId(),
                        null,
                        ((ViewerActivity) getActivity()).getClickRawPosX(),
                        ((ViewerActivity) getActivity()).getClickRawPosY());

                TiaraManager.getInstance().trackEvent(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The title button acts as back and forwards to the activity's onBackPressed.
     */
    @Click
    protected void titleTextViewClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Passes the toggle's new checked state to setViewerType, then logs the click the same way as
     * the run button.
     */
    @Click
    protected void viewerTypeToggleButtonClicked() {
        if (viewerTypeToggleButton != null) {
            ((ViewerActivity) getActivity()).setViewerType(viewerTypeToggleButton.isChecked());

            try {
                TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
                        "Android", "Viewer", "Menu typeChangeButton click",
                        ((ViewerActivity) getActivity()).getPageUniqueId(),
                        null,
                        ((ViewerActivity) getActivity()).getClickRawPosX(),
                        ((ViewerActivity) getActivity()).getClickRawPosY());

                TiaraManager.getInstance().trackEvent(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs preventMultiClickUtils on the button before asking the activity to share.
     */
    @Click
    protected void shareButtonClicked() {
        if (shareButton != null) {
            preventMultiClickUtils.apply(shareButton);
            ((ViewerActivity) getActivity()).share();

            try {
                TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
                        "Android", "Viewer", "Menu shareButton click",
                        ((ViewerActivity) getActivity()).getPageUniqueId(),
                        null,
                        ((ViewerActivity) getActivity()).getClickRawPosX(),
                        ((ViewerActivity) getActivity()).getClickRawPosY());

                TiaraManager.getInstance().trackEvent(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The checked state is read before preventMultiClickUtils runs. It chooses the add or remove
     * toast and is passed to addChatting.
     */
    @Click
    protected void addAllChattingButtonClicked() {
        if (addAllChattingButton != null) {
            boolean isChecked = addAllChattingButton.isChecked();
            preventMultiClickUtils.apply(addAllChattingButton);

            if (isChecked) {
                CustomToastUtils.showAtBottom(getActivity(), R.string.viewer_addAllChattings_message);
            } else {
                CustomToastUtils.showAtBottom(getActivity(), R.string.viewer_removeAllChattings_message);
            }

            ((ViewerActivity) getActivity()).addChatting(isChecked);

            try {
                TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
                        "Android", "Viewer", "Menu chattingAllViewButton click",
                        ((ViewerActivity) getActivity()).getPageUniqueId(),
                        null,
                        ((ViewerActivity) getActivity()).getClickRawPosX(),
                        ((ViewerActivity) getActivity()).getClickRawPosY());

                TiaraManager.getInstance().trackEvent(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False when the layout is null. Otherwise View.isShown, which also requires every ancestor to
     * be visible.
     */
    public boolean isShown() {
        return (viewerTopMenuLayout != null) ? viewerTopMenuLayout.isShown() : false;
    }

    /**
     * Passes the toggle's checked state to setViewerSettingVisibility, then logs the click.
     */
    @Click
    protected void settingButtonClicked() {
        if (settingButton != null) {
            ((ViewerActivity) getActivity()).setViewerSettingVisibility(settingButton.isChecked());

            try {
                TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
                        "Android", "Viewer", "Menu settingButton click",
                        ((ViewerActivity) getActivity()).getPageUniqueId(),
                        null,
                        ((ViewerActivity) getActivity()).getClickRawPosX(),
                        ((ViewerActivity) getActivity()).getClickRawPosY());

                TiaraManager.getInstance().trackEvent(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setChecked does not fire the click listener, so this syncs the toggle without calling
     * settingButtonClicked. It does nothing once the views are cleared.
     */
    public void setViewerSettingButtonChecked(boolean isChecked) {
        if (settingButton != null) {
            settingButton.setChecked(isChecked);
        }
    }

    /**
     * Null before the view is created and after onDestroyView.
     */
    public LinearLayout getViewerTopMenuLayout() {
        return viewerTopMenuLayout;
    }
}
