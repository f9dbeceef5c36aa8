/*
 * Shows a full-screen info dialog for one leaguetoon: title, genres, plain-text introduction, the
 * artist's notice, and a grid of other leaguetoons from the first artist's agency. onAttach keeps
 * the host activity, onCreateView inflates the layout, onActivityCreated fills it and sends a
 * page-view tracking event, and init fades the content in after a 300 ms delay. Back presses and
 * the cancel button both go through closeFragment, which fades out before dismissing.
 * startViewActivityAndDismissSelf instead loads another leaguetoon in the host
 * LeaguetoonViewActivity and dismisses at once.
 */
package net.daum.android.webtoon.gui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Genre;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class LeaguetoonInfoDialogFragment extends DialogFragment implements UriGetter {

    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonInfoDialogFragment.class);
    /**
     * Returned by getUriString and sent as the page URI of the tracking event.
     */
    private static final String URI_PATTERN = "daumwebtoon://leagueview/info/";
    public static final String FRAGMENT_TAG = "LeaguetoonInfoDialogFragment";

    /**
     * Supplied as a fragment argument; every method that fills the dialog assumes it is non-null.
     */
    @FragmentArg
    protected Leaguetoon leaguetoon;

    @ViewById
    protected GridView relatedLeaguetoonGridView;
    @ViewById
    protected ScrollView infoScollView;
    @ViewById
    protected LinearLayout infoContentLayout;

    @ViewById
    protected LinearLayout artistInfoLinearLayout;
    @ViewById
    protected LinearLayout relatedLeaguetoonLayout;
    @ViewById
    protected ImageButton commentMoreimageButton;
    @ViewById
    protected RelativeLayout noticeLayout;
    @ViewById
    protected TextView titleTextView, genreTextView, noticeTitleTextView, noticeDateTextView, noticeContentTextView, introductionTextView;
    @ViewById
    protected View relatedLeaguetoonDivView, noticeDivView;
    @ViewById
    protected Button cancelButton;

    @Bean
    protected UserService userService;
    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;
    @Bean
    protected ConnectivityUtils connectivityUtils;
    @Bean
    protected AsyncProcessor asyncProcessor;
    @Bean
    protected ActivityTracker activityTracker;
    @Pref
    protected GlobalSettings_ settings;

    /**
     * Set in onAttach; the related-grid adapter, the grid height calculation and
     * startViewActivityAndDismissSelf all use it.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is routed to closeFragment so it gets the same fade-out as the cancel button
        // instead of an immediate dismiss.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                closeFragment();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_leaguetoon_info_dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;

        initializeArtistCommentLayout();

        // Each field is set only when its source is non-null; otherwise the layout's default text
        // stays.
        if (leaguetoon.title != null) {
            titleTextView.setText(leaguetoon.title);
        }

        if (leaguetoon.cartoon != null) {
            genreTextView.setText(Genre.joinGenreName(leaguetoon.cartoon.genres));
        }

        if (leaguetoon.introduction != null) {
            // The introduction is HTML; fromHtml(...).toString() keeps only its text and drops
            // markup and styling.
            introductionTextView.setText(Html.fromHtml(leaguetoon.introduction).toString());
        }

        // Resource id 0 is never inflated because getView is overridden. It builds a fresh item
        // view for every position, ignores convertView, and hands this fragment to each item.
        ArrayAdapter<Leaguetoon> relateLeaguetoonListItemAdapter = new ArrayAdapter<Leaguetoon>(activity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RelatedLeaguetoonListItemView view = RelatedLeaguetoonListItemView_.build(getContext());

                view.bind(getItem(position), LeaguetoonInfoDialogFragment.this);

                return view;
            }
        };
        relatedLeaguetoonGridView.setAdapter(relateLeaguetoonListItemAdapter);

        // The chain cartoon.artists.get(0).agency can fail on a null field or an empty artist
        // list. Any exception hides the related section and its divider instead of crashing the
        // dialog.
        try {
            if (leaguetoon.cartoon.artists.get(0).agency.leaguetoons != null) {
                relatedLeaguetoonLayout.setVisibility(View.VISIBLE);
                relateLeaguetoonListItemAdapter.clear();
                relateLeaguetoonListItemAdapter.addAll(leaguetoon.cartoon.artists.get(0).agency.leaguetoons);

                // The grid is sized after the adapter is filled, from the same agency list.
                initializeRelatedLeaguetoonLayout();
            } else {
                relateLeaguetoonListItemAdapter.clear();
                relatedLeaguetoonLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            relateLeaguetoonListItemAdapter.clear();
            relatedLeaguetoonLayout.setVisibility(View.GONE);
            relatedLeaguetoonDivView.setVisibility(View.GONE);
        }

        activityTracker.addFootprint(this);

        try {
            // The cast to LeaguetoonViewActivity and the tracker call sit in a try block, so a
            // different host or a tracking error is only logged and the dialog still opens.
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), ((LeaguetoonViewActivity) getActivity()).getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Runs on the UI thread 300 ms after the views are bound. The content layout becomes visible
     * only when the 500 ms fade-in starts.
     */
    @AfterViews
    @UiThread(delay = 300)
    protected void init() {
        try {
            infoScollView.setBackgroundColor(Color.parseColor("#E6000000"));

            Animation animationFadeIn = new AlphaAnimation(0.0f, 1.0f);
            animationFadeIn.setDuration(500);
            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    infoContentLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            infoScollView.startAnimation(animationFadeIn);
        } catch (Exception e) {
            // If the animation cannot start, the content is shown without it so the dialog is not
            // left empty.
            infoContentLayout.setVisibility(View.VISIBLE);
            logger.error(e.getMessage());
        }
    }

    /**
     * Sets the grid's height explicitly from the number of rows it needs.
     */
    @UiThread
    protected void initializeRelatedLeaguetoonLayout() {
        if (leaguetoon.cartoon.artists.get(0).agency.leaguetoons != null) {
            int relatedLeaguetoonSize = leaguetoon.cartoon.artists.get(0).agency.leaguetoons.size();

            if (relatedLeaguetoonSize != 0) {
                ViewGroup.LayoutParams params = relatedLeaguetoonGridView.getLayoutParams();

                // 3개당 한줄, 한 아이템당 높이 114dp
                int relatedLeaguetoonCount = relatedLeaguetoonSize / 3;
                if (relatedLeaguetoonSize % 3 > 0) {
                    relatedLeaguetoonCount = relatedLeaguetoonCount + 1;
                }

                // Converts dp to px with rounding. For example, 3 rows at density 2.0 give 3 * 114
                // * 2 + 0.5 = 684.5, which the cast turns into 684 px.
                params.height = (int) (relatedLeaguetoonCount * 114 * activity.getResources().getDisplayMetrics().density + 0.5f);
                relatedLeaguetoonGridView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        activity = (Activity) context;
    }

    /**
     * Package-private. Loads the given leaguetoon's id into the host activity and dismisses
     * without the fade. It allows state loss, so it does not throw after the activity's state has
     * been saved.
     */
    void startViewActivityAndDismissSelf(Leaguetoon leaguetoon) {
        LeaguetoonViewActivity leaguetoonViewActivity = (LeaguetoonViewActivity) activity;
        leaguetoonViewActivity.load(leaguetoon.id);
        dismissAllowingStateLoss();
    }

    /**
     * Shows the artist's notice block only when metadata exists. The more button starts hidden,
     * and artistCommentReSize decides later whether it is needed.
     */
    private void initializeArtistCommentLayout() {
        if (leaguetoon.metaData != null) {
            noticeDivView.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTitleTextView.setText(leaguetoon.metaData.title);
            noticeDateTextView.setText(DateUtils.getFormattedDate(String.valueOf(leaguetoon.metaData.dateCreated), ". "));
            // CRLF line breaks are normalized to \n before display; null content leaves the view
            // empty.
            noticeContentTextView.setText(leaguetoon.metaData.content == null ? null : leaguetoon.metaData.content.replace("\r\n", "\n"));
            commentMoreimageButton.setVisibility(View.GONE);

            if (leaguetoon.metaData != null) {
                if (!TextUtils.isEmpty(leaguetoon.metaData.content)) {
                    artistCommentReSize();
                }
            }
        } else {
            noticeDivView.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delayed 200 ms on the UI thread because getLineCount returns 0 until the TextView has been
     * laid out. Text longer than three lines is clipped to three and the more button is shown.
     */
    @UiThread(delay = 200)
    protected void artistCommentReSize() {
        if (noticeContentTextView.getLineCount() > 3) {
            noticeContentTextView.setMaxLines(3);
            commentMoreimageButton.setVisibility(View.VISIBLE);
        }
    }

    @Click
    protected void cancelButtonClicked() {
        closeFragment();
    }

    @Click
    protected void commentMoreimageButtonClicked() {
        // Acts on three or more lines: the height becomes wrap_content and the line limit is
        // raised to 100. The button then hides, so the notice expands only once.
        if (noticeContentTextView.getLineCount() == 3 || noticeContentTextView.getLineCount() > 3) {
            ViewGroup.LayoutParams params;
            params = noticeContentTextView.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            noticeContentTextView.setLayoutParams(params);

            noticeContentTextView.setMaxLines(100);
            commentMoreimageButton.setVisibility(View.GONE);
        }
    }

    /**
     * The content is hidden as the 500 ms fade-out starts, and the dialog dismisses when it ends.
     * If the animation throws, the dialog dismisses at once.
     */
    @UiThread
    protected void closeFragment() {
        try {
            Animation animationFadeOut = new AlphaAnimation(1.0f, 0.0f);
            animationFadeOut.setDuration(500);
            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    infoContentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissAllowingStateLoss();
                }
            });
            infoScollView.startAnimation(animationFadeOut);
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
