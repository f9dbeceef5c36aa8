/*
 * Runs the detail screen for one webtoon. A header shows the cover image, title, score, artists
 * and up to three tag buttons, and a grid of episodes sits below it. Free or already-bought
 * episodes open the viewer, and unbought priced ones are ticked into a purchase selection. The
 * Webtoon argument feeds init, which sizes the info block and grid padding, and onActivityCreated,
 * which fills the header, builds the grid adapter and installs the scroll listener that fades,
 * shifts and restacks the layouts as the grid moves. Purchase mode is simply selectedEpisodeSet
 * being non-empty: it changes how every cell binds and how clicks act, and it slides a price bar
 * and purchase header in and out. Methods marked Background run off the main thread and UiThread
 * ones are posted to it, while the isAnimated flag is shared by several slide animations so some
 * refuse to start while another runs.
 */
package net.daum.android.webtoon.gui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valuepotion.sdk.util.DipUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.textview.CustomRollingTextView;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.dialog.ScoreDialogFragment_;
import net.daum.android.webtoon.gui.dialog.SettlementDialogFragment_;
import net.daum.android.webtoon.gui.search.SearchActivity_;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.Category;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Genre;
import net.daum.android.webtoon.model.PayAgreement;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.ContentDescriptionUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.NumberUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.android.webtoon.util.StateListDrawableUtils;
import net.daum.android.webtoon.util.TextUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.view_fragment)
public class ViewFragment extends Fragment implements UriGetter {
	/**
	 * Tag under which this fragment is looked up in the fragment manager; the history receiver
	 * uses it to reach the instance whose continue button it refreshes.
	 */
	public static final String FRAGMENT_TAG = "ViewFragment";

    private static final Logger logger = LoggerFactory.getLogger(ViewFragment.class);
    
    /**
     * Webtoon whose episodes and metadata the screen shows; its webtoonEpisodes list is read
     * throughout and is changed by init (a prepended link cell) and by the history receiver
     * (isPaid flags).
     */
    @FragmentArg
    protected Webtoon webtoon;

    @ViewById
    protected RelativeLayout viewLayout;   
    @ViewById
    protected LinearLayout imageLayout;
    @ViewById
    protected LinearLayout infoLayout;
    @ViewById
    protected LinearLayout headerLayout;
    @ViewById
    protected LinearLayout infoMovingLayout;
    @ViewById
    protected LinearLayout lineMovingLayout;
    @ViewById
    protected LinearLayout webtoonTagLayout;
    
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView artistNameTextView;
    @ViewById
    protected ImageView webtoonImageView;
    @ViewById
    protected ImageView adultlImageView;
    @ViewById
    protected ImageView arrImageView;
    @ViewById
    protected TextView serializationWeekdayTextView;
    @ViewById
    protected Button scoreButton;
    @ViewById
    protected Button moreButton;
    @ViewById
    protected Button cabinetButton;
    @ViewById
    protected View headerLineView;
    @ViewById
    protected View lineView;
    @ViewById
    protected View lineMovingView;
    @ViewById
    protected View lineMovingPaddingView;
    
    @ViewById
    protected GridView episodeGridView;
    
    @ViewById
    protected LinearLayout continuouslyWebtoonShowButtonLayout;
    @ViewById
    protected Button continuouslyWebtoonShowButton;

    @ViewById
    protected LinearLayout purchaseBottomLayout;
    @ViewById
    protected LinearLayout purchaseHeaderLayout;
    @ViewById
    protected View purchaseHeaderLineView;
    @ViewById
    protected CustomRollingTextView priceTextView;
    @ViewById
    protected ToggleButton selectAllToggleButton;
    @ViewById
    protected Button purchaseCloseButton;
    @ViewById
    protected Button purchaseAllButton;
    @ViewById
    protected LinearLayout goTopButtonLayout;
    @ViewById
    protected Button goTopButton;
    /**
     * The episode lists hide these when they take the screen. This screen's layout has no banner,
     * so they stay null.
     */
    protected ImageView bannerImageView;
    protected RelativeLayout bannerImageLayout;

    /**
     * Preferences; usingNightMode is read again each time a colour is chosen, including on every
     * scroll callback, so colours follow the current setting.
     */
    @Pref
    protected GlobalSettings_ settings;
    @DrawableRes
    protected Drawable view_continuous_btn_background;
    @DrawableRes
    protected Drawable night_view_continuous_btn_background;
    @DrawableRes
    protected Drawable view_cabinet_btn_background;
    @DrawableRes
    protected Drawable night_view_cabinet_btn_background;
    @DrawableRes
    protected Drawable btn_view_select_all_background;
    @DrawableRes
    protected Drawable btn_home_more_background;
    @DrawableRes
    protected Drawable btn_view_purchase_all_background;
    @DrawableRes
    protected Drawable btn_view_close_background;
    @DrawableRes
    protected Drawable btn_header_arr;
	@DrawableRes
	protected Drawable night_btn_view_select_all_background;
	@DrawableRes
	protected Drawable night_btn_home_more_background;
	@DrawableRes
	protected Drawable night_btn_view_purchase_all_background;
	@DrawableRes
	protected Drawable night_btn_view_close_background;
	@DrawableRes
	protected Drawable night_btn_header_arr;
	@DrawableRes
	protected Drawable bg_toon_list_background;
	@DrawableRes
	protected Drawable night_bg_toon_list_background;

	@ColorRes
    protected int view_layout_color;
    @ColorRes
    protected int night_view_layout_color;
    @ColorRes
    protected int view_artist_name_text_color;
    @ColorRes
    protected int night_view_artist_name_text_color;
    @ColorRes
    protected int view_continuous_button_text_color;
    @ColorRes
    protected int night_view_continuous_button_text_color;
    @ColorRes
    protected int night_view_tag_text_color;
    @ColorRes
    protected int night_view_tag_background_color;
    @ColorRes
    protected int view_tag_text_color;
    @ColorRes
    protected int view_tag_background_color;
    @ColorRes
    protected int view_title_text_color;
    @ColorRes
    protected int night_view_title_text_color;
    @ColorRes
    protected int view_header_line_color;
    @ColorRes
    protected int night_view_header_line_color;
    @ColorRes
    protected int view_header_default_background_color;
    @ColorRes
    protected int night_view_header_default_background_color;
    @ColorRes
    protected int night_view_header_covered_background_color;
    @ColorRes
    protected int view_header_covered_background_color;
    
    /**
     * Runs the cabinet toggle's background step and then its post-execute callback.
     */
    @Bean
    protected AsyncProcessor asyncProcessor;
    @Bean(DaumLoginService.class)
    protected LoginService loginService;
    @Bean
    protected DaumLoginListener daumLoginListener;
    /**
     * Multi-click guard applied to the score, more and cabinet buttons before they act.
     */
    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;
	@Bean
	protected ViewerHistorySqliteService viewerHistoryService;
	@Bean
	protected ActivityTracker activityTracker;

	@Bean
	protected ShareUtils shareUtils;
	/**
	 * Format used by getUriString; the placeholder takes the webtoon id.
	 */
	private static final String URI_PATTERN = "daumwebtoon://view/%s";
    
    /**
     * Main-looper handler handed to the more and settlement dialogs' show helpers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Grid adapter created in onActivityCreated; refreshList and the selection code call
     * notifyDataSetChanged on it to rebind cells.
     */
    private ArrayAdapter<Episode> episodeGridAdapter;
    /**
     * Cabinet entry read back right after an add or remove; it becomes previousCabinet only once
     * the post-execute callback sees success.
     */
    private Cabinet newCabinet;
    /**
     * Cabinet entry for this webtoon, or null when it has none. It is written from background work
     * and read on the main thread, hence volatile; non-null means the next cabinet click removes
     * the entry.
     */
    private volatile Cabinet previousCabinet;
    /**
     * True once bringToFrontGridView has raised the grid; it lets that method skip restacking on
     * repeated scroll callbacks and tells bringToInfoView that the info layout must be raised
     * again.
     */
    private boolean gridViewIsTop = false;
    /**
     * Set while one of the slide animations that track it is running;
     * showContinuouslyWebtoonShowButton, hiddengoTopButtonLayout and
     * hiddenPurchaseLayoutAndShowOrderDialog do nothing while it is true.
     */
    private boolean isAnimated = false;
    /**
     * Pixel anchors filled in init (334dp or 349dp for the animation start, 66dp for the header
     * bottom, 172dp for the score button) and used by the scroll listener's fade and parallax
     * math.
     */
    private int animationStartPosition;
    private int headerLayoutBottomPosition;
    private int scoreButtonTopPosition;
    /**
     * Top of the grid's first child, recorded by onScroll only while the first item is visible;
     * onScrollStateChanged compares it with the initial padding to tell whether the grid has left
     * its start.
     */
    private int viewTopPosition;
    
    /**
     * Episode id the continue button opens, narrowed to int; 0 means there is no history, and the
     * click handler then opens the last element of the episode list instead.
     */
    private int continuouslyEposodeId;
    /**
     * Episodes ticked for purchase. Non-empty means purchase mode (isPuchasing), which changes
     * cell binding, click handling and which floating bars show; the settlement dialog receives
     * this set.
     */
    public HashSet<Episode> selectedEpisodeSet = new HashSet<Episode>();
    /**
     * Priced episodes already paid, rebuilt by makeEpisodeInfos on each resume; null until the
     * first resume.
     */
    private ArrayList<Episode> orderedEpisodes;
    /**
     * Priced, unpaid episodes still on sale, which are the pool select-all and purchase-all draw
     * from; null until the first resume.
     */
    private ArrayList<Episode> notOrderedPayEpisodes;
    /**
     * Whether the payment agreement is accepted. It is loaded in the background by
     * findPayAgreement and updated from the agreement screen's result, and
     * purchaseBottomLayoutClicked opens that screen while it is false.
     */
    private boolean isAgree = false;
    /**
     * Set by onScroll when the last cell is on screen; it gates showing and hiding the go-top
     * button.
     */
    private boolean lastItemVisibleFlag = false;
    /**
     * Time of the last accepted grid item click on the elapsedRealtime clock, used for the 150 ms
     * debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Stays true only if no episode has a price above zero; onCreate computes it and init uses it
     * to choose the interval layout.
     */
    private boolean isAllEpisodeFree = true;
    
    public ViewActivity viewActivity;
    
    /**
     * Runs when the viewer history service broadcasts a refresh with an episode id. Every episode
     * with that id is marked paid, the grid is redrawn, and the fragment found under FRAGMENT_TAG
     * re-reads its continue button. Any exception is only logged.
     */
    @Receiver(actions = "net.daum.android.webtoon.service.ViewerHistoryService.refreshed")
    public void onActionViewHistoryRefresh(@Receiver.Extra("id") long id) {
        logger.debug("onReceive가 호출되었습니다.");
        
        try {
        	for (Episode episode : webtoon.webtoonEpisodes) {
        		if (id == episode.id) {
        			episode.isPaid = true;
        		}
        	}
        	refreshList();
        	// Looked up by tag rather than using this, so the refresh reaches whichever instance
        	// the manager holds; nothing happens when none is registered under the tag.
        	ViewFragment viewFragment = (ViewFragment)getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        	if ( viewFragment != null) {
        		viewFragment.setContinuousButtonState();
        	}
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the agreement screen started by ShowPayAggrementFragmentActivity; the
		// block also runs for any result that is RESULT_OK.
		if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
			try {
                // An isAgree extra of "Y" stores the agreement on the server and unlocks ordering;
                // any other value sets isAgree false and drops the selection. An exception, such
                // as one from a null intent, also drops the selection but leaves isAgree
                // unchanged.
                if("Y".equals(data.getStringExtra("isAgree"))){
                	modyfyPayAgreement(true);
                    isAgree = true;
                }else{
                	isAgree = false;
                	cancelPurchaseMode();
                }
			} catch (Exception e) {
				logger.error(e.getMessage());
				cancelPurchaseMode();
			}
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host must be a ViewActivity, or the cast throws.
		this.viewActivity = (ViewActivity)getActivity();

		// Looks for the first priced episode: a price above zero sets the flag false and stops the
		// loop, and an empty list leaves it true. For prices 0, 0, 300 the flag ends false at the
		// third episode.
		for (Episode episode : webtoon.webtoonEpisodes) {
			if (episode.price > 0) {
				isAllEpisodeFree = false;
				break;
			}else {
				isAllEpisodeFree = true;
			}
		}
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs once the views are injected. It applies the colour theme, sizes the info block and the
	 * grid's padding so the first row starts below it, and fixes the pixel anchors the scroll
	 * listener measures against.
	 */
	@AfterViews
    protected void init() {
		if(settings.usingNightMode().get()) setNightMode();
		else setNormalMode();

        try {
        	// Interval pay type with at least one priced episode: the latest episode is prepended
        	// as a link cell and a weekday notice line is shown. For that reason the info height
        	// and grid top padding here are 20dp larger than in the other branch (349 vs 329, 296
        	// vs 276).
        	if ("interval".equals(webtoon.payType) && !isAllEpisodeFree) {
        		webtoon.latestWebtoonEpisode.isEpisodeLink = true;
        		webtoon.webtoonEpisodes.add(0, webtoon.latestWebtoonEpisode);
        		
        		serializationWeekdayTextView.setVisibility(View.VISIBLE);
        		// The notice is built as prefix + joined weekdays + suffix, and only the weekday
        		// part gets the highlight colour through setTextViewColorPartial.
        		String serializationWeekdayText1 = "유료인 작품이 매주 ";
        		String serializationWeekday = Webtoon.joinWebtoonWeeks(webtoon.webtoonWeeks);
        		String serializationWeekdayText2 = " 무료로 재연재 됩니다.";
        		String serializationWeekdayText = serializationWeekdayText1+serializationWeekday+serializationWeekdayText2;
        		
        		TextUtils.setTextViewColorPartial(serializationWeekdayTextView,serializationWeekdayText, serializationWeekday, Color.parseColor("#FFF74B45"));
        		ViewGroup.LayoutParams infoLayoutParams = infoLayout.getLayoutParams();
        		infoLayoutParams.height = DipUtils.convertDipToPixel(349);
        		infoLayout.setLayoutParams(infoLayoutParams);
        		this.animationStartPosition = DipUtils.convertDipToPixel(349);
    			// The 54dp bottom padding applies to lists of more than 44 entries, the size at
    			// which the go-top button can appear, and to very short lists. Here the short-list
    			// limit is 5 entries counted after the link cell was added, while the other branch
    			// uses 6.
    			if (webtoon != null && webtoon.webtoonEpisodes.size() > 44 && episodeGridView != null) {
    				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(296), 0, DipUtils.convertDipToPixel(54));
    			} else if (webtoon != null && webtoon.webtoonEpisodes.size() <= 5) {
    				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(296), 0, DipUtils.convertDipToPixel(54));
    			} else {
    				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(296), 0, 0);
    			}
        	}else {
        		serializationWeekdayTextView.setVisibility(View.GONE);
        		ViewGroup.LayoutParams infoLayoutParams = infoLayout.getLayoutParams();
        		infoLayoutParams.height = DipUtils.convertDipToPixel(329);
        		infoLayout.setLayoutParams(infoLayoutParams);
        		this.animationStartPosition = DipUtils.convertDipToPixel(334);
    			if (webtoon != null && webtoon.webtoonEpisodes.size() > 44 && episodeGridView != null) {
    				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(276), 0, DipUtils.convertDipToPixel(54));
    			} else if (webtoon != null && webtoon.webtoonEpisodes.size() <= 6) {
    				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(276), 0, DipUtils.convertDipToPixel(54));
    			} else {
    				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(276), 0, 0);
    			}
        	}
        	// The score button's rest position (172dp) minus the header bottom (66dp) gives the
        	// 106dp denominator of the scroll fade.
        	this.headerLayoutBottomPosition = DipUtils.convertDipToPixel(66);
            this.scoreButtonTopPosition = DipUtils.convertDipToPixel(172);
        } catch (Exception e){
            logger.error(e.getMessage());
        }
    }

	/**
	 * Recolours the static views for night mode. setNormalMode styles the same views from the day
	 * resources, so a view added to one should be added to the other.
	 */
	private void setNightMode() {
		try {
			viewLayout.setBackgroundColor(night_view_layout_color);
			imageLayout.setBackgroundColor(night_view_layout_color);
			lineMovingView.setBackgroundColor(night_view_layout_color);
			
			lineView.setBackgroundColor(night_view_header_line_color);
			headerLineView.setBackgroundColor(night_view_header_line_color);
			purchaseHeaderLayout.setBackgroundColor(night_view_header_covered_background_color);
			purchaseHeaderLineView.setBackgroundColor(night_view_header_line_color);
			
			titleTextView.setTextColor(night_view_title_text_color);
			artistNameTextView.setTextColor(night_view_artist_name_text_color);
			continuouslyWebtoonShowButton.setTextColor(night_view_continuous_button_text_color);
			goTopButton.setTextColor(night_view_continuous_button_text_color);

			ViewCompatUtils.setBackground(selectAllToggleButton, night_btn_view_select_all_background);
			ViewCompatUtils.setBackground(moreButton, night_btn_home_more_background);
			ViewCompatUtils.setBackground(purchaseAllButton, night_btn_view_purchase_all_background);
			ViewCompatUtils.setBackground(purchaseCloseButton, night_btn_view_close_background);
			ViewCompatUtils.setBackground(arrImageView, night_btn_header_arr);
			ViewCompatUtils.setBackground(cabinetButton, night_view_cabinet_btn_background);
			ViewCompatUtils.setBackground(continuouslyWebtoonShowButton, night_view_continuous_btn_background);
			ViewCompatUtils.setBackground(goTopButton, night_view_continuous_btn_background);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Chosen by init when the night-mode preference is off.
	 */
	private void setNormalMode() {
		try {
			viewLayout.setBackgroundColor(view_layout_color);
			imageLayout.setBackgroundColor(view_layout_color);
			lineMovingView.setBackgroundColor(view_layout_color);

			lineView.setBackgroundColor(view_header_line_color);
			headerLineView.setBackgroundColor(view_header_line_color);
			purchaseHeaderLayout.setBackgroundColor(view_header_covered_background_color);
			purchaseHeaderLineView.setBackgroundColor(view_header_line_color);
			
			titleTextView.setTextColor(view_title_text_color);
			artistNameTextView.setTextColor(view_artist_name_text_color);
			continuouslyWebtoonShowButton.setTextColor(view_continuous_button_text_color);
			goTopButton.setTextColor(view_continuous_button_text_color);
			
			ViewCompatUtils.setBackground(selectAllToggleButton, btn_view_select_all_background);
			ViewCompatUtils.setBackground(moreButton, btn_home_more_background);
			ViewCompatUtils.setBackground(purchaseAllButton, btn_view_purchase_all_background);
			ViewCompatUtils.setBackground(purchaseCloseButton, btn_view_close_background);
			ViewCompatUtils.setBackground(arrImageView, btn_header_arr);
			ViewCompatUtils.setBackground(cabinetButton, view_cabinet_btn_background);
			ViewCompatUtils.setBackground(continuouslyWebtoonShowButton, view_continuous_btn_background);
			ViewCompatUtils.setBackground(goTopButton, view_continuous_btn_background);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Builds the content once the host activity exists. It starts the agreement lookup, fills the
	 * continue button and header, installs the grid adapter and its click and scroll listeners,
	 * and records a page view. A null webtoon shows a failure toast and triggers the activity's
	 * back handling.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (webtoon == null) {
        	CustomToastUtils.showAtBottom(getContext(), R.string.view_dataLoad_fail_message);
            finish();
        }

        // Background call; isAgree keeps its default false until the lookup returns.
        findPayAgreement();		//PayAgreement 확인.
		setContinuousButtonState();
        setWebtoonInfoData();
        // Cells are EpisodeGridItemView instances reused through convertView. Each bind passes
        // whether the episode is ticked, whether purchase mode is on and whether the webtoon uses
        // the interval pay type, so entering or leaving purchase mode needs every cell rebound.
        episodeGridAdapter = new ArrayAdapter<Episode>(viewActivity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EpisodeGridItemView view;
                if (convertView == null) {
                    view = EpisodeGridItemView_.build(getContext());
                } else {
                    view = (EpisodeGridItemView)convertView;
                }
                Episode episode = getItem(position);
                view.bind(episode, position, isCheckedEpisode(episode), isPuchasing(), "interval".equals(webtoon.payType));
                return view;
            }
        };
        episodeGridView.setAdapter(episodeGridAdapter);

        episodeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	try {
                    // Debounce: a click within 150 ms of the last accepted one is dropped, and the
                    // timestamp updates only for accepted clicks.
                    if ( (SystemClock.elapsedRealtime() - mLastClickTime) < 150) {
                    	return;
                    }else {
                    	mLastClickTime = SystemClock.elapsedRealtime();
                    }
                    
                    Episode episode = episodeGridAdapter.getItem(position);
                    
                    // Free or already-bought episodes open the viewer outside purchase mode;
                    // inside it, they only show a toast saying why they cannot be ticked.
                    if ( (episode.price > 0 && episode.isPaid) || episode.price == 0) {
                    	if (isPuchasing() == false) {
                            // SINGLE_TOP with CLEAR_TOP reuses a viewer already in the task
                            // instead of stacking another; only this path sets isDirectSettlement.
                            ViewerActivity_.intent(viewActivity)
                            .contentId(episode.id)
                            .isDirectSettlement(true)
                            .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .start();
                    	}else if(episode.price == 0){
		    				CustomToastUtils.showAtMiddle(getContext(), "무료로 제공되는 회차입니다.");
		    			}else{
		    				CustomToastUtils.showAtMiddle(getContext(), "이미 구매한 회차입니다.");
		    			}
                    }else if (LoginFormUtils.isLoggedInOrShow( viewActivity, daumLoginListener, true) && episode.price > 0 && episode.isPaid == false) {
                        if ("pay_finished".equals(episode.serviceType)) {	//회차 판매중지 일때
                            CustomToastUtils.showAtMiddle(getContext(), "판매중지된 회차입니다.");
                        }else {
                            ((EpisodeGridItemView)view).setChecked(toggleCheckEpisode(episode), episode);
                            // After the toggle, the select-all toggle and rolling price follow the
                            // new set, and the continue button slides away once the set is
                            // non-empty.
                            updateSelectedEpisode();
                            if (continuouslyWebtoonShowButtonLayout.isShown() && isPuchasing()) {
                                hiddenContinuouslyWebtoonShowButton();
                            }
                        }
                    }
            	}catch(Exception e) {
            		logger.error(e.getMessage());
            	}
            }
        });
        // Items are added after the listeners are set; addAll on an ArrayAdapter notifies the
        // grid.
        episodeGridAdapter.addAll(webtoon.webtoonEpisodes);

        // Captured once: the top padding init applied (276dp or 296dp). A first child whose top
        // equals this means the grid sits at its start.
        final int startGridViewTopItemPosition = episodeGridView.getPaddingTop();
        
        episodeGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
        	@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On idle, the go-top bar hides when the last cell is off screen, but only for
				// lists over 44 entries and while the purchase bar is hidden.
				if (webtoon.webtoonEpisodes.size() > 44 && purchaseBottomLayout.isShown() == false) {	//Go Top Button
					if (scrollState == SCROLL_STATE_IDLE) {
						if (lastItemVisibleFlag == false) {
							if (goTopButtonLayout != null && goTopButtonLayout.isShown()) {
								hiddengoTopButtonLayout();
							}
						}
					}	
				}

				// On idle, the continue bar hides once the grid has moved from its start, outside
				// purchase mode.
				if (scrollState == SCROLL_STATE_IDLE && startGridViewTopItemPosition != viewTopPosition && isPuchasing() == false) {	//이어보기 버튼
					if (continuouslyWebtoonShowButtonLayout != null && continuouslyWebtoonShowButtonLayout.isShown()) {
						hiddenContinuouslyWebtoonShowButton();
					}
				}
			}
        	
        	@Override
            public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
		            //check whether the last item is visible
					lastItemVisibleFlag = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
					
		            // Outside purchase mode, the continue bar is raised above the restacked
		            // layouts on every scroll.
		            if (isPuchasing() == false) {
		            	continuouslyWebtoonShowButtonLayout.bringToFront();
		            }
		            View v = episodeGridView.getChildAt(0);
		            Rect rect = new Rect();
		            // The screen-space tops of the score button and the moving line feed the fade
		            // ratio and the header-cover test below.
		            scoreButton.getGlobalVisibleRect(rect);
		            int scoreButtonPostion = rect.top;
		            
		            Rect infoLineRect = new Rect();
		            lineMovingView.getGlobalVisibleRect(infoLineRect);
	                int lineMovingViewPosition = infoLineRect.top;
	                // First row visible: the header area is partly uncovered and one of three
	                // bands applies, based on gridViewTopPosition = first child top + 66dp header
	                // bottom, with a missing child counted as 0.
	                if (firstVisibleItem == 0 && animationStartPosition != 0) {
	                    if (v != null) {
	                        viewTopPosition = v.getTop();
	                    }
	                    // Back exactly at the start and outside purchase mode, the continue button
	                    // returns and the go-top bar leaves.
	                    if (v != null && startGridViewTopItemPosition == v.getTop() && isPuchasing() == false) {
	                    	if (continuouslyWebtoonShowButtonLayout.isShown() == false) {
	                            showContinuouslyWebtoonShowButton();
	                            hiddengoTopButtonLayout();
	                    	}
	                    }
	                    
	                    float gridViewTopPosition = v==null?0:(v.getTop() + headerLayoutBottomPosition); //현재 grid view 위치
	                    // Band 1, 0 <= top < animationStartPosition: the info block and cover
	                    // image fade and move with the scroll.
	                    if (gridViewTopPosition < animationStartPosition && gridViewTopPosition >= 0) {
	                    	if (infoMovingLayout != null) infoMovingLayout.setVisibility(View.VISIBLE);
	                    	if (lineMovingLayout != null) lineMovingLayout.setVisibility(View.VISIBLE);
	                        	// Fade ratio = score button top / (172dp - 66dp). At density 1
	                        	// with the button at 106px, the ratio is 1.0, image alpha 0.6 and
	                        	// info alpha 0.35; at 53px, the ratio is 0.5, image alpha 0.1 and
	                        	// info alpha clamps to 0. Only the info alpha is clamped to the
	                        	// range 0 to 1.
	                        	float tempAlpha = (float)(scoreButtonPostion)/((float)scoreButtonTopPosition-(float)headerLayoutBottomPosition);
	                        	float imageAlpha = tempAlpha-.4f;
	                        	float infoMovingLayoutAlpha = tempAlpha-.65f;
	                        if (infoMovingLayoutAlpha > 1) infoMovingLayoutAlpha = 1;
	                        if (infoMovingLayoutAlpha < 0) infoMovingLayoutAlpha = 0;
	                        
	                        if (infoMovingLayout != null ) {
		                        infoMovingLayout.setAlpha(infoMovingLayoutAlpha);
		                        if (scoreButtonPostion < headerLayoutBottomPosition) {
		                        	infoMovingLayout.setAlpha(infoMovingLayoutAlpha);
		                        }else {
		                        	infoMovingLayout.setAlpha(infoMovingLayoutAlpha);
		                        }	
	                        }
	                        
	                        webtoonImageView.setAlpha(imageAlpha);
	                        
            				// Parallax: the info block moves by the grid's offset divided by 1.3
            				// and the line by the offset divided by 1.6. With a start of 334px and
            				// a top of 200px, the offset is -134, so the info block moves -103.1px
            				// and the line -83.75px.
            				if (gridViewTopPosition < animationStartPosition) {
    	                        bringToFrontGridView();
            					infoMovingLayout.setTranslationY((gridViewTopPosition-animationStartPosition)/1.3f);
            					lineMovingLayout.setTranslationY((gridViewTopPosition-animationStartPosition)/1.6f);
            				}
	                        // Once the moving line reaches the header's bottom edge, the header
	                        // takes its covered colour and shows its divider; before that, it
	                        // keeps the default look.
	                        if (lineMovingViewPosition-headerLayoutBottomPosition <= 0) {
	                        	if (headerLineView != null) headerLineView.setVisibility(View.VISIBLE);
	                        	if (headerLayout != null) {
		                        	if (settings.usingNightMode().get()) headerLayout.setBackgroundColor(night_view_header_covered_background_color);
	                        		else headerLayout.setBackgroundColor(view_header_covered_background_color);
		                        }
                            }else {
                            	if (headerLineView != null) headerLineView.setVisibility(View.INVISIBLE);
                            	if (headerLayout != null) {
	                            	if (settings.usingNightMode().get()) headerLayout.setBackgroundColor(night_view_header_default_background_color);
	                            	else headerLayout.setBackgroundColor(view_header_default_background_color);
                            	}
                            }
	                    }else if (gridViewTopPosition > 0) {
		                    if (headerLayout != null) {
	                        	if (settings.usingNightMode().get()) headerLayout.setBackgroundColor(night_view_header_default_background_color);
	                        	else headerLayout.setBackgroundColor(view_header_default_background_color);
		                    }
	                    	if (lineMovingLayout != null) {
		                    	lineMovingLayout.setVisibility(View.VISIBLE);
		                    	lineMovingLayout.setY(0);
	                    	}
	                    	if (infoMovingLayout != null) {
		                    	infoMovingLayout.setVisibility(View.VISIBLE);
		                    	infoMovingLayout.setY(0);
	                    		infoMovingLayout.setAlpha(1f);
	                    	}
	                    	if (headerLineView != null) headerLineView.setVisibility(View.INVISIBLE);
	                    	if (webtoonImageView != null) webtoonImageView.setAlpha(1f);
		                    bringToInfoView();
	                    }else {
	                    	if (headerLayout != null) {
	                        	if (settings.usingNightMode().get()) headerLayout.setBackgroundColor(night_view_header_covered_background_color);
	                        	else headerLayout.setBackgroundColor(view_header_covered_background_color);
	                    	}
	                    	if (lineMovingLayout != null) lineMovingLayout.setVisibility(View.INVISIBLE);
	                    	if (infoMovingLayout != null) {
		                    	infoMovingLayout.setVisibility(View.INVISIBLE);
		                    	infoMovingLayout.setAlpha(0f);
	                    	}
	                    	if (headerLineView != null) headerLineView.setVisibility(View.VISIBLE);
	                    	if (webtoonImageView != null) webtoonImageView.setAlpha(0f);
	                    	bringToFrontGridView();
	                    }
	                    
	                }else {
	                	if (settings.usingNightMode().get()) headerLayout.setBackgroundColor(night_view_header_covered_background_color);
	                	else headerLayout.setBackgroundColor(view_header_covered_background_color);
	                	if (headerLineView != null) headerLineView.setVisibility(View.VISIBLE);
	                	if (infoMovingLayout != null) {
		                	infoMovingLayout.setVisibility(View.INVISIBLE);
		                	infoMovingLayout.setAlpha(0f);
	                	}
	                	if (lineMovingLayout != null) lineMovingLayout.setVisibility(View.INVISIBLE);
	                	if (webtoonImageView != null) webtoonImageView.setAlpha(0f);
                    	bringToFrontGridView();
                    	
                    	if (webtoon.webtoonEpisodes.size() > 44 && purchaseBottomLayout.isShown() == false) {	//Go Top Button
                			// The go-top bar appears once the last cell is visible and replaces
                			// the continue bar.
                			if (goTopButtonLayout.isShown() == false && lastItemVisibleFlag == true) {
    	                		showGoTopButtonLayout();
    	                		hiddenContinuouslyWebtoonShowButton();
                			}
    					}
                		if (goTopButtonLayout.isShown()) {
                			goTopButtonLayout.bringToFront();
                		}
	                }
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
            }
        });

		// Registers this screen with the activity tracker, then sends a page-view event keyed by
		// getUriString and the activity's page id; a tracking failure is only logged.
		activityTracker.addFootprint(this);
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), viewActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		}catch (Exception e) {
			logger.error(e.getMessage());
		}
    }
    
    /**
     * Regrouping runs on every resume, so purchases made elsewhere move episodes between the
     * bought and buyable lists, and the cabinet state is reloaded too.
     */
    @Override
    public void onResume() {
    	super.onResume();
		makeEpisodeInfos();
        refreshCabinetAndPushButton();
    }

    /**
     * Reads the latest viewing history for this webtoon's episodes from the local store. With
     * history, the button names that episode and keeps its id; without it, the button offers the
     * first episode and the id becomes 0. UiThread posts the call to the main thread, so the query
     * runs there.
     */
    @UiThread
    public void setContinuousButtonState() {
        try {
        	ViewerHistory viewerHistory = viewerHistoryService.getContinuouslyViewerHistoriesWithContentType(webtoon.id, ContentType.webtoonEpisode);
        	if (viewerHistory != null) {
            	continuouslyWebtoonShowButton.setText(String.format("%s %s", viewerHistory.episode.title , getString(R.string.view_continuouslyWebtoonShowButton_text)));
            	continuouslyEposodeId = (int)viewerHistory.episode.id;
            	continuouslyWebtoonShowButton.setSelected(true);
        	}else {
            	continuouslyWebtoonShowButton.setText("첫 화 보기");
            	continuouslyEposodeId = 0;
        	}
        }catch(Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Fills the header. The cover goes through the image loader with a default drawable for empty,
     * failed and loading states and with memory and disk caching. The adult badge shows for age
     * grade 19, then come the title, score, artists and tag buttons.
     */
    @UiThread
    protected void setWebtoonInfoData() {
        try {
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.img_view_webtoon_default)
                    .showImageOnFail(R.drawable.img_view_webtoon_default)
                    .showImageOnLoading(R.drawable.img_view_webtoon_default)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .delayBeforeLoading(0)
                    .considerExifParams(false)
                    .build();
            ImageLoader.getInstance().displayImage(webtoon.getPcRecommendImage(), webtoonImageView, displayImageOptions);
            if (webtoon.ageGrade == 19){
            	adultlImageView.setVisibility(View.VISIBLE);
            }else {
            	adultlImageView.setVisibility(View.GONE);
            }

            titleTextView.setText(webtoon.title);
            // The score is shown with one decimal in Korean locale, except at the two ends, which
            // drop the decimal: 10.0 shows as 10 and 0.0 as 0, while 9.46 shows as 9.5.
            String scoreString = String.format(Locale.KOREAN,"%.1f", webtoon.averageScore);
            if ("10.0".equals(scoreString)) {
            	scoreString = "10";
            }else if ("0.0".equals(scoreString)) {
            	scoreString = "0";
            }
            scoreButton.setText(scoreString);
            artistNameTextView.setText(Artist.joinArtistsPenName(webtoon.cartoon.artists));
            makeWebtoonTagLayoutLayout(webtoon.cartoon.genres, webtoon.cartoon.categories);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Restacks the siblings with the grid under the floating layers. Each bringToFront puts a view
     * above those raised before it, so the header goes over the grid, the purchase bars over the
     * header when anything is selected, and then whichever floating button is shown. It is skipped
     * while the grid is already up.
     */
    @UiThread
    protected void bringToFrontGridView() {
        try {
            if (gridViewIsTop == false) {
                episodeGridView.bringToFront();
                headerLayout.bringToFront();
                if (selectedEpisodeSet.size() > 0) {
                purchaseBottomLayout.bringToFront();
                purchaseHeaderLayout.bringToFront();
            }
                if (continuouslyWebtoonShowButtonLayout.isShown()) {
                    continuouslyWebtoonShowButtonLayout.bringToFront();
                }
                if (goTopButtonLayout.isShown()) {
                	goTopButtonLayout.bringToFront();
                }
                viewLayout.requestLayout();
            }
            gridViewIsTop = true;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The opposite move: the info block is lifted over the grid only if the grid was on top, and
     * when the purchase header is gone, the header and continue bar are kept above it.
     */
    @UiThread
    protected void bringToInfoView() {
        try {
            if (gridViewIsTop) infoLayout.bringToFront();
            if (purchaseHeaderLayout.getVisibility() == View.GONE) {
                headerLayout.bringToFront();
                continuouslyWebtoonShowButtonLayout.bringToFront();
            }
            viewLayout.requestLayout();
            gridViewIsTop = false;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

	/**
	 * Splits priced episodes into bought (orderedEpisodes) and buyable (notOrderedPayEpisodes).
	 * Free episodes and those with service type pay_finished go into neither list. Existing lists
	 * are cleared and refilled rather than replaced.
	 */
	private void makeEpisodeInfos() {
		if (orderedEpisodes == null) {
			orderedEpisodes = new ArrayList<Episode>();
		} else {
			orderedEpisodes.clear();
		}
		if (notOrderedPayEpisodes == null) {
			notOrderedPayEpisodes = new ArrayList<Episode>();
		} else {
			notOrderedPayEpisodes.clear();
		}

		for (Episode episode : webtoon.webtoonEpisodes) {
			if (episode.price > 0) {
				if (episode.isPaid) {
					orderedEpisodes.add(episode);
				} else {
					if ("pay_finished".equals(episode.serviceType) == false) {	//회차 판매중지가 아닌 경우만 selectAll로
						notOrderedPayEpisodes.add(episode);
					}
				}
			}
		}
		// The purchase-all button shows only for more than 24 buyable episodes: 25 shows it, while
		// 24 or none hide it.
		if (purchaseAllButton != null) {
			if (notOrderedPayEpisodes == null || notOrderedPayEpisodes.size() == 0) {
				purchaseAllButton.setVisibility(View.GONE);
			} else if (notOrderedPayEpisodes.size() > 24) {
				purchaseAllButton.setVisibility(View.VISIBLE);
			} else {
				purchaseAllButton.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Background lookup of the cabinet entry; setCabinetButton is then posted to the main thread.
     * On a WebtoonException, previousCabinet and the button stay as they were.
     */
    @Background
    protected void refreshCabinetAndPushButton() {
        try {
            previousCabinet = Cabinet.findByWebtoonId(webtoon.id);
            if(previousCabinet == null){
            	if (cabinetButton != null) {
            		setCabinetButton();
            	}
            } else {
                setCabinetButton();
            }
        } catch (WebtoonException ignore) {
        	logger.error(ignore.getMessage());
        }
    }

    /**
     * Shows the pressed drawable and on-state description when the webtoon has a cabinet entry, or
     * the normal drawable and off-state description otherwise, each in its night or day variant.
     */
    @UiThread
    protected void setCabinetButton() {
    	try {
	    	if (previousCabinet == null) {
		        if (cabinetButton != null) {
		        	if(settings.usingNightMode().get()) cabinetButton.setBackgroundResource(R.drawable.night_btn_home_cabinet_normal);
		        	else cabinetButton.setBackgroundResource(R.drawable.btn_home_cabinet_normal);
		        	cabinetButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(viewActivity, R.string.view_cabinetButton_contentDescription));
		        }
	    	} else {
		        if (cabinetButton != null) {
		        	if(settings.usingNightMode().get()) cabinetButton.setBackgroundResource(R.drawable.night_btn_home_cabinet_press);
		        	else cabinetButton.setBackgroundResource(R.drawable.btn_home_cabinet_press);
		        	cabinetButton.setContentDescription(ContentDescriptionUtils.returnOnStateDescription(viewActivity, R.string.view_cabinetButton_contentDescription));
		        }
	    	}
    	}catch (Exception e) {
    		logger.error(e.getMessage());
		}
    }

	/**
	 * Builds up to three tag buttons: at most two genres first, then categories until three names
	 * in all. For example, 3 genres and 4 categories give 2 genres + 1 category, and no genres
	 * gives 3 categories. It returns early when both lists are null or the tag layout is absent.
	 */
	@UiThread
	protected void makeWebtoonTagLayoutLayout(ArrayList<Genre> genres, ArrayList<Category> categories) {
		if((genres == null && categories == null) || webtoonTagLayout == null) {
			return;
		}
		
		//해시태그 개수 확인 작품은 최대 3개까지만 표시
		int textHasgTagCount = 3;
		int hasgCount = 0;
				
		ArrayList<String> rowTagList = new ArrayList<String>();
		
		if (genres != null) {
			for (Genre genre : genres) {
				// The check runs before each add, so counts 0 and 1 pass and the loop stops after
				// two genres.
				if (hasgCount > 1) break;
				rowTagList.add(genre.name);
				++hasgCount;
			}
		}
		
		//textHasgTagCount 를 업데이트.
		textHasgTagCount = textHasgTagCount - hasgCount;
		
		//Hash태그 생성
		if (categories != null && categories.size() > 0) {
			try {
				for (Category category : categories) {
					if (textHasgTagCount > 0) {
						rowTagList.add(category.name);
						--textHasgTagCount;
					}else {
						break;
					}
				}
			}catch (Exception e){
				logger.error(e.getMessage());
			}
		}
		
		// The joined list, not rowTagList, decides how many buttons are made and what text each
		// shows.
		final ArrayList<String> tags = TextUtils.joinHasgTagList(rowTagList);

		for (final String tag : tags) {
			Button tagButton = new Button(viewActivity);
			LinearLayout.LayoutParams tagButtonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 2.5dp side margins and 10/5dp padding; the background is a state list of a
			// translucent and an opaque tone of one colour for the active theme.
			tagButtonLayoutParams.setMargins(DipUtils.convertDipToPixel(2.5), 0, DipUtils.convertDipToPixel(2.5), 0);
			tagButton.setLayoutParams(tagButtonLayoutParams);
			tagButton.setText(tag);
			tagButton.setPadding(
					DipUtils.convertDipToPixel(10),
					DipUtils.convertDipToPixel(5),
					DipUtils.convertDipToPixel(10),
					DipUtils.convertDipToPixel(5));
			if(settings.usingNightMode().get()){
				ViewCompatUtils.setBackground(tagButton,
						StateListDrawableUtils.getStateListDrawable(
						"#80313131",
						"#FF313131"));
				tagButton.setTextColor(night_view_tag_text_color);
			}else{
				ViewCompatUtils.setBackground(tagButton,
						StateListDrawableUtils.getStateListDrawable(
						"#80ECECEC",
						"#FFECECEC"));
				tagButton.setTextColor(view_tag_text_color);
			}
			tagButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tagButton.setIncludeFontPadding(false);
	        tagButton.setClickable(true);
	        tagButton.setFocusable(true);
			tagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(viewActivity, SearchActivity_.class);
                    // Search opens with the tag string as its keyword extra and reuses a search
                    // screen already in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("keyword", tag);
                    viewActivity.startActivity(intent);
                }
            });
			if (webtoonTagLayout != null) {
				webtoonTagLayout.addView(tagButton);
			}
		}
	}

    /**
     * Rebinds every cell from the adapter's items; used after isPaid flags change.
     */
    @UiThread
    public void refreshList() {
        episodeGridAdapter.notifyDataSetChanged();
    }

	/**
	 * Linear scan by id over the bought list; returns false before the first resume, when the list
	 * is null.
	 */
	private boolean isOrdered(long episodeId) {
		if (orderedEpisodes != null) {
			for (Episode episode : orderedEpisodes) {
				if (episode.id == episodeId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Membership relies on Episode's equals and hashCode in the HashSet; an exception is logged
	 * and reads as unchecked.
	 */
	private boolean isCheckedEpisode(Episode episode) {
		try {
			return selectedEpisodeSet != null ? selectedEpisodeSet.contains(episode) : false;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}
    
	/**
	 * Returns the new ticked state. Removing the last episode ends purchase mode, so the bar
	 * slides out and all cells rebind. Adding the first episode starts purchase mode, shows the
	 * bar and rebinds every cell. Later adds only call showPurchaseLayout and leave other cells as
	 * drawn.
	 */
	private boolean toggleCheckEpisode(Episode episode) {
		boolean isChecked = isCheckedEpisode(episode);
		if (isChecked) {
			selectedEpisodeSet.remove(episode);
			if (isPuchasing() == false) {
				hiddenPurchaseLayout();
				episodeGridAdapter.notifyDataSetChanged();
			}
		} else {
			if (selectedEpisodeSet.size() == 0) {
				selectedEpisodeSet.add(episode);
				if (isPuchasing()) {
					showPurchaseLayout();
				}
				episodeGridAdapter.notifyDataSetChanged();
			}else {
				selectedEpisodeSet.add(episode);
				if (isPuchasing()) {
					showPurchaseLayout();
				}
			}
		}
		return isChecked == false;
	}
	
	/**
	 * Purchase mode is derived rather than stored: it is on exactly when the selection is
	 * non-empty.
	 */
	private boolean isPuchasing() { return selectedEpisodeSet != null && selectedEpisodeSet.size() != 0; }

    /**
     * Rolls the price view to the new total over 100 ms with digit type 1; if the rolling view
     * throws, the total is set as plain comma-grouped text instead.
     */
    @UiThread
    protected void setPriceTextViewAnimate(int selectedEpisodeTotalPrice) {
        try {
        	priceTextView.setDigitalType(1);
        	priceTextView.setRollingDuration(100);
        	priceTextView.setText(String.valueOf(selectedEpisodeTotalPrice));
            priceTextView.startRolling(true);
        } catch (Exception e) {
    		priceTextView.setText(String.valueOf(NumberUtils.toCommaNumFormat(selectedEpisodeTotalPrice)));
        	logger.error(e.getMessage());
        }
    }

	/**
	 * Select-all reads checked only when every buyable, not-yet-bought episode is in the
	 * selection, and an empty buyable list leaves it checked. With buyable A and B and only A
	 * selected, it is unchecked and the price becomes A's price. The total is then recomputed and
	 * rolled into the price view.
	 */
	private void updateSelectedEpisode() {
		try {
			boolean isAllSelected = true;
			for (Episode entry : notOrderedPayEpisodes) {
				if ( (isOrdered(entry.id) == false) && (selectedEpisodeSet.contains(entry) == false)) {
					isAllSelected = false;
					break;
				}
			}
			selectAllToggleButton.setChecked(isAllSelected);
			setPriceTextViewAnimate(getSelectedEpisodeTotalPrice());
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Sums price over the selection in an int; returns 0 when the selection is empty.
	 */
	private int getSelectedEpisodeTotalPrice() {
		int selectedEpisodeTotalPrice = 0;
		try {
			if (selectedEpisodeSet != null && selectedEpisodeSet.size() > 0) {
				Iterator<Episode> i = selectedEpisodeSet.iterator();
				while (i.hasNext()) {
					selectedEpisodeTotalPrice += i.next().price;
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return selectedEpisodeTotalPrice;
	}

    /**
     * Slides the continue bar up by its own height to its place over 150 ms. It does nothing while
     * isAnimated is set or when the bar is already shown, and it holds the flag for the run. If
     * anything throws, the bar is just made visible and the flag cleared.
     */
    @UiThread
    protected void showContinuouslyWebtoonShowButton() {
    	try {
    		if (isAnimated == false) {
        		if ((continuouslyWebtoonShowButtonLayout != null) && (continuouslyWebtoonShowButtonLayout.isShown() == false)) {
		            continuouslyWebtoonShowButtonLayout.bringToFront();
		        	if (continuouslyWebtoonShowButtonLayout != null ) {
		        		continuouslyWebtoonShowButtonLayout.setVisibility(View.VISIBLE);
		        	}
		            AnimatorSet mAnimatorSet = new AnimatorSet();
		            				
					float startY = continuouslyWebtoonShowButtonLayout.getHeight();
					mAnimatorSet.playTogether(
						ObjectAnimator.ofFloat(continuouslyWebtoonShowButtonLayout, "translationY", startY, 0f)
					);

		            mAnimatorSet.setDuration(150);
		            mAnimatorSet.addListener(new Animator.AnimatorListener() {
		                @Override
		                public void onAnimationStart(Animator animator) {
		                    isAnimated = true;
		                }
		                @Override
		                public void onAnimationEnd(Animator animator) {
		                    isAnimated = false;
		                }
						@Override
						public void onAnimationCancel(Animator animation) {
						}
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
		            });
		            mAnimatorSet.start();
		        }
    		}
    	}catch (Exception e) {
        	if (continuouslyWebtoonShowButtonLayout != null ) {
        		continuouslyWebtoonShowButtonLayout.setVisibility(View.VISIBLE);
        	}
        	isAnimated = false;
    	}
    }

    /**
     * Slides the shown continue bar down by its height over 150 ms and sets it GONE at the end. It
     * does not check isAnimated, so it can start while another tracked animation runs.
     */
    @UiThread
    protected void hiddenContinuouslyWebtoonShowButton() {
        try {
        	if (continuouslyWebtoonShowButtonLayout != null && continuouslyWebtoonShowButtonLayout.isShown() ) {
        		continuouslyWebtoonShowButtonLayout.bringToFront();
        		AnimatorSet mAnimatorSet = new AnimatorSet();
			
				float endY = continuouslyWebtoonShowButtonLayout.getHeight();
				mAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(continuouslyWebtoonShowButtonLayout, "translationY", 0f, endY)
			    );

			    mAnimatorSet.setDuration(150);
			    mAnimatorSet.addListener(new Animator.AnimatorListener() {
			
				    @Override
		            public void onAnimationStart(Animator animator) { }
		
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (continuouslyWebtoonShowButtonLayout != null) {
                            continuouslyWebtoonShowButtonLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationRepeat(Animator animation) {}
                });
			    mAnimatorSet.start();
        	}
        } catch (Exception e) {
        	if (continuouslyWebtoonShowButtonLayout != null) {
        		continuouslyWebtoonShowButtonLayout.setVisibility(View.GONE);
        	}
        }
    }

    /**
     * For lists under 45 entries, the grid padding becomes 281dp top and 54dp bottom. The bars
     * animate only from INVISIBLE, the state hiddenPurchaseLayout leaves them in: the bottom bar
     * rises from its height while the header drops from minus that height. The go-top bar is
     * removed when the slide starts. On an exception, both bars are made visible without
     * animation.
     */
    @UiThread
    public void showPurchaseLayout() {
        try {
        	if (webtoon != null && webtoon.webtoonEpisodes.size() < 45) {
				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(281), 0, DipUtils.convertDipToPixel(54));
        	}
        	if (purchaseBottomLayout != null && purchaseBottomLayout.getVisibility() == View.INVISIBLE) {
        		if (purchaseBottomLayout != null) {
		        	purchaseBottomLayout.setVisibility(View.VISIBLE);
	        		purchaseBottomLayout.bringToFront();
        		}
        		if (purchaseHeaderLayout != null) {
			        purchaseHeaderLayout.setVisibility(View.VISIBLE);
			        purchaseHeaderLayout.bringToFront();
        		}
		        AnimatorSet mAnimatorSet = new AnimatorSet();
				
				// Both slides use the bottom bar's height as their distance.
				float startY = purchaseBottomLayout.getHeight();
				mAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(purchaseBottomLayout, "translationY", startY, 0f),
					ObjectAnimator.ofFloat(purchaseHeaderLayout, "translationY", -startY, 0f)
				);

				mAnimatorSet.setDuration(150);
				mAnimatorSet.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {
						if (goTopButtonLayout.isShown()) {
                            goTopButtonLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationEnd(Animator animator) {
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
				mAnimatorSet.start();
        	}
		} catch (Exception e) {
        	if (purchaseBottomLayout != null) {
        		purchaseBottomLayout.setVisibility(View.VISIBLE);
        	}
        	if (purchaseHeaderLayout != null) {
		        purchaseHeaderLayout.setVisibility(View.VISIBLE);
        	}
		}
    }

    /**
     * Reverse slide: the bottom bar moves down and the header up, and both are set INVISIBLE at
     * the end so showPurchaseLayout can bring them back. Lists under 45 entries get the 281dp top
     * padding with no bottom padding.
     */
    @UiThread
    protected void hiddenPurchaseLayout() {
        try {
        	if (webtoon != null && webtoon.webtoonEpisodes.size() < 45) {
				episodeGridView.setPadding(0, DipUtils.convertDipToPixel(281), 0, 0);
        	}
        	if (purchaseBottomLayout != null && purchaseBottomLayout.isShown()) {
		        purchaseBottomLayout.bringToFront();
		        purchaseHeaderLayout.bringToFront();
                    
		        AnimatorSet mAnimatorSet = new AnimatorSet();
				
				float endY = purchaseBottomLayout.getHeight();
				mAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(purchaseBottomLayout, "translationY", 0f, endY),
					ObjectAnimator.ofFloat(purchaseHeaderLayout, "translationY", 0f, -endY)
			    );
				mAnimatorSet.setDuration(150);
				mAnimatorSet.addListener(new Animator.AnimatorListener() {
			
					@Override
					public void onAnimationStart(Animator animator) {
					}
                    @Override
                    public void onAnimationEnd(Animator animator) {
                    	if (purchaseBottomLayout != null) {
                            purchaseBottomLayout.setVisibility(View.INVISIBLE);
                    	}
                    	if (purchaseHeaderLayout != null) {
                            purchaseHeaderLayout.setVisibility(View.INVISIBLE);
                    	}
                    }

                    @Override public void onAnimationCancel(Animator animation) { }
                    @Override public void onAnimationRepeat(Animator animation) { }
                });
				mAnimatorSet.start();
        	}
        } catch (Exception e) {
        	logger.error(e.getMessage());
        	if (purchaseBottomLayout != null) {
        		purchaseBottomLayout.setVisibility(View.INVISIBLE);
        	}
        	if (purchaseHeaderLayout != null) {
        		purchaseHeaderLayout.setVisibility(View.INVISIBLE);
        	}
        }
    }

    /**
     * Slides the purchase bars away and, when the animation ends, opens the settlement dialog for
     * the current selection with the purchase-all flag false. It does nothing while isAnimated is
     * set or the bottom bar is not shown. On an exception, both bars are hidden directly and the
     * dialog still opens.
     */
    @UiThread
    protected void hiddenPurchaseLayoutAndShowOrderDialog() {
        try {
        	if (isAnimated == false) {
                if (purchaseBottomLayout != null && purchaseBottomLayout.isShown()) {
		        purchaseBottomLayout.bringToFront();
                        
		        AnimatorSet mAnimatorSet = new AnimatorSet();
				
				float endY = purchaseBottomLayout.getHeight();
				mAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(purchaseBottomLayout, "translationY", 0f, endY),
					ObjectAnimator.ofFloat(purchaseHeaderLayout, "translationY", 0f, -endY)
			    );
				mAnimatorSet.setDuration(150);
				mAnimatorSet.addListener(new Animator.AnimatorListener() {
			
					@Override
					public void onAnimationStart(Animator animator) {
	                    isAnimated = true;
					}
                    @Override
                    public void onAnimationEnd(Animator animator) {
                    	if (purchaseBottomLayout != null) {
                            purchaseBottomLayout.setVisibility(View.INVISIBLE);
                    	}
                        isAnimated = false;
                        SettlementDialogFragment_.showForView(handler, getFragmentManager(), ViewFragment.this, selectedEpisodeSet, false);
                    }

                    @Override public void onAnimationCancel(Animator animation) { }
                    @Override public void onAnimationRepeat(Animator animation) { }
                });
				mAnimatorSet.start();
                }
        	}
        } catch (Exception e) {
        	logger.error(e.getMessage());
        	if (purchaseBottomLayout != null) {
        		purchaseBottomLayout.setVisibility(View.INVISIBLE);
        	}
        	if (purchaseHeaderLayout != null) {
        		purchaseHeaderLayout.setVisibility(View.INVISIBLE);
        	}
        	isAnimated = false;
            SettlementDialogFragment_.showForView(handler, getFragmentManager(), ViewFragment.this, selectedEpisodeSet, false);
        }
    }

    /**
     * Removes the continue bar at once without animation, then slides the go-top bar up by its
     * height over 150 ms while holding isAnimated.
     */
    @UiThread
    protected void showGoTopButtonLayout() {
        try {
        	if (continuouslyWebtoonShowButtonLayout != null && continuouslyWebtoonShowButtonLayout.isShown()) {
        		continuouslyWebtoonShowButtonLayout.setVisibility(View.GONE);
        	}
        	if (goTopButtonLayout != null && goTopButtonLayout.isShown() == false ) {
	        	goTopButtonLayout.bringToFront();
	        	if (goTopButtonLayout != null ) {
	        		goTopButtonLayout.setVisibility(View.VISIBLE);
	        	}
	        		        	
	            AnimatorSet mAnimatorSet = new AnimatorSet();
			
				float startY = goTopButtonLayout.getHeight();
				mAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(goTopButtonLayout, "translationY", startY, 0f)
			    );

	            mAnimatorSet.setDuration(150);
	            mAnimatorSet.addListener(new Animator.AnimatorListener() {
		
		                @Override
				public void onAnimationStart(Animator animator) {
		                    isAnimated = true;
						}
		                @Override
		                public void onAnimationEnd(Animator animator) {
		                    isAnimated = false;
						}					
						@Override
						public void onAnimationCancel(Animator animation) { }					
						@Override
						public void onAnimationRepeat(Animator animation) { }
	            });
	            mAnimatorSet.start();
        	}
        } catch (Exception e){
        	if (goTopButtonLayout != null ) {
        		goTopButtonLayout.setVisibility(View.VISIBLE);
        	}
        	isAnimated = false;
        }
    }

    /**
     * Slides the go-top bar down and sets it GONE at the end. It does nothing while isAnimated is
     * set, so a hide requested during the show animation is dropped.
     */
    @UiThread
    protected void hiddengoTopButtonLayout() {
        try {
        	if (isAnimated == false) {
            	if (goTopButtonLayout != null && goTopButtonLayout.isShown() ) {
            		goTopButtonLayout.bringToFront();
            		AnimatorSet mAnimatorSet = new AnimatorSet();

		        	float endY = goTopButtonLayout.getHeight();
    				mAnimatorSet.playTogether(
    					ObjectAnimator.ofFloat(goTopButtonLayout, "translationY", 0f, endY)
    			    );
    			    mAnimatorSet.setDuration(150);
				    mAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            isAnimated = true;
                        }
					
						@Override
						public void onAnimationEnd(Animator animator) {
	                        isAnimated = false;
		                    if (goTopButtonLayout != null ) {
		            			goTopButtonLayout.setVisibility(View.GONE);
		                    }
						}					
						@Override
						public void onAnimationCancel(Animator animation) { }					
						@Override
						public void onAnimationRepeat(Animator animation) { }
	
				    });
    			    mAnimatorSet.start();
        		}
        	}
        } catch (Exception e) {
        	isAnimated = false;
            if (goTopButtonLayout != null ) {
    			goTopButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the normal header for the purchase header; hiddenPurchaseHeaderLayout swaps them back
     * and raises the normal header.
     */
    @UiThread
    protected void showPurchaseHeaderLayout() {
    	if (headerLayout != null) {
    		headerLayout.setVisibility(View.GONE);
    	}
    	if (purchaseHeaderLayout != null) {
    		purchaseHeaderLayout.setVisibility(View.VISIBLE);
            purchaseHeaderLayout.bringToFront();
    	}
    }

    @UiThread
    protected void hiddenPurchaseHeaderLayout() {
    	if (purchaseHeaderLayout != null) {
    		purchaseHeaderLayout.setVisibility(View.GONE);
    	}
    	if (headerLayout != null) {
    		headerLayout.setVisibility(View.VISIBLE);
            headerLayout.bringToFront();
    	}
    }

	/**
	 * Leaves purchase mode. The set is cleared first so the later steps see isPuchasing false: the
	 * header swaps back, the bars slide out, select-all and the price reset to a total of 0, and
	 * invalidateViews rebinds visible cells in normal mode.
	 */
	@UiThread
	public void cancelPurchaseMode() {
		try {
			selectedEpisodeSet.clear();
			hiddenPurchaseHeaderLayout();
			hiddenPurchaseLayout();
			updateSelectedEpisode();
			episodeGridView.invalidateViews();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Background fetch of the agreement flag into isAgree; on a WebtoonException, the field keeps
	 * its value.
	 */
	@Background
	public void findPayAgreement() {
		try {
			isAgree = PayAgreement.findPayAgreement();
		} catch (WebtoonException e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Request code 1 ties the result to onActivityResult, where anything but agreement drops the
	 * selection.
	 */
	private void ShowPayAggrementFragmentActivity(){
		try {
			Intent i = new Intent(viewActivity, PayAgreementFragmentActivity_.class);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(i, 1);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Background server update of the agreement, after setting a transaction cookie. The parameter
	 * shadows the field, so only the caller's own assignment changes isAgree.
	 */
	@Background
	public void modyfyPayAgreement(final boolean isAgree) {
		try {
			TransactionToken.getAndSetCookie();
			PayAgreement.modyfyPayAgreement(isAgree);
		}catch (WebtoonException e) {
			logger.error(e.getMessage());
		}
	}
	
    /**
     * Removes any dialog already under the InfoDialogFragment tag in the same transaction and puts
     * the transaction on the back stack, so back closes the new dialog. Then it shows the info
     * dialog for this webtoon.
     */
    private void openInfoDialog() {
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Fragment previousFragment = getFragmentManager().findFragmentByTag("InfoDialogFragment");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }
            fragmentTransaction.addToBackStack(null);

            InfoDialogFragment_.builder()
            .webtoon(webtoon).build()
            .show(fragmentTransaction, "InfoDialogFragment");
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Closes the screen through the activity's back handling; does nothing when the host reference
     * is null.
     */
    private void finish() {
    	if (viewActivity != null) {
        	viewActivity.onBackPressed();
    	}
    }

    /**
     * The share button of an episode row's hidden functions: shares the webtoon, as the more
     * dialog's share does.
     */
    public void shareButtonInHiddenFunctionLayoutClicked() {
        // The message is the title, a spaced dash, then the webtoon's share URL.
        shareUtils.sharePage(getActivity(), getString(R.string.common_shareWebtoonTitle_text), webtoon.title + " - " + webtoon.getShareUrl());
    }

    /**
     * With no history (id 0), opens the last element of the episode list; otherwise opens the
     * stored episode. Both paths start the viewer with the reuse flags and send a click event with
     * the activity's page id and raw click coordinates. Tracking errors are caught separately
     * after the viewer has been started.
     */
    @Click
    protected void continuouslyWebtoonShowButtonClicked() {
        try {
            if (continuouslyEposodeId == 0) {
                ViewerActivity_.intent(viewActivity)
                .contentId(webtoon.webtoonEpisodes.get(webtoon.webtoonEpisodes.size()-1).id)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
                try {
                    TiaraEventTrackParamsBuilder builder =  TiaraEventTrackParamsBuilder.createBuilder("Android", "View", "View FirstEpisodeShow click", ((ViewActivity)getActivity()).getPageUniqueId(), null, ((ViewActivity)getActivity()).getClickRawPosX(), ((ViewActivity)getActivity()).getClickRawPosY());
                    TiaraManager.getInstance().trackEvent(builder);
                }catch (Exception e) {
                    logger.error(e.getMessage());
                }
            } else {
                ViewerActivity_.intent(viewActivity)
                    .contentId(continuouslyEposodeId)
                    .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
                try {
                    TiaraEventTrackParamsBuilder builder =  TiaraEventTrackParamsBuilder.createBuilder("Android", "View", "View ContinuouslyEpisodeShow click", ((ViewActivity)getActivity()).getPageUniqueId(), null, ((ViewActivity)getActivity()).getClickRawPosX(), ((ViewActivity)getActivity()).getClickRawPosY());
                    TiaraManager.getInstance().trackEvent(builder);
                }catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The multi-click guard runs first; the score dialog opens only for a logged-in user.
     */
    @Click
    protected void scoreButtonClicked() {
    	reventMultiClickUtils.apply(scoreButton);
        try {
            if (LoginFormUtils.isLoggedInOrShow(viewActivity, daumLoginListener, true)) {
                ScoreDialogFragment_.show(getFragmentManager(), 4L, webtoon.id);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Opens the more dialog for this webtoon through the main handler after the multi-click guard.
     */
    @Click
    protected void moreButtonClicked() {
    	reventMultiClickUtils.apply(moreButton);
        try {
            ViewMoreDialogFragment.show(handler, getFragmentManager(), webtoon, false);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

	/**
	 * Toggles the cabinet entry: it is created when none exists and removed otherwise, then read
	 * back into newCabinet in the background. On success, the toast matches the action, removal
	 * also broadcasts a push-change intent, previousCabinet takes the fresh value, the button
	 * redraws and a cabinet refresh broadcast goes out. A false result shows the failure toast.
	 */
	@Click
	protected void cabinetButtonClicked() {
		reventMultiClickUtils.apply(cabinetButton);
		if (LoginFormUtils.isLoggedInOrShow(viewActivity,
				daumLoginListener, true)) {
			asyncProcessor.run(viewActivity, true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
				@Override
				public Boolean doSomethingWhenCalledBack(Object... parameters) throws Throwable {
					TransactionToken.getAndSetCookie();
					boolean isSuccess;
					if (previousCabinet == null) {
						isSuccess = Cabinet.create(webtoon.id);
					} else {
						isSuccess = Cabinet.remove(webtoon.id);
					}
					try {
						// Read back after the change so previousCabinet follows the server's
						// state; a lookup failure counts as no entry.
						newCabinet = Cabinet.findByWebtoonId(webtoon.id);
					} catch (WebtoonException ignore) {
						newCabinet = null;
					}
					return isSuccess;
				}
			}, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
				@Override
				public void doSomethingWhenCalledBack(
						AsyncProcessor.AsyncProcess<Boolean> process,
						Boolean result, Throwable lastOccurredException) {
					if (result) {
						if (previousCabinet == null) {
							// 삽입.
							CustomToastUtils.showAtBottom(viewActivity, R.string.view_cabinet_insert_notice);
						} else {
							// 삭제.
							try {
								Intent intent = new Intent("net.daum.android.webtoon.push.changed");
						        viewActivity.sendBroadcast(intent);
								CustomToastUtils.showAtBottom(viewActivity, R.string.view_cabinet_delete_notice);
							} catch (Exception e) {
							}
						}
						previousCabinet = newCabinet;
						setCabinetButton();
						viewActivity.sendBroadcast(new Intent("net.daum.adnroid.webtoon.cabinet.refresh"));
					} else {
						CustomToastUtils.showAtBottom(viewActivity, R.string.view_cabinet_fail_notice);
					}
				}
			}, null, null, null, null, new Object());
		}
	}

	@Click
	protected void titleLayoutClicked() {
		finish();
	}

	/**
	 * The toggle has already flipped when this runs. The selection is rebuilt from scratch:
	 * checked fills it with every buyable episode not in the bought list, while unchecked leaves
	 * it empty and slides the bars away. The select-all state, price and visible cells then
	 * follow.
	 */
	@Click
	protected void selectAllToggleButtonClicked() {
		selectedEpisodeSet.clear();
		if (selectAllToggleButton.isChecked()) {
			for (Episode episode : notOrderedPayEpisodes) {
				if (isOrdered(episode.id) == false) {
					selectedEpisodeSet.add(episode);
				}
			}
		} else {
			hiddenPurchaseLayout();
		}
		updateSelectedEpisode();
		episodeGridView.invalidateViews();
	}

	@Click
	protected void purchaseCloseButtonClicked() {
		cancelPurchaseMode();
	}

	/**
	 * Without the agreement, the agreement screen opens and nothing is ordered; with it, the
	 * header swaps back and the order dialog follows the slide-out.
	 */
	@Click
	protected void purchaseBottomLayoutClicked() {
		if (isAgree == false) {
			ShowPayAggrementFragmentActivity();
		} else {
			hiddenPurchaseHeaderLayout();
			hiddenPurchaseLayoutAndShowOrderDialog();
		}
	}
    
	/**
	 * setSelection(0) jumps straight to the first cell without a smooth scroll.
	 */
	@Click
	protected void goTopButtonClicked() {
		if (episodeGridView != null) {
			episodeGridView.setSelection(0);
		}
	}

	/**
	 * The title and the artist name both open the same info dialog.
	 */
	@Click
	protected void titleTextViewClicked() {
		openInfoDialog();
	}

	@Click
	protected void artistNameTextViewClicked() {
		openInfoDialog();
	}

	/**
	 * Orders every buyable episode at once. A new set copied from the buyable list goes to the
	 * settlement dialog with the purchase-all flag true, and selectedEpisodeSet is left untouched.
	 */
	@Click
	protected void purchaseAllButtonClicked() {
		try {
			Set<Episode> notOrderedPayEpisodeSet = new HashSet<Episode>(notOrderedPayEpisodes);
			SettlementDialogFragment_.showForView(handler, getFragmentManager(), ViewFragment.this, (HashSet<Episode>) notOrderedPayEpisodeSet, true);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Page URI for tracking, made by filling URI_PATTERN's placeholder with the webtoon id.
	 */
	@Override
	public String getUriString() {
		return String.format(URI_PATTERN, webtoon.id);
	}
}
