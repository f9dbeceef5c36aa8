/*
 * Shows the league webtoon list in one of three orders picked by toggle buttons, with a side
 * banner ad, an optional ranking header and a panel for signing up to ranking push alerts. Each
 * load() requests the banner, fetches toons for the current orderByForLeague through
 * AsyncProcessor and refills the shared ArrayAdapter, and appends one native ad when the
 * ValuePotion setting is on. In Ranking order it also fetches the ranking schedule into
 * leagueRankingInfo, whose id the push button then uses to look up, create or remove the user's
 * LeagueRankingCabinet. Call order matters: onCreate builds the adapter and the detached header,
 * afterViewsCalled fills leagueButtons, and onActivityCreated then attaches the header holder and
 * adapter and syncs the buttons.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.ad.Ad;
import com.valuepotion.sdk.ad.AdRequestOptions;

import java.util.ArrayList;
import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayout;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayoutDirection;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.view.LeaguetoonViewActivity_;
import net.daum.android.webtoon.model.AdLeagueRankingtoon;
import net.daum.android.webtoon.model.AdPlacement;
import net.daum.android.webtoon.model.LeagueRanking;
import net.daum.android.webtoon.model.LeagueRankingCabinet;
import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.ModelListWithMetaData;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.list_league_fragment)
public class LeagueFragment extends Fragment implements UriGetter {
    /**
     * Filled by getUriString with the lowercased order name; the result is the page id sent to
     * Tiara in requestLogData.
     */
    private static final String URI_PATTERN = "daumwebtoon://list/league/%s";
    private static final Logger logger = LoggerFactory.getLogger(LeagueFragment.class);
    @ViewById
    protected ToggleButton recentButton;
    @ViewById
    protected ToggleButton viewCntButton;
    @ViewById
    protected ToggleButton rankingButton;
    @ViewById
    public ToggleButton myButton;
    @ViewById
    public LinearLayout rankingPushLayout;
    @ViewById
    protected ImageView rankingPushBackgroundImageView;
    @ViewById
    protected TextView rankingPushTitleText1;
    @ViewById
    protected TextView rankingPushTitleText2;
    @ViewById
    protected TextView rankingPushTitleText3;
    @ViewById
    protected TextView rankingPushDescriptionText1;
    @ViewById
    protected TextView rankingPushDescriptionText2;
    @ViewById
    protected TextView rankingPushDescriptionText3;
    @ViewById
    protected TextView rankingPushDescriptionText4;
    @ViewById
    protected Button rankingPushButton;
    @ViewById
    protected TextView announceDateText;
    @ViewById
    protected TextView registDateText;
    @ViewById
    protected TextView voteDateText;
    @ViewById
    protected TextView announceDateTextView;
    @ViewById
    protected TextView registDateTextView;
    @ViewById
    protected TextView voteDateTextView;

    @Bean
    protected DaumLoginListener daumLoginListener;

    @ViewById
    protected ListView leagueListView;

    @ViewById
    protected RelativeLayout leftBannerLayout;

    @Bean
    protected AsyncProcessor asyncProcessor;
    /**
     * Current list order: it picks the checked button, the query load runs, how each row binds,
     * and whether a late ad is still accepted. It stays Recent when no fragment argument is given.
     */
    @FragmentArg
    protected Leaguetoon.OrderByForLeague orderByForLeague = Leaguetoon.OrderByForLeague.Recent;
    /**
     * Set to null in onDestroy, which is why the async callbacks null-check it before clearing.
     */
    public ArrayAdapter<LeagueRankingToon> leagueListItemAdapter;
    /**
     * Ranking schedule set by findRankingInfo; it stays null until a Ranking load returns one, and
     * both the push lookup and the push click read its id.
     */
    private LeagueRanking leagueRankingInfo = null;
    @Bean
    protected ActivityTracker activityTracker;
    @Pref
    protected GlobalSettings_ settings;
    @DrawableRes
    protected Drawable night_list_league_ranking_btn_background;
    @DrawableRes
    protected Drawable night_img_league_ranking_finish;
    @DrawableRes
    protected Drawable night_list_league_recent_btn_background;
    @DrawableRes
    protected Drawable night_list_league_viewcnt_btn_background;
    @ViewById
    protected ImageView leagueMenuDividerImageView;
    @ColorRes
    protected int night_list_league_ranking_finish_title_text_color;
    @ColorRes
    protected int night_list_league_ranking_finish_description_text_color;
    @ColorRes
    protected int night_list_league_ranking_finish_header_background_color;
    @ColorRes
    protected int night_list_league_ranking_finish_background_color;
    @ColorRes
    protected int night_list_league_ranking_push_title_text_color;
    @ColorRes
    protected int night_list_league_ranking_push_description_text_color;
    @ViewById
    public WebtoonSwipeRefreshLayout webtoonSwipeRefreshLayout;
    /**
     * Cabinet re-read in the background after a push toggle; it replaces
     * previousLeagueRankingCabinet only when the toggle reports success.
     */
    private LeagueRankingCabinet newLeagueRankingCabinet;
    /**
     * Indexed by OrderByForLeague.getIndex(), so the order Recent, ViewCnt, Ranking set in
     * afterViewsCalled has to match those indexes.
     */
    private ToggleButton[] leagueButtons;
    /**
     * Inflated without a parent so it can be added to and removed from headerView as the order and
     * dates change.
     */
    private RelativeLayout header;
    /**
     * Permanent list header that holds header when it is shown; because it occupies list position
     * 0, item clicks subtract one.
     */
    private FrameLayout headerView;
    private ListActivity listActivity;
    /**
     * The user's stored push subscription for the current ranking, or null when none was found; it
     * sets the push button label and decides whether a click removes or creates.
     */
    private LeagueRankingCabinet previousLeagueRankingCabinet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host has to be a ListActivity or this cast throws; the reference is reused for
        // adapters, async runs, intents and tracking.
        listActivity = (ListActivity) getActivity();

        // Resource id 0 is passed because getView builds every row itself and never inflates a
        // layout through ArrayAdapter.
        this.leagueListItemAdapter = new ArrayAdapter<LeagueRankingToon>(listActivity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LeagueListItemView view;
                if (convertView == null) {
                    view = LeagueListItemView_.build(getContext());
                } else {
                    view = (LeagueListItemView) convertView;
                }
                // Rows are recycled through convertView, and bind receives the current order so
                // the same toon renders to suit the active tab.
                view.bind(getItem(position), orderByForLeague);
                return view;
            }
        };

        header = (RelativeLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.list_league_ranking_header, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The holder is registered as a header before setAdapter, and later code only swaps header
        // inside it, so the ListView's header list never changes after the adapter is set.
        headerView = new FrameLayout(listActivity);
        leagueListView.addHeaderView(headerView);

        // Because the field itself is passed, the equality check in applyOrderByForLeague returns
        // early: this only checks the matching button and fetches nothing.
        applyOrderByForLeague(orderByForLeague);
        leagueListView.setAdapter(leagueListItemAdapter);

        webtoonSwipeRefreshLayout.setOnRefreshListener(new WebtoonSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(WebtoonSwipeRefreshLayoutDirection direction) {
                // The indicator is stopped at once rather than when data arrives; the load
                // callbacks stop it again either way.
                hiddenSwipyRefreshing();
                load();
            }
        });
        webtoonSwipeRefreshLayout.setColorSchemeResources(R.color.common_swipe_refresh_indicator_color);
        webtoonSwipeRefreshLayout.setDistanceToTriggerSync(170);
    }

    @UiThread
    protected void hiddenSwipyRefreshing() {
        if (webtoonSwipeRefreshLayout != null) {
            webtoonSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Restyles the order buttons, the ranking header and the push panel for night mode. Any
     * exception, such as a view not found in header, is logged and leaves the remaining views in
     * their day styling.
     */
    private void setNightMode() {
        try {
            // These views live in the separately inflated header, so they are not covered by
            // @ViewById and must be looked up from it.
            RelativeLayout rankingFinishLayout = (RelativeLayout) header.findViewById(R.id.rankingFinishLayout);
            ImageView rankingFinishBackgroundImageView = (ImageView) header.findViewById(R.id.rankingFinishBackgroundImageView);
            TextView rankingFinishTitleText1 = (TextView) header.findViewById(R.id.rankingFinishTitleText1);
            TextView rankingFinishTitleText2 = (TextView) header.findViewById(R.id.rankingFinishTitleText2);
            TextView rankingFinishDescriptionText1 = (TextView) header.findViewById(R.id.rankingFinishDescriptionText1);
            TextView rankingFinishDescriptionText2 = (TextView) header.findViewById(R.id.rankingFinishDescriptionText2);
            TextView rankingFinishDescriptionText3 = (TextView) header.findViewById(R.id.rankingFinishDescriptionText3);

            ViewCompatUtils.setBackground(recentButton, night_list_league_recent_btn_background);
            ViewCompatUtils.setBackground(viewCntButton, night_list_league_viewcnt_btn_background);
            ViewCompatUtils.setBackground(rankingButton, night_list_league_ranking_btn_background);
            leagueMenuDividerImageView.setImageResource(R.drawable.night_div_league_menu);

            rankingFinishLayout.setBackgroundColor(night_list_league_ranking_finish_header_background_color);
            rankingFinishBackgroundImageView.setImageDrawable(night_img_league_ranking_finish);
            rankingFinishTitleText1.setTextColor(night_list_league_ranking_finish_title_text_color);
            rankingFinishTitleText2.setTextColor(night_list_league_ranking_finish_title_text_color);
            rankingFinishDescriptionText1.setTextColor(night_list_league_ranking_finish_description_text_color);
            rankingFinishDescriptionText2.setTextColor(night_list_league_ranking_finish_description_text_color);
            rankingFinishDescriptionText3.setTextColor(night_list_league_ranking_finish_description_text_color);

            rankingPushBackgroundImageView.setImageResource(R.drawable.night_img_league_ranking_push);
            rankingPushLayout.setBackgroundColor(night_list_league_ranking_finish_background_color);
            rankingPushTitleText1.setTextColor(night_list_league_ranking_push_title_text_color);
            rankingPushTitleText2.setTextColor(night_list_league_ranking_push_title_text_color);
            rankingPushTitleText3.setTextColor(night_list_league_ranking_push_title_text_color);
            rankingPushDescriptionText1.setTextColor(night_list_league_ranking_push_description_text_color);
            rankingPushDescriptionText2.setTextColor(night_list_league_ranking_push_description_text_color);
            rankingPushDescriptionText3.setTextColor(night_list_league_ranking_push_description_text_color);
            rankingPushDescriptionText4.setTextColor(night_list_league_ranking_push_description_text_color);

            registDateText.setTextColor(Color.parseColor("#FF909090"));
            voteDateText.setTextColor(Color.parseColor("#FF909090"));
            announceDateText.setTextColor(Color.parseColor("#FF909090"));
            registDateTextView.setTextColor(Color.parseColor("#FFD6D6D6"));
            voteDateTextView.setTextColor(Color.parseColor("#FFD6D6D6"));
            announceDateTextView.setTextColor(Color.parseColor("#FFD6D6D6"));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @AfterViews
    protected void afterViewsCalled() {
        // Runs after views are bound and before onActivityCreated, which needs this array through
        // applyOrderByForLeague.
        leagueButtons = new ToggleButton[]{recentButton, viewCntButton, rankingButton};

        if (settings.usingNightMode().get()) {
            setNightMode();
        }
    }

    /**
     * Replaces the left banner on every load: old views are removed first, then one 300 by 600 ad
     * is requested from ValuePotion. The layout is shown only when an ad is prepared and hidden
     * when none is found.
     */
    public void showLeftBannerLayout() {
        if (leftBannerLayout != null) {
            leftBannerLayout.removeAllViews();
        }
        AdRequestOptions.Builder builder = new AdRequestOptions.Builder(getActivity(), AdPlacement.LEFT_BANNER.toString(), AdDimension.custom(300, 600), new AdListener() {
            @Override
            public void adPrepared(AdContainer adContainer) {
                leftBannerLayout.setVisibility(RelativeLayout.VISIBLE);
                // popAd takes the single ad requested through numberToRequest(1), and a fresh
                // VPAdView is added to show it.
                Ad ad = adContainer.popAd();
                VPAdView vpAdView = new VPAdView(getContext());
                leftBannerLayout.addView(vpAdView);
                vpAdView.load(ad);
                logger.info("FinishedFragment adFound");
            }

            @Override
            public void adNotFound() {
                leftBannerLayout.setVisibility(RelativeLayout.GONE);
                logger.info("FinishedFragment adNotFound");
            }
        });
        AdRequestOptions adRequestOption =
                builder.numberToRequest(1)
                        .callbackBeforeCachingAssets(true)
                        .build();
        ValuePotion.getInstance().requestAd(adRequestOption);
    }

    @UiThread
    public void myButtonSelect(boolean select) {
        try {
            myButton.setSelected(select);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Checks only the button for the requested order, then reloads only when the order really
     * changes. For example, tapping Ranking while on Recent clears the other buttons, stores
     * Ranking, empties the list and calls load; tapping Ranking again just re-checks it.
     */
    protected void applyOrderByForLeague(final Leaguetoon.OrderByForLeague orderByForLeague) {
        clearAllButtons();

        leagueButtons[orderByForLeague.getIndex()].setSelected(true);
        leagueButtons[orderByForLeague.getIndex()].setChecked(true);

        if (orderByForLeague == this.orderByForLeague) {
            return;
        }

        this.orderByForLeague = orderByForLeague;
        if (leagueListItemAdapter != null) {
            // Emptying here stops the previous order's rows from showing while the new fetch runs.
            leagueListItemAdapter.clear();
        }
        load();
    }

    private void clearAllButtons() {
        for (ToggleButton leagueButton : leagueButtons) {
            leagueButton.setSelected(false);
            leagueButton.setChecked(false);
        }
    }

    /**
     * Runs off the main thread and reads leagueRankingInfo.id, so it is called only after
     * findRankingInfo has stored a non-null schedule. A WebtoonException is logged and leaves the
     * button as it was.
     */
    @Background
    protected void refreshRankingPushButton() {
        try {
            previousLeagueRankingCabinet = LeagueRankingCabinet.findByLeagueRankingId(leagueRankingInfo.id);
            setLeagueRankingCabinetAndPushButton();
        } catch (WebtoonException wte) {
            logger.error(wte.getMessage());
        }
    }

    /**
     * With no cabinet or a value other than "on", the button offers to turn pushes on in red; with
     * "on" it offers to turn them off in dark grey. Errors, such as views gone after destroy, are
     * logged.
     */
    @UiThread
    protected void setLeagueRankingCabinetAndPushButton() {
        try {
            if (previousLeagueRankingCabinet == null) {
                rankingPushButton.setText(getString(R.string.list_league_rankingPushButton_on_text));
                rankingPushButton.setBackgroundColor(Color.parseColor("#FFCB222E"));
            } else if ("on".equals(previousLeagueRankingCabinet.androidPushOnOff)) {
                rankingPushButton.setText(getString(R.string.list_league_rankingPushButton_off_text));
                rankingPushButton.setBackgroundColor(Color.parseColor("#FF4D4D4D"));
            } else {
                rankingPushButton.setText(getString(R.string.list_league_rankingPushButton_on_text));
                rankingPushButton.setBackgroundColor(Color.parseColor("#FFCB222E"));
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Starts one refresh cycle: banner request, background fetch for the current order, then UI
     * updates in the callbacks. The fetch reads orderByForLeague when it runs, so a tab change
     * before then changes what is fetched.
     */
    public void load() {
        showLeftBannerLayout();

        asyncProcessor.run(
                listActivity,
                false,
                false,
                new AsyncProcessor.DoInBackgroundCallback<ModelListWithMetaData<LeagueRankingToon, LeagueRanking>>() {
                    @Override
                    public ModelListWithMetaData<LeagueRankingToon, LeagueRanking> doSomethingWhenCalledBack(Object... paramList) throws Throwable {
                        return Leaguetoon.findAllOrderByForLeague(orderByForLeague);
                    }
                },
                null,
                new AsyncProcessor.OnPostExecuteCallback<ModelListWithMetaData<LeagueRankingToon, LeagueRanking>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelListWithMetaData<LeagueRankingToon, LeagueRanking>> sender, final ModelListWithMetaData<LeagueRankingToon, LeagueRanking> modelList, Throwable lastOccurredException) {
                        // The post-execute callback passed before the data-handling one: it
                        // empties the list and, in Ranking order, fetches the schedule and shows
                        // the push panel instead of the list.
                        if (leagueListItemAdapter != null) {
                            leagueListItemAdapter.clear();
                        }
                        if (orderByForLeague == Leaguetoon.OrderByForLeague.Ranking) {
                            findRankingInfo();
                            try {
                                leagueListView.setVisibility(View.GONE);
                                rankingPushLayout.setVisibility(View.VISIBLE);
                            } catch (Exception ignore) {
                                logger.error(ignore.getMessage());
                            }
                        }
                        hiddenSwipyRefreshing();
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<ModelListWithMetaData<LeagueRankingToon, LeagueRanking>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelListWithMetaData<LeagueRankingToon, LeagueRanking>> sender, ModelListWithMetaData<LeagueRankingToon, LeagueRanking> modelList, Throwable lastOccurredException) {
                        try {
                            // Data-handling callback: a non-empty result shows the list and fills
                            // it; an empty or null list shows the push panel instead. Errors in
                            // either branch are logged, and the refresh indicator is stopped in
                            // all cases.
                            if (leagueListItemAdapter != null) {
                                leagueListItemAdapter.clear();
                            }
                            if (modelList.data != null && modelList.data.size() > 0) {
                                try {
                                    rankingPushLayout.setVisibility(View.GONE);
                                    leagueListView.setVisibility(View.VISIBLE);
                                    // In Ranking order the ranking header is shown only while
                                    // DateUtils.isInDayFromDates holds for the result and end
                                    // dates; other orders always remove it.
                                    if (orderByForLeague == Leaguetoon.OrderByForLeague.Ranking) {
                                        if (DateUtils.isInDayFromDates(modelList.metaData.resultDate, modelList.metaData.endDate)) {
                                            headerView.addView(header);
                                        } else {
                                            headerView.removeView(header);
                                        }
                                    } else {
                                        if (orderByForLeague == Leaguetoon.OrderByForLeague.ViewCnt) {
                                            CustomToastUtils.showAtBottom(getContext(), R.string.list_league_view_cnt_message);
                                        }
                                        headerView.removeView(header);
                                    }
                                } catch (Exception ignore) {
                                    logger.error(ignore.getMessage());
                                }
                                // The ValuePotion setting picks between plain rows and rows
                                // followed by one native ad.
                                if (settings.isEnableValuePotion().get()) {
                                    displayLeagueToonListWithAds(modelList.data);
                                } else {
                                    displayLeagueToonList(modelList.data);
                                }
                            } else {
                                try {
                                    rankingPushLayout.setVisibility(View.VISIBLE);
                                    leagueListView.setVisibility(View.GONE);
                                } catch (Exception ignore) {
                                    logger.error(ignore.getMessage());
                                }
                            }
                        } catch (Exception ignore) {
                            logger.error(ignore.getMessage());
                        }
                        hiddenSwipyRefreshing();
                    }
                },
                null,
                null,
                null,
                null,
                new Object()
        );
        // Tracking is sent as soon as the fetch is queued, not when its data arrives.
        requestLogData();
    }

    /**
     * Fetches the league ranking schedule in the background. Its two callbacks either reveal the
     * list or, with a schedule, fill the push panel's dates and refresh the push button from the
     * stored cabinet.
     */
    private void findRankingInfo() {
        asyncProcessor.run(
                listActivity,
                false,
                false,
                new AsyncProcessor.DoInBackgroundCallback<Model<LeagueRanking>>() {
                    @Override
                    public Model<LeagueRanking> doSomethingWhenCalledBack(Object... paramList) throws Throwable {
                        return LeagueRanking.findLeagueRankingInfo();
                    }
                },
                null,
                new AsyncProcessor.OnPostExecuteCallback<Model<LeagueRanking>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<LeagueRanking>> sender, Model<LeagueRanking> modelList, Throwable lastOccurredException) {
                        try {
                            if (rankingPushLayout != null) {
                                rankingPushLayout.setVisibility(View.GONE);
                            }
                            if (leagueListView != null) {
                                leagueListView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ignore) {
                            logger.error(ignore.getMessage());
                        }
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<Model<LeagueRanking>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<LeagueRanking>> sender, Model<LeagueRanking> modelList, Throwable lastOccurredException) {
                        try {
                            // A null schedule hides the push panel; otherwise it is stored for the
                            // push lookup and click handler.
                            leagueRankingInfo = modelList.data;
                            if (leagueRankingInfo != null) {
                                rankingPushLayout.setVisibility(View.VISIBLE);
                                refreshRankingPushButton();
                                // The registration period runs from startDate to the day before
                                // voteStartDate, so the two ranges shown never overlap.
                                registDateTextView.setText(DateUtils.getFormattedRankingDate(modelList.data.startDate) + " ~ " + DateUtils.getFormattedRankingDate(DateUtils.getYesterDay(modelList.data.voteStartDate)));
                                voteDateTextView.setText(DateUtils.getFormattedRankingDate(modelList.data.voteStartDate) + " ~ " + DateUtils.getFormattedRankingDate(modelList.data.voteEndDate));
                                announceDateTextView.setText(DateUtils.getFormattedRankingDate(modelList.data.resultDate));
                            } else {
                                rankingPushLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception ignore) {
                            logger.error(ignore.getMessage());
                        }
                    }
                },
                null,
                null,
                null,
                null,
                new Object()
        );
    }

    private void displayLeagueToonListWithAds(ArrayList<LeagueRankingToon> toons) {
        displayLeagueToonList(toons);
        // The ad is requested after the toons are added, so a prepared ad lands after the last
        // toon.
        setValuepotionAd(orderByForLeague);
    }

    /**
     * Requests one native list ad tied to the order that was current at request time.
     */
    private void setValuepotionAd(final Leaguetoon.OrderByForLeague requestOrderByForLeague) {
        AdRequestOptions.Builder builder = new AdRequestOptions.Builder(listActivity, AdPlacement.LIST_BANNER.toString(), AdDimension.NATIVE_BANNER, new AdListener() {
            @Override
            public void adPrepared(AdContainer adContainer) {
                try {
                    // Drops ads that arrive after the tab has changed. For example, a request made
                    // in Recent whose callback comes after the user taps Ranking compares Ranking
                    // with Recent and adds nothing.
                    if (orderByForLeague == requestOrderByForLeague) {
                        String placement = adContainer.getPlacement();
                        Ad ad = adContainer.popAd();
                        if (ad != null) {
                            // The ad is wrapped as an AdLeagueRankingtoon so the same adapter and
                            // row view can hold it.
                            leagueListItemAdapter.add(new AdLeagueRankingtoon(placement, ad));
                        }
                    }
                } catch (Exception e) {
                    logger.error("LeagueFragment adPrepared Error : " + e.getMessage());
                }
            }

            @Override
            public void adNotFound() {
                logger.debug("LeagueFragment adNotFound");
            }
        }).numberToRequest(1).callbackBeforeCachingAssets(true);

        AdRequestOptions adRequestOption =
                builder
                        .build();

        ValuePotion.getInstance().requestAd(adRequestOption);
    }

    private void displayLeagueToonList(final ArrayList<LeagueRankingToon> toons) {
        try {
            // Errors, including a null adapter after onDestroy, are logged instead of propagated.
            leagueListItemAdapter.addAll(toons);
        } catch (Exception e) {
            logger.error("LeagueFragment displayLeagueToonList error : " + e);
        }
    }

    @ItemClick
    protected void leagueListViewItemClicked(int position) {
        logger.debug("LeagueFragment listViewItemClicked가 호출되었습니다. position : {}", position);
        try {
            // ListView positions count headerView as position 0, so position 1 maps to adapter
            // item 0. Any exception, such as an index outside the adapter, is logged rather than
            // propagated.
            if (!leagueListItemAdapter.isEmpty() && leagueListItemAdapter.isEnabled(position - 1)) {
                LeaguetoonViewActivity_.intent(listActivity)
                        .leaguetoonId(leagueListItemAdapter.getItem(position - 1).leaguetoon.id)
                        .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Each order button leads to applyOrderByForLeague, which ignores a re-tap of the current
     * order apart from re-checking its button.
     */
    @Click
    protected void recentButtonClicked() {
        applyOrderByForLeague(Leaguetoon.OrderByForLeague.Recent);
    }

    @Click
    protected void viewCntButtonClicked() {
        applyOrderByForLeague(Leaguetoon.OrderByForLeague.ViewCnt);
    }

    @Click
    protected void rankingButtonClicked() {
        applyOrderByForLeague(Leaguetoon.OrderByForLeague.Ranking);
    }

    /**
     * Proceeds only when LoginFormUtils.isLoggedInOrShow returns true. In the background it
     * removes the subscription when a cabinet exists whose value is not "off", otherwise creates
     * one, then re-reads the cabinet; the callback shows a toast and refreshes the button.
     */
    @Click
    protected void rankingPushButtonClicked() {
        if (LoginFormUtils.isLoggedInOrShow(listActivity, daumLoginListener, true)) {
            asyncProcessor.run(
                    listActivity,
                    true,
                    false,
                    new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                        @Override
                        public Boolean doSomethingWhenCalledBack(Object... paramList) throws Throwable {
                            Boolean result = null;
                            // The transaction cookie is set before the create or remove call is
                            // made.
                            TransactionToken.getAndSetCookie();
                            if (previousLeagueRankingCabinet != null && !"off".equals(previousLeagueRankingCabinet.androidPushOnOff)) {
                                result = LeagueRankingCabinet.remove(leagueRankingInfo.id);
                            } else {
                                result = LeagueRankingCabinet.create(leagueRankingInfo.id);
                            }
                            try {
                                // The re-read feeds the button label only once the toggle
                                // succeeds.
                                newLeagueRankingCabinet = LeagueRankingCabinet.findByLeagueRankingId(leagueRankingInfo.id);
                            } catch (WebtoonException wte) {
                                logger.error(wte.getMessage());
                                // If the re-read fails, a cabinet kept from an earlier click is
                                // marked "off" so the button offers to turn pushes on.
                                if (newLeagueRankingCabinet != null) {
                                    newLeagueRankingCabinet.androidPushOnOff = "off";
                                }
                            }

                            return result;
                        }
                    },
                    null,
                    null,
                    new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                        @Override
                        public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> sender, Boolean result, Throwable lastOccurredException) {
                            // The toast is chosen from the state before the toggle: a previous
                            // "on" means pushes were deleted, anything else means they were
                            // registered.
                            if (result) {
                                if (previousLeagueRankingCabinet != null) {
                                    if ("on".equals(previousLeagueRankingCabinet.androidPushOnOff)) {
                                        CustomToastUtils.showAtBottom(listActivity, getString(R.string.list_league_rankingPushDelete_notice));
                                    } else {
                                        CustomToastUtils.showAtBottom(listActivity, getString(R.string.list_league_rankingPushRegist_notice));
                                    }
                                } else {
                                    CustomToastUtils.showAtBottom(listActivity, getString(R.string.list_league_rankingPushRegist_notice));
                                }

                                // Only after a success does the freshly read cabinet become the
                                // reference state for the next click and for the button label.
                                previousLeagueRankingCabinet = newLeagueRankingCabinet;
                                setLeagueRankingCabinetAndPushButton();
                            } else {
                                CustomToastUtils.showAtBottom(listActivity, getString(R.string.list_league_rankingPushRegistDelete_fail_notice));
                            }
                        }
                    },
                    null,
                    null,
                    null,
                    null,
                    new Object()
            );
        }
    }

    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, orderByForLeague.toString().toLowerCase(Locale.KOREAN));
    }

    @Override
    public void onDestroy() {
        // Releasing the adapter makes late async callbacks see null, which their null checks or
        // catch blocks handle.
        if (leagueListItemAdapter != null) {
            leagueListItemAdapter.clear();
            leagueListItemAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Both slide-menu broadcasts mirror the menu state onto myButton's selection through
     * myButtonSelect.
     */
    @Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.open")
    public void onActionSlideMenuOpen() {
        myButtonSelect(true);
    }

    @Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.close")
    public void onActionSlideMenuClose() {
        myButtonSelect(false);
    }

    @Click
    protected void myButtonClicked() {
        try {
            // Handling is left to the host activity; failures are logged.
            listActivity.myButtonClicked();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Records a footprint and sends two Tiara events, a page view for getUriString and a
     * left-banner view with the activity's last click coordinates; each event has its own try so
     * one failure does not skip the other.
     */
    private void requestLogData() {
        activityTracker.addFootprint(this);
        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), listActivity.getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Banner", "List leftBanner view", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
