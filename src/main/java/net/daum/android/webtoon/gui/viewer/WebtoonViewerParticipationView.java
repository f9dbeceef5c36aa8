/*
 * Shows an episode's recommendation count, average score and comment count on three buttons under
 * a viewer page, and turns taps on them into actions. setEpisode stores the episode and refreshes
 * the labels. A recommend tap runs the vote on a background worker and bumps the local count on
 * success. It then refreshes the labels, shows a toast and may open a review dialog on the UI
 * thread. Score and comment taps hand off to the hosting ViewerActivity. The buttons are bound
 * only after inflation, so setEpisode and updateView need an inflated instance, as
 * createParticipationView provides.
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
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.Vote;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.viewer_participation_view)
public class WebtoonViewerParticipationView extends LinearLayout {

    private static final Logger logger = LoggerFactory.getLogger(WebtoonViewerParticipationView.class);

    /**
     * Kept apart from getContext() because sendRecommend casts it to FragmentActivity and the
     * toast uses it, so the view has to be built with a FragmentActivity context.
     */
    private final Context context;

    public WebtoonViewerParticipationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WebtoonViewerParticipationView(Context context) {
        super(context);
        this.context = context;
    }

    @Bean protected AsyncProcessor asyncProcessor;
    @Bean protected PreventMultiClickUtils preventMultiClickUtils;

    @ViewById protected Button recommendButton;
    @ViewById protected Button scoreButton;
    @ViewById protected Button commentButton;
    @ViewById protected LinearLayout participationView;

    /**
     * Indexed by vote outcome: index 0 holds the failure message and index 1 the success message.
     */
    @StringArrayRes(R.array.viewer_voteResultMessage) protected String[] voteResultMessage;

    private Episode episode;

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
        try {
            // The cast throws when the host is not a ViewerActivity; here the exception is caught
            // and only logged, while commentButtonClicked lets it propagate.
            ViewerActivity viewerActivity = (ViewerActivity)getContext();
            viewerActivity.showWebtoonScoreView();
        }catch(Exception e){
            logger.error(e.getMessage());
        }
    }

    @Click
    protected void commentButtonClicked() {
        preventMultiClickUtils.apply(commentButton);
        ViewerActivity viewerActivity = (ViewerActivity)getContext();
        viewerActivity.startCommentActivity();
    }

    private void sendRecommend() {
        // The background step sets the transaction-token cookie and then submits a vote of 1 for
        // the episode. The Boolean it returns reaches the post-execute callback, which updates the
        // count and hands off to updateRecommendCount.
        asyncProcessor.run(((FragmentActivity)context), true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {

            @Override
            public Boolean doSomethingWhenCalledBack(Object... params) throws Throwable {
                TransactionToken.getAndSetCookie();
                return Vote.suggest(episode, 1);
            }
        }, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {

            @Override
            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> task, Boolean result, Throwable handledThrowable) {
                // Only a successful vote increments the cached count, so updateView can show the
                // new total without reloading the episode, e.g. 41 becomes 42.
                if(result) {
                    episode.voteTarget.voteCount++;
                }
                updateRecommendCount(result);
            }
        }, null, null, null, null, new Object());
    }

    @UiThread
    protected void updateRecommendCount(boolean isValid) {
        if(isValid){
            updateView();
            //추천 버튼을 눌렀기 때문에 조건체크를 해서 Dialog를 띄워준다.
            if(!WebtoonApplication.isReviewWrited) {
                showReviewView();
            }
        }
        // BooleanUtils.toInteger maps false to 0 and true to 1 to pick the failure or success
        // message; the toast appears whether or not the vote worked.
        CustomToastUtils.showAtMiddle(context, voteResultMessage[BooleanUtils.toInteger(isValid)]);
    }

    private void showReviewView(){
        try{
            StoreReviewDialog mCustomDialog = new StoreReviewDialog(getContext());
            mCustomDialog.show();
        }catch(Exception ignore) {}
    }

    public void updateView() {
        String recommendCount;
        try {
            // Each value is read in its own try block, so a null episode or a missing nested
            // object turns only that label into "0" and the other labels still render.
            recommendCount = Integer.toString(episode.voteTarget.voteCount);
        } catch (Exception e) {
            recommendCount = "0";
            logger.error(e.getMessage());
        }

        String averageScore;
        try {
            // Uses one decimal place and a fixed locale, e.g. 8.46 becomes "8.5".
            averageScore = String.format(Locale.KOREAN, "%.1f", episode.webtoon.averageScore);
        } catch (Exception e) {
            averageScore = "0";
            logger.error(e.getMessage());
        }

        String commentCount;
        try {
            commentCount = Long.toString(episode.commentList.totalCommentCount);
        } catch (Exception e) {
            logger.error(e.getMessage());
            commentCount = "0";
        }

        recommendButton.setText(recommendCount);
        scoreButton.setText(averageScore);
        commentButton.setText(commentCount);
        blockNightModeBug();
    }

    @UiThread
    protected void updateCommentButtonText(long totalCommentCount) {
        commentButton.setText(Long.toString(totalCommentCount));
    }

    private void blockNightModeBug() {
        //배경색을 고정해 야간 모드 버그를 막는다.
        this.participationView.setBackgroundColor(Color.parseColor("#ECECEC"));
    }

    public static WebtoonViewerParticipationView createParticipationView(Context context, Episode episode) {
        // build inflates the layout and binds the buttons before setEpisode runs, so updateView
        // finds non-null views.
        WebtoonViewerParticipationView webtoonViewerParticipationView = WebtoonViewerParticipationView_.build(context);
        webtoonViewerParticipationView.setEpisode(episode);
        return webtoonViewerParticipationView;
    }

    public void shortenViewBottomPadding() {
        // Copies this view's own left, top and right padding to the inner layout and gives it a
        // fifth of the bottom padding by integer division, e.g. 48 becomes 9.
        participationView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() / 5);
    }
}
