/*
 * Older version of the episode boundary panel, marked deprecated, with a recommend button and a
 * share button. As in the participation view, setEpisode stores the episode and updateView draws
 * the count, so instances should come from createEpisodeView through WebtoonViewerEpisodeView_,
 * which binds views and beans. A recommend click votes in the background, raises the local count
 * on success, then refreshes, shows a toast and may offer a review dialog on the UI thread. The
 * share click passes a title, the episode's title and link, and its id to ShareUtils.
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
import net.daum.android.webtoon.model.Episode;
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

/**
 * 웹툰 뷰어의 회차 경계 페이지 영역을 표현한다.
 */
@Deprecated
@EViewGroup(R.layout.viewer_episode)
public class WebtoonViewerEpisodeView extends LinearLayout {

    private final Context context;

    /**
     * Indexed by BooleanUtils.toInteger of the vote result: 0 for the failure message, 1 for the
     * success message.
     */
    @StringArrayRes(R.array.viewer_voteResultMessage)
    protected String[] voteResultMessage;

    @ViewById
    protected Button recommendButton;
    @ViewById
    protected LinearLayout episodeViewLayer;
    @ViewById
    protected Button shareButton;

    /**
     * Must be set through setEpisode before updateView or any click handler runs, since all of
     * them read it.
     */
    private Episode episode;

    @Bean
    protected ShareUtils shareUtils;
    @Bean
    protected AsyncProcessor asyncProcessor;
    @Bean
    protected PreventMultiClickUtils preventMultiClickUtils;

    public WebtoonViewerEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WebtoonViewerEpisodeView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 회차를 세팅-
     *
     * @param episode
     */
    public void setEpisode(Episode episode) {
        this.episode = episode;
        updateView();
    }

    @Click
    protected void shareButtonClicked() {
        preventMultiClickUtils.apply(shareButton);
        // The shared text joins the full title and the share URL with a dash, and the episode id
        // goes along with it.
        shareUtils.sharePageAndWriteCount((Activity) getContext(), getContext().getString(R.string.common_shareWebtoonTitle_text), episode.getFullTitle() + "-" + episode.getShareUrl(), episode.id);
    }

    @Click
    protected void recommendButtonClicked() {
        // Unlike the share handler, this sends the vote without calling preventMultiClickUtils
        // first.
        sendRecommend();
    }

    /**
     * 추천 서버에 전송한다.
     */
    private void sendRecommend() {

        // The background callback first calls TransactionToken.getAndSetCookie and then submits a
        // vote of 1; the post-execute callback receives the Boolean outcome.
        asyncProcessor.run((FragmentActivity) context, true, false,
                new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                    @Override
                    public Boolean doSomethingWhenCalledBack(Object... objects) throws Throwable {
                        TransactionToken.getAndSetCookie();
                        return Vote.suggest(episode, 1);
                    }
                }, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> process, Boolean result, Throwable lastOccurredException) {
                        // On success the count is raised locally so the redraw shows it, for
                        // example 41 becomes 42.
                        if (result) {
                            episode.voteTarget.voteCount++;
                        }
                        updateRecommendCount(result);
                    }
                }, null, null, null, null, new Object());
    }

    @UiThread
    protected void updateRecommendCount(boolean isValid) {
        if (isValid) {
            updateView();
            if (!WebtoonApplication.isReviewWrited) {
                showReviewView();
            }
        }

        CustomToastUtils.showAtMiddle(context, voteResultMessage[BooleanUtils.toInteger(isValid)]);
    }

    private void showReviewView() {
        // Failures while creating or showing the dialog are ignored.
        try {
            StoreReviewDialog mCustomDialog = new StoreReviewDialog(getContext());
            mCustomDialog.show();
        } catch (Exception e) {
            // nothing
        }
    }

    public void updateView() {
        String recommendCountString = Integer.toString(episode.voteTarget.voteCount);
        // The label is the count, a space and the recommend text resource.
        String buttonText = recommendCountString + " " + getResources().getString(R.string.viewer_recommendButton_text);

        SpannableStringBuilder styledText = new SpannableStringBuilder(buttonText);
        int pink = Color.rgb(226, 57, 69);
        ForegroundColorSpan pinkSpan = new ForegroundColorSpan(pink);
        // Colors only the digits: for a count of 42 the span covers characters 0 to 2, and the
        // label after the space keeps the default color.
        styledText.setSpan(pinkSpan, 0, recommendCountString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        recommendButton.setText(styledText);

        blockNightModeBug();
    }

    private void blockNightModeBug() {
        // Sets the panel background to the platform white on every redraw.
        episodeViewLayer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
    }

    public static WebtoonViewerEpisodeView createEpisodeView(Context context, Episode episode) {
        // Built through WebtoonViewerEpisodeView_ so the views exist before setEpisode calls
        // updateView.
        WebtoonViewerEpisodeView episodeView = WebtoonViewerEpisodeView_.build(context);
        episodeView.setEpisode(episode);
        return episodeView;
    }

    /**
     * Background Bottom 영역 Padding 값 축소
     */
    public void shortenViewBottomPadding() {
        // Applies the root view's paddings to episodeViewLayer with the bottom cut to a fifth by
        // integer division, for example 50 becomes 10.
        episodeViewLayer.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() / 5);
    }
}
