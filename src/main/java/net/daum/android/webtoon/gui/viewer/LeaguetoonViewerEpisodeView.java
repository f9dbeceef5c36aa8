/*
 * Shows the recommend and share buttons under a leaguetoon episode and sends a recommendation
 * vote. setEpisode stores the episode and draws the button label from voteTarget.voteCount. The
 * recommend button runs Vote.suggest as a background task via AsyncProcessor. On success the local
 * count is raised, and updateRecommendCount redraws the label, may open a store review dialog and
 * shows a result toast. The share button hands the episode title, share URL and id to ShareUtils.
 * LeaguetoonViewerEpisodeView_ fills the views, message array and helper beans, so instances come
 * from createEpisodeView.
 */
package net.daum.android.webtoon.gui.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.dialog.StoreReviewDialog;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.Vote;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ShareUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.apache.commons.lang3.BooleanUtils;

@EViewGroup(R.layout.viewer_episode)
public class LeaguetoonViewerEpisodeView extends LinearLayout {
    private final Context context;
    private LeaguetoonEpisode episode;

    @ViewById
    protected Button recommendButton;
    @ViewById
    protected Button shareButton;
    @ViewById
    protected LinearLayout episodeViewLayer;

    /**
     * Indexed by success: entry 0 is for failure and entry 1 for success, so the array needs at
     * least two items.
     */
    @StringArrayRes(R.array.viewer_voteResultMessage)
    protected String[] voteResultMessage;

    @Bean
    protected AsyncProcessor asyncProcessor;
    @Bean
    protected ShareUtils shareUtils;
    @Bean
    protected PreventMultiClickUtils preventMultiClickUtils;

    public LeaguetoonViewerEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LeaguetoonViewerEpisodeView(Context context) {
        super(context);
        this.context = context;
    }

    public void setEpisode(LeaguetoonEpisode episode) {
        this.episode = episode;
        updateView();
    }

    /**
     * Passes the share button to preventMultiClickUtils first, and the context must be an
     * Activity. The share text is the full title, a hyphen, then the share URL.
     */
    @Click
    protected void shareButtonClicked() {
        preventMultiClickUtils.apply(shareButton);
        shareUtils.shareLeaguetoonPageAndWriteCount((Activity) this.getContext(), this.getContext().getString(R.string
                .common_shareWebtoonTitle_text), episode.getFullTitle() + "-" + episode.getShareUrl(), episode.id);
    }

    @Click
    protected void recommendButtonClicked() {
        sendRecommend();
    }

    /**
     * Sets the token cookie, then suggests the episode with the value 1 in the background. The
     * context must be a FragmentActivity.
     */
    private void sendRecommend() {
        asyncProcessor.run((FragmentActivity) context, true, false, new AsyncProcessor
                .DoInBackgroundCallback<Boolean>() {
            @Override
            public Boolean doSomethingWhenCalledBack(Object... parameters) throws Throwable {
                TransactionToken.getAndSetCookie();
                return Vote.suggest(episode, 1);
            }
        }, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
            @Override
            public void doSomethingWhenCalledBack(
                    AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean isSuccess, Throwable
                    lastOccurredException) {
                // Raises the count only on success and before the redraw, so the label shows the
                // new total.
                if (isSuccess) episode.voteTarget.voteCount++;
                updateRecommendCount(isSuccess);
            }
        }, null, null, null, null, new Object());

    }

    /**
     * On success it redraws and offers the review dialog when WebtoonApplication.isReviewWrited is
     * false. The toast is shown in both cases. The subclass runs this on the UI thread.
     */
    @UiThread
    protected void updateRecommendCount(boolean isSuccess) {
        if (isSuccess) {
            updateView();
            if (!WebtoonApplication.isReviewWrited) {
                showReviewView();
            }
        }
        // BooleanUtils.toInteger maps true to 1 and false to 0.
        CustomToastUtils.showAtMiddle(context, voteResultMessage[BooleanUtils.toInteger(isSuccess)]);
    }

    private void showReviewView() {
        try {
            StoreReviewDialog mCustomDialog = new StoreReviewDialog(getContext());
            mCustomDialog.show();
        } catch (Exception e) {
            // failures to show the review dialog are ignored
        }
    }

    /**
     * Needs the episode and its voteTarget set and the views bound. Only the count digits are
     * coloured: a voteCount of 42 gives "42 " plus the label, with the span covering 0 to 2.
     * SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either edge take the colour.
     */
    public void updateView() {
        String recommendCountString = Integer.toString(episode.voteTarget.voteCount);
        String recommendButtonTitleString = (recommendCountString + " " + getResources().getString(R.string
                .viewer_recommendButton_text));

        SpannableStringBuilder recommendButtonText = new SpannableStringBuilder(recommendButtonTitleString);
        ForegroundColorSpan recommendCountColorSpan = new ForegroundColorSpan(Color.rgb(226, 57, 69));
        recommendButtonText.setSpan(recommendCountColorSpan, 0, recommendCountString.length(), Spanned
                .SPAN_INCLUSIVE_INCLUSIVE);

        recommendButton.setText(recommendButtonText);

        blockNightModeBug();
    }

    private void blockNightModeBug() {
        episodeViewLayer.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

    /**
     * build must come first, since setEpisode draws into bound views.
     */
    public static LeaguetoonViewerEpisodeView createEpisodeView(Context context, LeaguetoonEpisode episode) {
        LeaguetoonViewerEpisodeView episodeView = LeaguetoonViewerEpisodeView_.build(context);
        episodeView.setEpisode(episode);
        return episodeView;
    }

    /**
     * Takes this outer view's padding, not the inner layer's, and cuts the bottom to a fifth by
     * integer division: 50 becomes 10, and 4 becomes 0.
     */
    public void shortenViewBottomPadding() {
        episodeViewLayer.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() / 5);
    }
}
