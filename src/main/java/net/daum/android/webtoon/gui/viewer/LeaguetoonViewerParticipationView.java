/*
 * A LinearLayout bar whose three buttons show an episode's recommendation count, average score and
 * comment count. The LeaguetoonViewerParticipationView_ subclass inflates it, fills the annotated
 * fields and binds the click handlers. Tapping recommend sends a vote in the background; on
 * success the local count is bumped, the labels refresh and a store-review dialog may open, and a
 * toast picked by the result appears either way. The score and comment taps cast the host context
 * to ViewerActivity and delegate to it. updateView reads the episode, so setLeaguetoonEpisode must
 * come first, and createParticipationView does both in order.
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
import net.daum.android.webtoon.model.LeaguetoonEpisode;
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
public class LeaguetoonViewerParticipationView extends LinearLayout {
    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonViewerParticipationView.class);
   /**
    * Kept from the constructor; sendRecommend casts it to FragmentActivity and the result toast is
    * shown with it.
    */
   private final Context context;

    @Bean
    protected AsyncProcessor asyncProcessor;
    @Bean
    protected PreventMultiClickUtils preventMultiClickUtils;

    /**
     * Indexed by BooleanUtils.toInteger(result), so entry 0 is the failure message and entry 1 the
     * success message.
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
     * Null until setLeaguetoonEpisode is called.
     */
    private LeaguetoonEpisode leaguetoonEpisode;

    public LeaguetoonViewerParticipationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LeaguetoonViewerParticipationView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * The labels are refreshed at once, so the buttons must already be bound when this is called.
     */
    public void setLeaguetoonEpisode(LeaguetoonEpisode leaguetoonEpisode) {
        this.leaguetoonEpisode = leaguetoonEpisode;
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
                // The cast assumes the host context is a ViewerActivity; any exception here, a
                // failed cast included, is logged and dropped.
                ViewerActivity viewerActivity = (ViewerActivity) this.getContext();
                viewerActivity.showLeaguetoonScoreView();
            } catch (Exception ex) {
                logger.error(ex.getMessage());
            }

    }

    @Click
    protected void commentButtonClicked() {

        preventMultiClickUtils.apply(commentButton);
            //Context에서 CommentActivity를 호출  
            ViewerActivity viewerActivity = (ViewerActivity) this.getContext();
            viewerActivity.startCommentActivity();
    }

    private void sendRecommend() {

      // The vote runs off the UI thread: the transaction cookie is fetched first, then
      // Vote.suggest is called with the episode and 1, and its Boolean result reaches the
      // post-execute callback.
      asyncProcessor.run((FragmentActivity) context, true, false,
                new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                    @Override
                    public Boolean doSomethingWhenCalledBack(
                            Object... params) throws Throwable {
                        TransactionToken.getAndSetCookie();
                        return Vote.suggest(leaguetoonEpisode, 1);
                    }
                },
                null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean result, Throwable occurredException) {
                        // Only a successful vote bumps the local count, so updateView can show the
                        // new total without refetching; the result is passed on either way.
                        if (result == true) {
                            leaguetoonEpisode.voteTarget.voteCount++;
                        }
                        updateRecommendCount(result);
                    }
                },
                null,
                null,
                null,
                null,
                new Object());
    }

        /**
         * LeaguetoonViewerParticipationView_ overrides this to run on the UI thread. On success
         * the labels refresh and the review dialog is offered if WebtoonApplication.isReviewWrited
         * is false; the toast always appears.
         */
        @UiThread
        protected void updateRecommendCount(boolean result) {

        if (result) {
            updateView();
            if (!WebtoonApplication.isReviewWrited) {
                showReviewView();
            }
        }

        CustomToastUtils.showAtMiddle(context, voteResultMessage[BooleanUtils.toInteger(result)]);
    }

    private void showReviewView() {
        try {
            // Any failure while building or showing the dialog is ignored.
            StoreReviewDialog mCustomDialog = new StoreReviewDialog(getContext());
            mCustomDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Each label falls back to "0" if reading its value throws. For example, a null voteTarget is
     * caught and logged and the recommend button shows "0". The score is formatted to one decimal
     * place, so 3.46 shows as "3.5".
     */
    public void updateView() {
        String recommendCount;
        try {
            recommendCount = Integer.toString(leaguetoonEpisode.voteTarget.voteCount);
        } catch (Exception ex) {
            recommendCount = "0";
            logger.error(ex.getMessage());
        }

        String score;
        try {
            score = String.format(Locale.KOREAN, "%.1f", leaguetoonEpisode.leaguetoon.averageScore);
        } catch (Exception ex) {
            score = "0";
            logger.error(ex.getMessage());
        }

        String commentCount;
        try {
            commentCount = Long.toString(leaguetoonEpisode.commentList.totalCommentCount);
        } catch (Exception ex) {
            commentCount = "0";
            logger.error(ex.getMessage());
        }

        recommendButton.setText(recommendCount);
        scoreButton.setText(score);
        commentButton.setText(commentCount);
        // The background is reset to a fixed colour after every refresh.
        blockNightModeBug();
    }

    private void blockNightModeBug() {
        participationView.setBackgroundColor(Color.parseColor("#EFEFEF"));
    }

   public static LeaguetoonViewerParticipationView createParticipationView(Context context, LeaguetoonEpisode leaguetoonEpisode) {
        // The instance is built through LeaguetoonViewerParticipationView_ so its fields are
        // injected and its layout inflated before setLeaguetoonEpisode calls updateView.
        LeaguetoonViewerParticipationView leaguetoonViewerParticipationView = LeaguetoonViewerParticipationView_.build(context);
        leaguetoonViewerParticipationView.setLeaguetoonEpisode(leaguetoonEpisode);
        return leaguetoonViewerParticipationView;
    }

    public void shortenViewBottomPadding() {
        // Sides are copied from this view's own padding but applied to the inner
        // participationView. The bottom uses integer division, so 50 becomes 10 and 4 becomes 0.
        participationView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() / 5);
    }
}
