/*
 * Shows the recommendation count, the average score and the comment count as three buttons and
 * reacts to clicks on them. setEpisode stores the episode and fills the buttons through
 * updateView, which needs bound views, so instances come from createParticipationView through
 * WebtoonPageViewerParticipationView_. A recommend click sends a vote in the background and raises
 * the local count on success. It then refreshes the buttons, shows a toast and may offer a review
 * dialog on the UI thread. Score and comment clicks hand off to the hosting ViewerActivity, and
 * when reading the episode's comment count throws, updateView shows zero and fetches the count in
 * the background.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.dialog.StoreReviewDialog;
import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.Vote;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 웹툰 뷰어의 회차 경계 페이지 영역에 참여하기 버튼을 표현한다.
 */
@EViewGroup(R.layout.viewer_page_participation_view)
public class WebtoonPageViewerParticipationView extends LinearLayout {

    private static final Logger logger = LoggerFactory.getLogger(WebtoonPageViewerParticipationView.class);
    private final Context context;

    /**
     * Indexed by BooleanUtils.toInteger of the vote result, so index 0 holds the failure message
     * and index 1 the success message; the array needs at least two entries.
     */
    @StringArrayRes(R.array.viewer_voteResultMessage)
    protected String[] voteResultMessage;

    @ViewById
    protected Button recommendButton;

    @ViewById
    protected Button scoreButton;

    @ViewById
    protected Button commentButton;

    @ViewById
    protected LinearLayout participationView;

    /**
     * Read by updateView and by the vote callbacks, so it must be set before either runs.
     */
    private Episode episode;

    @Bean
    protected AsyncProcessor asyncProcessor;

    @Bean
    protected PreventMultiClickUtils preventMultiClickUtils;

    public WebtoonPageViewerParticipationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WebtoonPageViewerParticipationView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 회차 세팅
     *
     * @param episode
     */
    public void setEpisode(Episode episode) {
        this.episode = episode;
        updateView();
    }

    @Click
    protected void recommendButtonClicked() {
        preventMultiClickUtils.apply(recommendButton);
        sendRecommend();
    }

    @Click
    protected void scoreButtonClicked() {
        preventMultiClickUtils.apply(scoreButton);
        // Any exception here, including a failed cast when the host is not a ViewerActivity, is
        // only logged.
        try {
            ((ViewerActivity) getContext()).showWebtoonScoreView();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Click
    protected void commentButtonClicked() {
        // No exception is caught here, unlike in the score handler.
        preventMultiClickUtils.apply(commentButton);
        ((ViewerActivity) getContext()).startCommentActivity();
    }

    /**
     * 추천 서버에 전송한다.
     */
    private void sendRecommend() {

        // The background callback first calls TransactionToken.getAndSetCookie and then submits a
        // vote of 1 for this episode; its Boolean result goes to the post-execute callback.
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
                        // On success the count is raised locally so the button shows the new value
                        // without a refetch, for example 41 becomes 42.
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
        // Any failure while creating or showing the dialog is ignored.
        try {
            StoreReviewDialog mCustomDialog = new StoreReviewDialog(getContext());
            mCustomDialog.show();
        } catch (Exception e) {
            // nothing
        }
    }

    public void updateView() {
        String recommendCountString = Integer.toString(episode.voteTarget.voteCount);
        // Rounds the average to one decimal, for example 9.46 becomes "9.5".
        String scoreString = String.format(Locale.KOREAN, "%.1f", episode.webtoon.averageScore);

        String commentString = null;
        try {
            // If reading the total comment count throws, for example when the comment list is
            // absent, the button shows "0" at first and getCommentList replaces it once the count
            // arrives.
            commentString = Long.toString(episode.commentList.totalCommentCount);
        } catch (Exception e) {
            logger.error(e.getMessage());
            getCommentList();
            commentString = "0";
        }

        recommendButton.setText(recommendCountString);
        scoreButton.setText(scoreString);
        commentButton.setText(commentString);

        // Sets the white background again on every redraw.
        blockNightModeBug();
    }

    @Background
    protected void getCommentList() {
        try {
            // Only totalCommentCount is used from the fetched list.
            CommentList commentList = CommentList.findAll(CommentList.ArticleType.webtoon_ep, episode.id, 1, 2, true, CommentList.CommentListSortType.rc);
            updateCommentButtonText(commentList.totalCommentCount);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @UiThread
    protected void updateCommentButtonText(long commentCount) {
        commentButton.setText(Long.toString(commentCount));
    }

    private void blockNightModeBug() {
        participationView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Builds through WebtoonPageViewerParticipationView_ so the layout, buttons and beans are in
     * place before setEpisode calls updateView; the base constructors alone leave the buttons
     * null.
     */
    public static WebtoonPageViewerParticipationView createParticipationView(Context context, Episode episode) {
        WebtoonPageViewerParticipationView episodeView = WebtoonPageViewerParticipationView_.build(context);
        episodeView.setEpisode(episode);
        return episodeView;
    }

    /**
     * Background Bottom 영역 Padding 값 축소
     */
    public void shortenViewBottomPadding() {
        // Takes the root view's own paddings, applies them to participationView and divides the
        // bottom value by five with integer division, for example 50 becomes 10 and 4 becomes 0.
        participationView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() / 5);
    }
}
