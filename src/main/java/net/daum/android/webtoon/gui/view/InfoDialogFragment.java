/*
 * Shows a full-screen dialog about one webtoon passed in as an argument: its genres, its
 * introduction converted from HTML, one row per artist, an optional notice with collapsible text,
 * and a grid of related webtoons. onActivityCreated fills in the static content, starts a
 * background load of the related list and sends a page-tracking event. When the load finishes, the
 * adapter is filled or the section is hidden, and the grid's height is then fixed so every row
 * shows. Opening fades the scroll view in. Closing, from the cancel button or the back key, fades
 * it out and dismisses only when the fade ends. Annotated fields and delayed UI-thread methods are
 * wired up by the generated InfoDialogFragment_ subclass.
 */
package net.daum.android.webtoon.gui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.Collections;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.Genre;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.Webtoon;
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

/**
 * The annotation processor turns this into InfoDialogFragment_, which injects the views, the
 * beans, the preferences and the webtoon argument. An instance built directly from this class
 * leaves all of them null.
 */
@EFragment
public class InfoDialogFragment extends DialogFragment implements UriGetter {
    private static final Logger logger = LoggerFactory.getLogger(InfoDialogFragment.class);

    /**
     * Returned by getUriString and sent as the page URI of the tracking event in
     * onActivityCreated.
     */
    private static final String URI_PATTERN = "daumwebtoon://view/info/";
    public static final String FRAGMENT_TAG = "InfoDialogFragment";

    /**
     * Filled from the "webtoon" argument before onCreate's super call. Every setup step
     * dereferences it, and it must have a non-null cartoon.
     */
    @FragmentArg
    protected Webtoon webtoon;
    /**
     * View fields are bound after the view is created and set back to null in onDestroyView, which
     * is why callbacks that may run later check some of them for null.
     */
    @ViewById
    protected ScrollView infoScollView;
    @ViewById
    protected RelativeLayout infoContentLayout;
    @ViewById
    protected TextView genreTextView;
    @ViewById
    protected TextView introductionTextView;
    @ViewById
    protected LinearLayout artistInfoLinearLayout;
    @ViewById
    protected TextView noticeContentTextView;
    @ViewById
    protected TextView noticeTitleTextView;
    @ViewById
    protected TextView noticeDateTextView;
    @ViewById
    protected GridView relatedWebtoonGridView;
    @ViewById
    protected Button cancelButton;
    @ViewById
    protected ImageButton commentMoreimageButton;
    @ViewById
    protected RelativeLayout noticeLayout;
    @ViewById
    LinearLayout relatedWebtoonLayout;

    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;
    @Bean
    protected ConnectivityUtils connectivityUtils;

    /**
     * Set in onAttach. It serves as the context for adapters and item views, and it is cast to
     * FragmentActivity and to ViewActivity_, so the host must be both.
     */
    private Activity activity;
    private ArrayAdapter<Webtoon> relatedWebtoonListItemAdapter;
    @Pref
    protected GlobalSettings_ settings;
    @Bean
    protected UserService userService;
    /**
     * Written by the background task and read by initializeRelatedWebtoonLayout to work out the
     * grid height.
     */
    private ModelList<Webtoon> relatedWebtoons;
    @Bean
    protected ActivityTracker activityTracker;
    @Bean
    protected AsyncProcessor asyncProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Overriding onBackPressed sends the back key through closeFragment, so it fades out like
        // the cancel button does instead of dismissing at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                closeFragment();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_info_dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The dialog's window exists here, so full-screen mode and the show/hide animation style
        // are applied to it now.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;

        initializeArtistInfoLayout();
        initializeArtistCommentLayout();
        
        // The resource id is 0 because getView ignores convertView and builds a new item view for
        // every position, binding it with this fragment.
        relatedWebtoonListItemAdapter = new ArrayAdapter<Webtoon>(activity, 0) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                RelatedWebtoonListItemView view = RelatedWebtoonListItemView_.build(getContext());
                view.bind(getItem(position),InfoDialogFragment.this);
                return view;
            }
        };
        relatedWebtoonGridView.setAdapter(relatedWebtoonListItemAdapter);
        // The adapter must be assigned before this call, because both completion callbacks clear
        // or fill it.
        relatedWebtoonLoad();
        genreTextView.setText(Genre.joinGenreName(webtoon.cartoon.genres));
        // A null introduction leaves the text view untouched. If the HTML conversion throws,
        // result stays as the empty string, so the text view is cleared.
        if (webtoon.introduction != null) {
            String result = "";

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    result = String.valueOf(Html.fromHtml(webtoon.introduction, Html.FROM_HTML_MODE_LEGACY));
                } else {

                    result = String.valueOf(Html.fromHtml(webtoon.introduction));
                }

            } catch (Exception e) {
            }
            introductionTextView.setText(result);
        }
        
        // The cast to ViewActivity_ supplies the page id. Any failure while building or sending
        // the event, including a failed cast, is only logged.
        activityTracker.addFootprint(this);
        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN",
                    getUriString(), ((ViewActivity_) getActivity()).getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);

        } catch (Exception e) {
            logger.error(e.getMessage());

        }

        
    }

    /**
     * The generated subclass calls this after the views are bound, then runs it on the UI thread
     * after a 300 ms delay. It sets a translucent background and fades the scroll view from alpha
     * 0 to 1 over 500 ms, showing the content as the fade starts. If anything throws, the content
     * is shown without animation.
     */
    @AfterViews
    @UiThread(delay = 300)
    protected void init() {
        try {
            infoScollView.setBackgroundColor(Color.parseColor("#E6000000"));
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            animation .setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != infoContentLayout) {
                        infoContentLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            infoScollView.startAnimation(animation);

        } catch (Exception e) {
            if (null != infoContentLayout) {
                infoContentLayout.setVisibility(View.VISIBLE);
            }
            logger.error(e.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
    }

    /**
     * The notice section appears only when metaData is present. CRLF line breaks in the content
     * become LF, and the "more" button starts hidden; artistCommentReSize shows it only for text
     * longer than three lines.
     */
    private void initializeArtistCommentLayout() {
        
        if (null != webtoon.metaData) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTitleTextView.setText(webtoon.metaData.title);
            noticeDateTextView.setText(DateUtils.getFormattedDate(String.valueOf(webtoon.metaData.dateCreated), ". "));
            noticeContentTextView.setText(webtoon.metaData.content == null ? null : webtoon.metaData.content.replace("\r\n", "\n"));

            commentMoreimageButton.setVisibility(View.GONE);

            // Null or empty content skips the resize, leaving the text uncollapsed and the button
            // hidden.
            if (null != webtoon.metaData && null != webtoon.metaData.content && !TextUtils.isEmpty(webtoon.metaData.content)) {
                artistCommentReSize();
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread 200 ms later through the generated subclass. A TextView reports 0
     * lines until it has been laid out, and in that case nothing is collapsed.
     */
    @UiThread(delay = 200)
    protected void artistCommentReSize() {
        try {

            // Example: content that wraps to 5 lines is clamped to 3 and the button appears.
            // Exactly 3 lines stays as it is.
            if (noticeContentTextView.getLineCount() > 3) {
                noticeContentTextView.setMaxLines(3);
                commentMoreimageButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }


    /**
     * The background callback fetches the related list by webtoon id and also stores it in
     * relatedWebtoons. Of the two post-execute callbacks, one only clears the adapter and the
     * other fills or hides the section and then resizes the grid.
     */
    private void relatedWebtoonLoad(){
        asyncProcessor.run((FragmentActivity) activity, false, false, new AsyncProcessor.DoInBackgroundCallback<ModelList<Webtoon>>() {
            @Override
            public ModelList<Webtoon> doSomethingWhenCalledBack(Object... doInBackgroundParam) throws Throwable {
                relatedWebtoons = Webtoon.findAllRelatedWebtoonByWebtoonId(webtoon.id);
                return relatedWebtoons;
            }
        }, null, new AsyncProcessor.OnPostExecuteCallback<ModelList<Webtoon>>() {
            @Override
            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<Webtoon>> caller, ModelList<Webtoon> responseFromDoInBackground, Throwable occurredException) {
                relatedWebtoonListItemAdapter.clear();
            }
        },new AsyncProcessor.OnPostExecuteCallback<ModelList<Webtoon>>() {
            @Override
            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<Webtoon>> caller, ModelList<Webtoon> responseFromDoInBackground, Throwable occurredException) {

                // A non-empty result shows the section and replaces the adapter contents. A null
                // result, null data or an empty list clears the adapter and hides the section.
                if (null != responseFromDoInBackground && null != responseFromDoInBackground.data && !responseFromDoInBackground.data.isEmpty()) {
                    if (null != relatedWebtoonLayout)relatedWebtoonLayout.setVisibility(View.VISIBLE);
                    relatedWebtoonListItemAdapter.clear();
                    relatedWebtoonListItemAdapter.addAll(responseFromDoInBackground.data);

                } else {
                    relatedWebtoonListItemAdapter.clear();
                    if (null != relatedWebtoonLayout)relatedWebtoonLayout.setVisibility(View.GONE);
                }
                initializeRelatedWebtoonLayout();


            }
        },null, null, null, null, new Object());
    }
    /**
     * Posted to the UI thread by the generated subclass. The grid gets an explicit height so all
     * rows show. Rows are the item count divided by 3, rounded up, and each row is 114 scaled by
     * display density, then rounded. Example: 7 items at density 2.0 gives 2 rows plus 1 for the
     * remainder, so 3 × 114 × 2 = 684. A null or empty list leaves the height unchanged.
     */
    @UiThread
    protected void initializeRelatedWebtoonLayout() {

        try {

            if (null != relatedWebtoons && null != relatedWebtoons.data) {
                int relatedWebtoonSize = relatedWebtoons.data.size();
                if (relatedWebtoonSize == 0) {
                    return;
                }
                ViewGroup.LayoutParams params = relatedWebtoonGridView.getLayoutParams();

                int gridRowCount = relatedWebtoonSize / 3;
                int gridRowRemainder = relatedWebtoonSize % 3;
                if (gridRowRemainder > 0)
                    gridRowCount++;

                float itemHeight = 114;
                float scale = activity.getResources().getDisplayMetrics().density;

                int totalHeight = (int) ((gridRowCount * itemHeight * scale) + 0.5f);

                params.height = totalHeight;
                relatedWebtoonGridView.setLayoutParams(params);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());


        }
    }

    /**
     * The list is copied so it can be sorted and shortened without changing the webtoon's list.
     * The copy holds the same Artist objects, though, so the artistType change below also shows on
     * the original.
     */
    private void initializeArtistInfoLayout() {
        if (webtoon.cartoon.artists == null || webtoon.cartoon.artists.isEmpty()){
            return;
        }

        ArrayList<Artist> artists = new ArrayList<>(webtoon.cartoon.artists);
        
        Collections.sort(artists);

        // Only the first two entries after sorting are compared. Example: ids [5, 5, 9] become [5
        // with type "storyAndPicture", 9], and the rows bind with indices 0 and 1.
        if(artists.size() > 1 && artists.get(0).id == artists.get(1).id){
            //작가, 화가 겸임
            artists.remove(1);
            artists.get(0).artistType = "storyAndPicture";
        }
        int index = 0;
        for (Artist artist : artists) {
            ArtistInfoListItemView artistInfoListItemView = ArtistInfoListItemView_.build(activity);
            artistInfoListItemView.bind(artist, index);
            artistInfoLinearLayout.addView(artistInfoListItemView);
            index++;
        }
    }

    @Click
    protected void cancelButtonClicked() {
        closeFragment();
    }

    @Override
    public String getUriString() {
        return URI_PATTERN;
    }

    /**
     * Asks the host activity to load the given webtoon. dismissAllowingStateLoss still dismisses
     * when the activity's state has already been saved.
     */
    void startViewActivityAndDismissSelf(Webtoon webtoon) {
        ViewActivity_ activity = (ViewActivity_) this.activity;
        activity.load(webtoon.id);

        dismissAllowingStateLoss();
    }

    @Click
    protected void commentMoreimageButtonClicked() {

        // Applies when the text has three or more lines. It lifts the height to WRAP_CONTENT and
        // the line limit to 100, then hides the button. With fewer lines nothing changes.
        if (noticeContentTextView.getLineCount() == 3 || noticeContentTextView.getLineCount() > 3) {

            ViewGroup.LayoutParams noticeContentTextViewParams = noticeContentTextView.getLayoutParams();

            noticeContentTextViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            noticeContentTextView.setLayoutParams(noticeContentTextViewParams);

            noticeContentTextView.setMaxLines(100);
            commentMoreimageButton.setVisibility(View.GONE);

        }
    }

    /**
     * Fades the scroll view out over 500 ms. At the start it disables the cancel button against
     * repeated taps and hides the content, and it dismisses when the fade ends. If setting up the
     * animation throws, it dismisses at once.
     */
    @UiThread
    protected void closeFragment() {
        try {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != cancelButton) {
                        cancelButton.setEnabled(false);
                    }
                    if (null != infoContentLayout) {
                        infoContentLayout.setVisibility(View.GONE);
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
            infoScollView.startAnimation(animation);
        } catch (Exception e) {
            dismissAllowingStateLoss();
            logger.error(e.getMessage());

        }
    }
}
