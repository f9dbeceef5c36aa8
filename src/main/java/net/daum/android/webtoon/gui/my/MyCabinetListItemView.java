/*
 * Shows one saved cabinet entry, either a webtoon or a leaguetoon, as a list row and toggles push
 * notifications for it. bind stores the cabinet and adapter position, picks a branch by
 * cabinetType, fills in title, score, rating, artists, thumbnail and badges, and records the
 * target id and type that the push button later uses. pushButtonClicked first requires login; when
 * the cabinet notification setting is off it only shows a dialog that turns the setting on and
 * registers push. Otherwise it sends a create or remove request in the background, re-reads the
 * cabinet, writes the resulting state into the bound cabinet and the fragment's adapter item, and
 * redraws the button through setCabinetAndPushButton. The constructor requires a MyActivity
 * context.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.service.PushService;
import net.daum.android.webtoon.util.ContentDescriptionUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.my_cabinet_list_item_view)
public class MyCabinetListItemView extends RelativeLayout  implements ItemViewBinder<Cabinet> {

    private final static Logger logger = LoggerFactory.getLogger(MyCabinetListItemView.class);

    /**
     * Created on the thread that builds the view and handed to the confirm dialog's show call.
     */
    private final Handler handler = new Handler();
    private final MyActivity activity;
    /**
     * Looked up once, by tag, in the constructor; after a successful push toggle its adapter item
     * receives the new state.
     */
    private final MyCabinetFragment myCabinetFragment;
    @Pref
    protected GlobalSettings_ settings;
    @ViewById
    protected RelativeLayout myListItemViewLayout;
    @ViewById
    protected ImageView webtoonUpImageView;
    @ViewById
    protected ImageView leagueImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected ImageView adultlImageView;
    @ViewById
    protected TextView artistsTextView;
    @ViewById
    protected RatingBar ratingBar;
    @ViewById
    protected TextView scoreTextView;
    @ViewById
    protected ImageView thumbnailImageView;
    @Bean
    protected DaumLoginListener daumLoginListener;
    @Bean
    protected AsyncProcessor asyncProcessor;
    @ViewById
    protected ImageView webtoonFinishYnImageView;
    @ViewById
    protected Button pushButton;
    @Bean
    protected PushService pushService;
    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;
    @DrawableRes
    protected Drawable night_bg_toon_list_background;
    @DrawableRes
    protected Drawable ico_season_finish;
    @DrawableRes
    protected Drawable ico_toon_up;
    @DrawableRes
    protected Drawable night_ico_toon_up;
    @ColorRes
    protected int night_list_item_view_text_color;
    @DrawableRes
    protected Drawable btn_home_alarm_press;
    @DrawableRes
    protected Drawable btn_home_alarm_normal;
    @DrawableRes
    protected Drawable ico_season_end;
    /**
     * cabinetTargetId and cabinetType are set by bind and read when the push button is clicked;
     * before any bind the type defaults to "webtoon".
     */
    private long cabinetTargetId;
    private String cabinetType = "webtoon";
    private Cabinet currentCabinet;
    /**
     * Adapter index from the last bind, used to write the push state back into the adapter's item.
     */
    private int position;

    public MyCabinetListItemView(Context context) {
        super(context);
        // The cast throws ClassCastException for any context that is not a MyActivity.
        activity = (MyActivity) context;
        myCabinetFragment = (MyCabinetFragment) activity.getSupportFragmentManager().findFragmentByTag("MyCabinetFragment");
    }

    /**
     * bind calls this only while the night-mode setting is on.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(myListItemViewLayout, night_bg_toon_list_background);
        titleTextView.setTextColor(night_list_item_view_text_color);
    }

    @Click
    protected void pushButtonClicked() {
        // 중복 클릭 방지
        reventMultiClickUtils.apply(pushButton);

        // Stops when the call returns false, so nothing below runs for a user who is not logged
        // in.
        if (!LoginFormUtils.isLoggedInOrShow(activity, daumLoginListener, true)) { return; }

        // 푸시 등록 공지
        if(!settings.sendingCabinetNotification().get()) {

            // Passed as the dialog's title.
            final String emptyText = "";
            String message = activity.getString(R.string.view_push_setting_on_notice);

            ConfirmAndCancelButtonsDialogFragment.show(handler, activity.getSupportFragmentManager(), emptyText, message, null, new DialogButtonClickedCallback() {
                @Override
                public void doSomethingWhenButtonClicked() {
                // 푸시 등록 설정
                settings.edit()
                        .sendingCabinetNotification().put(true)
                        .apply();

                    // This branch saves the setting and registers push, but does not toggle this
                    // row's push state.
                    pushService.registNotificationAndPushStateToServer();
                }
            }, null, null);
        } else {
            // Toggles the server-side push state from the last known state. A null cabinet counts
            // as off, so push is created.
            // The bound item is captured here so a rebind during the request does not change it.
            final long targetId = cabinetTargetId;
            final String targetType = cabinetType;
            final Cabinet targetCabinet = currentCabinet;
            final int targetPosition = position;
            // A one-element array lets the background callback pass the resulting state to the
            // post-execute callback, because anonymous classes may only capture effectively final
            // locals.
            final String[] pushState = new String[1];
            asyncProcessor.run(activity, true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                @Override
                public Boolean doSomethingWhenCalledBack(Object... parameters) throws Throwable {
                    boolean response = false;

                    // Runs before any create, remove or find request in this callback.
                    TransactionToken.getAndSetCookie();

                    if(targetCabinet == null) {
                        if("webtoon".equals(targetType)) {
                            response = Cabinet.pushCreate(targetId);
                        } else {
                            response = Cabinet.leaguetoonPushCreate(targetId);
                        }
                    } else {
                        // Only the exact value "off" leads to create; any other value, null
                        // included, leads to remove. Example: a leaguetoon whose state is "on"
                        // calls leaguetoonPushRemove.
                        if("off".equals(targetCabinet.androidPushOnOff)) {
                            if("webtoon".equals(targetType)) {
                                response = Cabinet.pushCreate(targetId);
                            } else {
                                response = Cabinet.leaguetoonPushCreate(targetId);
                            }
                        } else {
                            if("webtoon".equals(targetType)) {
                                response = Cabinet.pushRemove(targetId);
                            } else {
                                response = Cabinet.leaguetoonPushRemove(targetId);
                            }
                        }
                    }

                    // The expected state after the toggle: null cabinet or "off" gives "on",
                    // everything else gives "off". It is set whatever the request returned, and it
                    // stays in place if the re-read below throws.
                    pushState[0] = (targetCabinet == null || "off".equals(targetCabinet.androidPushOnOff)) ? "on" : "off";

                    // Re-reads the cabinet to get the state the server now holds. On
                    // WebtoonException only a log is written, and the toggled state is assumed.
                    try {
                        Cabinet found;
                        if("webtoon".equals(targetType)) {
                            found = Cabinet.findByWebtoonId(targetId);
                        } else {
                            found = Cabinet.findByLeaguetoonId(targetId);
                        }
                        // A null result clears the state, so the post-execute step writes nothing;
                        // any value other than "on" is stored as "off".
                        pushState[0] = found == null ? null : ("on".equals(found.androidPushOnOff) ? "on" : "off");

                    } catch(WebtoonException we) {
                        logger.error(we.getMessage());
                    }

                    // Only the create or remove result is returned; the re-read has no effect on
                    // it.
                    return response;
                }
            }, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                @Override
                public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean result,
                        Throwable lastOccurredException) {
                    // A false result shows only the failure toast before the button is redrawn.
                    if(result) {
                        if(pushState[0] != null) {
                            // The identity check writes into currentCabinet only while this row is
                            // still bound to the same object it held at click time; a row rebound
                            // to another cabinet is left untouched.
                            if(currentCabinet != null && currentCabinet == targetCabinet) {
                                currentCabinet.androidPushOnOff = pushState[0];
                            }
                            if("on".equals(pushState[0])) {
                                // Writes the new state into the adapter item at the position
                                // bound when clicked, so a later rebind of this row shows it.
                                myCabinetFragment.myCabinetListItemAdapter.getItem(targetPosition).androidPushOnOff = "on";
                                CustomToastUtils.showAtBottom(activity, R.string.view_push_insert_notice);
                            } else {
                                myCabinetFragment.myCabinetListItemAdapter.getItem(targetPosition).androidPushOnOff = "off";
                                CustomToastUtils.showAtBottom(activity, R.string.view_push_delete_notice);
                            }
                        }
                        // Redraws the button from currentCabinet, which now carries the new state
                        // when the identity check passed.
                        setCabinetAndPushButton();
                    } else {
                        CustomToastUtils.showAtBottom(activity, R.string.view_push_fail_notice);
                    }

                    setCabinetAndPushButton();
                }
            }, null, null, null, null, new Object());
        }
    }

    @UiThread
    protected void setCabinetAndPushButton() {
        // Any exception while redrawing is logged and swallowed, leaving the button as it was.
        try {
            // No cabinet counts as off; among bound cabinets, only the exact value "on" shows the
            // pressed icon.
            if(currentCabinet == null) {
                ViewCompatUtils.setBackground(pushButton, btn_home_alarm_normal);
                pushButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(activity, R.string.view_pushButton_contentDescription));
            } else {
                if("on".equals(currentCabinet.androidPushOnOff)) {
                    ViewCompatUtils.setBackground(pushButton, btn_home_alarm_press);
                    pushButton.setContentDescription(ContentDescriptionUtils.returnOnStateDescription(activity, R.string.view_pushButton_contentDescription));
                } else {
                    ViewCompatUtils.setBackground(pushButton, btn_home_alarm_normal);
                    pushButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(activity, R.string.view_pushButton_contentDescription));
                }
            }
        } catch(Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void bind(Cabinet cabinet, int position) {

        // Such input returns at once, so the row keeps the data, position and target of its
        // previous bind.
        if(cabinet == null || (cabinet.webtoon == null && cabinet.leaguetoon == null)) return;

        // Position and cabinet are stored before drawing so that a later push click uses this
        // item.
        this.position = position;

        currentCabinet = cabinet;

        setCabinetAndPushButton();


        if(settings.usingNightMode().get()) {
            setNightMode();
        }

        // Any cabinetType other than "webtoon" takes the leaguetoon branch.
        if("webtoon".equals(cabinet.cabinetType)) {    // 웹툰

            cabinetTargetId = cabinet.webtoon.id;
            cabinetType = "webtoon";

            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(cabinet.webtoon.getAppThumbnailImageUrl(), ThumnailUrlUtils.Size._237x137), thumbnailImageView);

            leagueImageView.setVisibility(GONE);

            titleTextView.setText(cabinet.webtoon.title);
            // String.format uses the default locale and rounds to one decimal: 8.76 becomes "8.8".
            scoreTextView.setText(String.format("%.1f", cabinet.webtoon.averageScore));
            artistsTextView.setText(Artist.joinArtistsPenName(cabinet.webtoon.cartoon.artists));

            // INVISIBLE hides rating and score while keeping their space in the layout.
            if(cabinet.webtoon.isMultiToon()) {
                ratingBar.setVisibility(INVISIBLE);
                scoreTextView.setVisibility(INVISIBLE);
            } else {
                ratingBar.setVisibility(VISIBLE);
                scoreTextView.setVisibility(VISIBLE);
                // The score is floored, then halved for the star bar: 8.76 gives 8 and 4.0 stars,
                // and 9.9 gives 9 and 4.5 stars.
                ratingBar.setRating((float) (Math.floor(cabinet.webtoon.averageScore) / 2));
                ratingBar.setFocusable(false);
            }

            // The adult badge appears only when ageGrade is exactly 19.
            if(cabinet.webtoon.ageGrade == 19) {
                adultlImageView.setVisibility(VISIBLE);
            } else {
                adultlImageView.setVisibility(INVISIBLE);
            }

            // The up badge needs a latest episode that reports isUp; night mode picks the night
            // icon.
            if(cabinet.webtoon.latestWebtoonEpisode != null) {
                if(cabinet.webtoon.latestWebtoonEpisode.isUp()) {
                    if(settings.usingNightMode().get()) {
                        ViewCompatUtils.setBackground(webtoonUpImageView, night_ico_toon_up);
                    } else {
                        ViewCompatUtils.setBackground(webtoonUpImageView, ico_toon_up);
                    }
                    webtoonUpImageView.setVisibility(VISIBLE);
                } else {
                    webtoonUpImageView.setVisibility(GONE);
                }
            } else {
                webtoonUpImageView.setVisibility(GONE);
            }

            // Season-finish is tested first, so it wins when a webtoon is also finished.
            if(cabinet.webtoon.isSeasonFinish()) {
                ViewCompatUtils.setBackground(webtoonFinishYnImageView, ico_season_finish);
                webtoonFinishYnImageView.setVisibility(VISIBLE);
            } else if(cabinet.webtoon.isFinish()) {    // 완결
                ViewCompatUtils.setBackground(webtoonFinishYnImageView, ico_season_end);
                webtoonFinishYnImageView.setVisibility(VISIBLE);
            } else {
                webtoonFinishYnImageView.setVisibility(GONE);
            }

        } else {
            // 리그툰
            cabinetTargetId = cabinet.leaguetoon.id;
            cabinetType = "leaguetoon";
            // The leaguetoon thumbnail comes from its image url, scaled to the same size as
            // webtoon thumbnails.
            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(cabinet.leaguetoon.image.url, ThumnailUrlUtils.Size._237x137), thumbnailImageView);

            leagueImageView.setVisibility(VISIBLE);

            titleTextView.setText(cabinet.leaguetoon.title);
            scoreTextView.setText(String.format("%.1f", cabinet.leaguetoon.averageScore));
            artistsTextView.setText(Artist.joinArtistsPenName(cabinet.leaguetoon.cartoon.artists));

            // Leaguetoons always show rating and score, and never the adult badge.
            ratingBar.setVisibility(VISIBLE);
            scoreTextView.setVisibility(VISIBLE);
            ratingBar.setRating((float) (Math.floor(cabinet.leaguetoon.averageScore) / 2));
            ratingBar.setFocusable(false);

            adultlImageView.setVisibility(INVISIBLE);

            if(cabinet.leaguetoon.latestLeaguetoonEpisode != null) {
                // Once an episode exists, isUp is asked of the leaguetoon itself rather than of
                // the episode.
                if(cabinet.leaguetoon.isUp()) {
                    if(settings.usingNightMode().get()) {
                        ViewCompatUtils.setBackground(webtoonUpImageView, night_ico_toon_up);
                    } else {
                        ViewCompatUtils.setBackground(webtoonUpImageView, ico_toon_up);
                    }
                    webtoonUpImageView.setVisibility(VISIBLE);
                } else {
                    webtoonUpImageView.setVisibility(GONE);
                }
            } else {
                webtoonUpImageView.setVisibility(GONE);
            }

            // The same precedence as for webtoons: season-finish before finished.
            if(cabinet.leaguetoon.isSeasonFinish()) {
                ViewCompatUtils.setBackground(webtoonFinishYnImageView, ico_season_finish);
                webtoonFinishYnImageView.setVisibility(VISIBLE);
            } else if(cabinet.leaguetoon.isFinished()) {    // 완결
                ViewCompatUtils.setBackground(webtoonFinishYnImageView, ico_season_end);
                webtoonFinishYnImageView.setVisibility(VISIBLE);
            } else {
                webtoonFinishYnImageView.setVisibility(GONE);
            }

        }

    }

}
