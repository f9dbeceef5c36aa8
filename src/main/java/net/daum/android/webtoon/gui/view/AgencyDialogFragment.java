/*
 * Shows a full-screen dialog about the agency of the first artist of the Leaguetoon passed in as a
 * fragment argument: pen name, introduction, careers one per line and skills joined by commas.
 * onCreate sets a transparent style, and onAttach keeps the hosting LeaguetoonViewActivity.
 * onActivityCreated fills the text views and sends a page tracking event, and afterViews runs 300
 * ms later on the UI thread to fade the content in. The cancel button and the back key both go
 * through closeFragment, whose fade-out dismisses the dialog when it ends. The portfolio button
 * opens the agency's portfolio URL in another app and is disabled when that URL is empty.
 */
package net.daum.android.webtoon.gui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.AgencyCareer;
import net.daum.android.webtoon.model.AgencySkill;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class AgencyDialogFragment extends DialogFragment implements UriGetter {

    public static final String FRAGMENT_TAG = "AgencyDialogFragment";

    private static final Logger logger = LoggerFactory.getLogger(AgencyDialogFragment.class);

    /**
     * Supplied through the fragment arguments; every text shown and the portfolio URL are read
     * from its cartoon's first artist.
     */
    @FragmentArg
    protected Leaguetoon leaguetoon;

    @ViewById
    protected RelativeLayout agencyContentLayout;

    @ViewById
    protected ScrollView agencyScrollView;

    @ViewById
    protected TextView agencyArtistNameTextView;

    @ViewById
    protected TextView introductionTextView;

    @ViewById
    protected TextView careerTextView;

    @ViewById
    protected TextView skillTextView;

    @ViewById
    protected Button cancelButton;

    @ViewById
    protected Button portfolioButton;

    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;

    @Bean
    protected ActivityTracker activityTracker;

    /**
     * Loaded from the drawable resource of the same name; afterViews makes it the portfolio button
     * background when there is no portfolio URL.
     */
    @DrawableRes
    protected Drawable btn_agency_portfolio_pressed;

    /**
     * Set in onAttach by casting the context, so the host must be a LeaguetoonViewActivity; it
     * starts the portfolio intent and supplies the page id for tracking.
     */
    private LeaguetoonViewActivity leaguetoonViewActivity;

    /**
     * Returned by getUriString and used as the page URI in the tracking event.
     */
    private static final String URI_PATTERN = "daumwebtoon://leagueview/agency/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent theme has to be set before the dialog is built, because onCreateDialog
        // reads it back through getTheme().
        setStyle(STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key runs the same fade-out as the cancel button instead of dismissing the
        // dialog at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                closeFragment();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_agency_dialog_fragment, container, false);
    }

    /**
     * Runs after the views are bound, delayed 300 ms on the UI thread. Any exception in the first
     * block, such as an empty artist list, is only logged, and the portfolio button then stays
     * enabled.
     */
    @AfterViews
    @UiThread(delay = 300)
    public void afterViews() {
        // 포트폴리오 url 이 없으면 버튼 배경을 바꾸고 비활성화
        try {
            if (TextUtils.isEmpty(leaguetoon.cartoon.artists.get(0).agency.portfolioUrl)) {
                ViewCompatUtils.setBackground(portfolioButton, btn_agency_portfolio_pressed);
                portfolioButton.setEnabled(false);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        try {
            // Gives the scroll view a background from an ARGB hex color, then fades the whole
            // scroll view from transparent to opaque over 500 ms.
            agencyScrollView.setBackgroundColor(Color.parseColor("#E6000000"));
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The content layout is made visible as the fade begins.
                    agencyContentLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            agencyScrollView.startAnimation(animation);
        } catch (Exception e) {
            // If the animation cannot be set up, the content is still shown, just without a fade.
            agencyContentLayout.setVisibility(View.VISIBLE);
            logger.error(e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The full-screen flag and the window animation style are set here because the dialog's
        // window exists by this point.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;

        // This guard covers nulls and an empty artist list. Every field below reads the first artist only.
        if (leaguetoon.cartoon != null && leaguetoon.cartoon.artists != null && !leaguetoon.cartoon.artists.isEmpty()
                && leaguetoon.cartoon.artists.get(0) != null && leaguetoon.cartoon.artists.get(0).agency != null) {

            // 포트폴리오 url 이 없으면 선택 해제
            if (TextUtils.isEmpty(leaguetoon.cartoon.artists.get(0).agency.portfolioUrl)) {
                portfolioButton.setSelected(false);
            }

            agencyArtistNameTextView.setText(leaguetoon.cartoon.artists.get(0).penName);
            introductionTextView.setText(leaguetoon.cartoon.artists.get(0).agency.introduction);

            // Careers get a newline between items and none after the last one. For three careers
            // A, B and C, count runs 1 to 3, and only count 3 equals size, so the result is
            // "A\nB\nC".
            String careers = "";
            try {
                List<AgencyCareer> careersList = leaguetoon.cartoon.artists.get(0).agency.careers;
                if (careersList != null) {
                    int size = careersList.size();
                    int count = 1;
                    for (AgencyCareer career : careersList) {
                        if (count != size) {
                            careers = careers + career.description + "\n";
                        } else {
                            careers = careers + career.description;
                        }
                        count++;
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
                careers = "";
            } finally {
                // The finally block always sets the text; since the catch resets careers, a
                // failure partway through the loop shows an empty string rather than partial text.
                careerTextView.setText(careers);
            }

            // Skills use the same counter: two skills X and Y give "X, Y", and a null or empty
            // list gives an empty string.
            String skills = "";
            try {
                List<AgencySkill> skillsList = leaguetoon.cartoon.artists.get(0).agency.skills;
                if (skillsList != null) {
                    int size = skillsList.size();
                    int count = 1;
                    for (AgencySkill skill : skillsList) {
                        if (count != size) {
                            skills = skills + skill.name + ", ";
                        } else {
                            skills = skills + skill.name;
                        }
                        count++;
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
                skills = "";
            } finally {
                skillTextView.setText(skills);
            }
        }

        // Runs even when the guard above skipped filling the texts.
        activityTracker.addFootprint(this);

        //Tiara Tracking
        try {
            // Builds a page event named MAIN from this fragment's URI and the host activity's page
            // id. Any failure while building or sending it is only logged.
            TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder =  TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN",
                    this.getUriString(),
                    leaguetoonViewActivity.getPageUniqueId(),
                    null);
            TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        leaguetoonViewActivity = (LeaguetoonViewActivity) context;
    }

    @Click
    protected void cancelButtonClicked() {
        closeFragment();
    }

    @Click
    protected void portfolioButtonClicked() {
        try {
            // Opens the portfolio URL with ACTION_VIEW through the host activity. A missing
            // artist, or no app able to handle the URI, ends in the catch and is logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(leaguetoon.cartoon.artists.get(0).agency.portfolioUrl));
            leaguetoonViewActivity.startActivity(intent);
        } catch (Exception e) {
            logger.error("portfolioButtonClicked error : ", e);
        }
    }

    /**
     * Runs on the UI thread. It fades the scroll view out over 500 ms, hides the content and
     * disables cancel as the fade starts, and dismisses when the fade ends.
     * dismissAllowingStateLoss is used so that dismissing after the state is saved does not throw.
     * If the animation cannot start, the dialog is dismissed at once.
     */
    @UiThread
    protected void closeFragment() {
        try {
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (cancelButton != null) {
                        // Disabling cancel stops a second tap from starting another fade while
                        // this one runs.
                        cancelButton.setEnabled(false);
                    }
                    if (agencyContentLayout != null) {
                        agencyContentLayout.setVisibility(View.GONE);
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
            agencyScrollView.startAnimation(animation);
        } catch (Exception e) {
            dismissAllowingStateLoss();
            logger.error(e.getMessage());
        }
    }

    @Override
    public String getUriString() {
        return URI_PATTERN;
    }
}
