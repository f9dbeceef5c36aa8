/*
 * Extends ViewFragment with the plumbing it needs around the Android fragment lifecycle. onCreate
 * runs init_, which loads day and night_ resource pairs, reads the webtoon argument, looks up
 * service singletons and fills the broadcast filter; it then registers the history-refresh
 * receiver. onCreateView keeps the root view in contentView_, and onViewCreated fires
 * onViewChanged, which binds view fields, attaches click listeners and finally calls the base
 * init(). Most overridden methods send the base implementation to the main thread through
 * UiThreadExecutor, or to a worker thread through BackgroundExecutor. onDestroyView drops every
 * view reference, and onDestroy unregisters the receiver.
 */
package net.daum.android.webtoon.gui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.textview.CustomRollingTextView;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Category;
import net.daum.android.webtoon.model.Genre;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.DaumLoginService_;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;
import net.daum.android.webtoon.util.ShareUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds view binding, argument injection, resource loading and thread dispatch on top of
 * ViewFragment. Instances should come from builder(), so the webtoon argument is set before
 * onCreate reads it.
 */
public final class ViewFragment_
		extends ViewFragment
		implements HasViews, OnViewChangedListener {

	/**
	 * Bundle key written by FragmentBuilder_.webtoon and read by injectFragmentArguments_; if the
	 * two sides used different keys, webtoon would stay unset.
	 */
	public final static String WEBTOON_ARG = "webtoon";
	/**
	 * Root of the fragment's view hierarchy. internalFindViewById searches it, and returns null
	 * before onCreateView and after onDestroyView, while this is null.
	 */
	private View contentView_;
	/**
	 * Per-instance notifier: listeners registered while onCreate has it installed are stored here
	 * and fired from onViewCreated.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// init_ runs before super.onCreate, so settings, webtoon, the services and every drawable
		// and color field are already set when the base class's onCreate runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The receiver lives from onCreate to onDestroy, across view recreation. intentFilter1_
		// only holds its action because init_ added it just above.
		getActivity().registerReceiver(onActionViewHistoryRefreshReceiver_, intentFilter1_);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
		// Unchecked cast to whatever type the caller expects; a mismatch with the real view class
		// surfaces as a ClassCastException at the caller's assignment.
		return ((T) ((contentView_ == null) ? null : contentView_.findViewById(id)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class may supply its own view. Only when it returns null is
		// R.layout.view_fragment inflated, with attachToRoot false because the fragment manager
		// attaches the returned view itself.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.view_fragment, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With the view gone, every bound reference is cleared so the fragment does not keep the
		// old hierarchy alive. onViewChanged binds them again when a new view is created, and
		// internalFindViewById returns null in between.
		contentView_ = null;
		viewLayout = null;
		headerLayout = null;
		infoLayout = null;
		infoMovingLayout = null;
		imageLayout = null;
		lineMovingLayout = null;
		webtoonTagLayout = null;
		purchaseHeaderLayout = null;
		purchaseBottomLayout = null;
		continuouslyWebtoonShowButtonLayout = null;
		goTopButtonLayout = null;
		headerLineView = null;
		lineMovingView = null;
		lineView = null;
		lineMovingPaddingView = null;
		purchaseHeaderLineView = null;
		episodeGridView = null;
		arrImageView = null;
		webtoonImageView = null;
		adultlImageView = null;
		titleTextView = null;
		artistNameTextView = null;
		priceTextView = null;
		purchaseAllButton = null;
		scoreButton = null;
		cabinetButton = null;
		moreButton = null;
		purchaseCloseButton = null;
		continuouslyWebtoonShowButton = null;
		goTopButton = null;
		selectAllToggleButton = null;
		serializationWeekdayTextView = null;
	}

	private void init_(Bundle savedInstanceState) {
		// Runs from onCreate, so getActivity() is already attached. Every getActivity() call below
		// depends on that.
		this.settings = new GlobalSettings_(getActivity());
		// Registers with whichever notifier is current, which onCreate has just set to
		// onViewChangedNotifier_, so onViewCreated will call onViewChanged on this instance.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Each drawable and color is read once per onCreate, as a plain and a night_ pair.
		// ContextCompat hides API-level differences in getDrawable and getColor.
		bg_toon_list_background = ContextCompat.getDrawable(getActivity(), R.drawable.bg_toon_list_background);
		night_bg_toon_list_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_bg_toon_list_background);
		btn_header_arr = ContextCompat.getDrawable(getActivity(), R.drawable.btn_header_arr);
		night_btn_header_arr = ContextCompat.getDrawable(getActivity(), R.drawable.night_btn_header_arr);
		btn_view_close_background = ContextCompat.getDrawable(getActivity(), R.drawable.btn_view_close_background);
		night_btn_view_close_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_btn_view_close_background);
		view_cabinet_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.view_cabinet_btn_background);
		night_view_cabinet_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_view_cabinet_btn_background);
		btn_view_purchase_all_background = ContextCompat.getDrawable(getActivity(), R.drawable.btn_view_purchase_all_background);
		night_btn_view_purchase_all_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_btn_view_purchase_all_background);
		btn_home_more_background = ContextCompat.getDrawable(getActivity(), R.drawable.btn_home_more_background);
		night_btn_home_more_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_btn_home_more_background);
		btn_view_select_all_background = ContextCompat.getDrawable(getActivity(), R.drawable.btn_view_select_all_background);
		night_btn_view_select_all_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_btn_view_select_all_background);
		view_continuous_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.view_continuous_btn_background);
		night_view_continuous_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_view_continuous_btn_background);
		view_layout_color = ContextCompat.getColor(getActivity(), R.color.view_layout_color);
		night_view_layout_color = ContextCompat.getColor(getActivity(), R.color.night_view_layout_color);
		view_tag_background_color = ContextCompat.getColor(getActivity(), R.color.view_tag_background_color);
		night_view_tag_background_color = ContextCompat.getColor(getActivity(), R.color.night_view_tag_background_color);
		view_tag_text_color = ContextCompat.getColor(getActivity(), R.color.view_tag_text_color);
		night_view_tag_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_tag_text_color);
		view_header_default_background_color = ContextCompat.getColor(getActivity(), R.color.view_header_default_background_color);
		night_view_header_default_background_color = ContextCompat.getColor(getActivity(), R.color.night_view_header_default_background_color);
		view_header_covered_background_color = ContextCompat.getColor(getActivity(), R.color.view_header_covered_background_color);
		night_view_header_covered_background_color = ContextCompat.getColor(getActivity(), R.color.night_view_header_covered_background_color);
		view_header_line_color = ContextCompat.getColor(getActivity(), R.color.view_header_line_color);
		night_view_header_line_color = ContextCompat.getColor(getActivity(), R.color.night_view_header_line_color);
		view_title_text_color = ContextCompat.getColor(getActivity(), R.color.view_title_text_color);
		night_view_title_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_title_text_color);
		view_artist_name_text_color = ContextCompat.getColor(getActivity(), R.color.view_artist_name_text_color);
		night_view_artist_name_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_artist_name_text_color);
		view_continuous_button_text_color = ContextCompat.getColor(getActivity(), R.color.view_continuous_button_text_color);
		night_view_continuous_button_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_continuous_button_text_color);
		// Arguments are injected before super.onCreate, so webtoon is available to the base class;
		// with no arguments or no key, webtoon keeps its current value.
		injectFragmentArguments_();
		// Service and helper objects come from their getInstance_ factories, each given the
		// activity as context, before the base class uses them.
		viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getActivity());
		asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
		activityTracker = ActivityTracker_.getInstance_(getActivity());
		loginService = DaumLoginService_.getInstance_(getActivity());
		reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getActivity());
		daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
		shareUtils = ShareUtils_.getInstance_(getActivity());
		intentFilter1_.addAction("net.daum.android.webtoon.service.ViewerHistoryService.refreshed");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Passes this fragment as the HasViews source, so each lookup in onViewChanged searches
		// contentView_ as set in onCreateView.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * Creation goes builder().webtoon(w).build(), which hands back a ViewFragment_ with the
	 * argument bundle already attached.
	 */
	public static ViewFragment_.FragmentBuilder_ builder() {
		return new ViewFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Any lookup yields null when the id is absent from the inflated layout. The listener
		// wiring below checks for null, so a missing view is skipped instead of failing.
		viewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.viewLayout);
		headerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.headerLayout);
		infoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.infoLayout);
		infoMovingLayout = (LinearLayout) hasViews.internalFindViewById(R.id.infoMovingLayout);
		imageLayout = (LinearLayout) hasViews.internalFindViewById(R.id.imageLayout);
		lineMovingLayout = (LinearLayout) hasViews.internalFindViewById(R.id.lineMovingLayout);
		webtoonTagLayout = (LinearLayout) hasViews.internalFindViewById(R.id.webtoonTagLayout);
		purchaseHeaderLayout = (LinearLayout) hasViews.internalFindViewById(R.id.purchaseHeaderLayout);
		purchaseBottomLayout = (LinearLayout) hasViews.internalFindViewById(R.id.purchaseBottomLayout);
		continuouslyWebtoonShowButtonLayout = (LinearLayout) hasViews.internalFindViewById(R.id.continuouslyWebtoonShowButtonLayout);
		goTopButtonLayout = (LinearLayout) hasViews.internalFindViewById(R.id.goTopButtonLayout);
		headerLineView = hasViews.internalFindViewById(R.id.headerLineView);
		lineMovingView = hasViews.internalFindViewById(R.id.lineMovingView);
		lineView = hasViews.internalFindViewById(R.id.lineView);
		lineMovingPaddingView = hasViews.internalFindViewById(R.id.lineMovingPaddingView);
		purchaseHeaderLineView = hasViews.internalFindViewById(R.id.purchaseHeaderLineView);
		episodeGridView = (GridView) hasViews.internalFindViewById(R.id.episodeGridView);
		arrImageView = (ImageView) hasViews.internalFindViewById(R.id.arrImageView);
		webtoonImageView = (ImageView) hasViews.internalFindViewById(R.id.webtoonImageView);
		adultlImageView = (ImageView) hasViews.internalFindViewById(R.id.adultlImageView);
		titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
		artistNameTextView = (TextView) hasViews.internalFindViewById(R.id.artistNameTextView);
		priceTextView = (CustomRollingTextView) hasViews.internalFindViewById(R.id.priceTextView);
		purchaseAllButton = (Button) hasViews.internalFindViewById(R.id.purchaseAllButton);
		scoreButton = (Button) hasViews.internalFindViewById(R.id.scoreButton);
		cabinetButton = (Button) hasViews.internalFindViewById(R.id.cabinetButton);
		moreButton = (Button) hasViews.internalFindViewById(R.id.moreButton);
		purchaseCloseButton = (Button) hasViews.internalFindViewById(R.id.purchaseCloseButton);
		continuouslyWebtoonShowButton = (Button) hasViews.internalFindViewById(R.id.continuouslyWebtoonShowButton);
		goTopButton = (Button) hasViews.internalFindViewById(R.id.goTopButton);
		selectAllToggleButton = (ToggleButton) hasViews.internalFindViewById(R.id.selectAllToggleButton);
		serializationWeekdayTextView = (TextView) hasViews.internalFindViewById(R.id.serializationWeekdayTextView);
		// titleLayout is needed only for its click listener, so it stays a local rather than a
		// field.
		View view_titleLayout = hasViews.internalFindViewById(R.id.titleLayout);
		if (continuouslyWebtoonShowButton != null) {
			// Each listener below simply forwards the click to the matching base-class handler;
			// the click logic itself lives in ViewFragment.
			continuouslyWebtoonShowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.continuouslyWebtoonShowButtonClicked();
				}
			}
			);
		}
		if (scoreButton != null) {
			scoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.scoreButtonClicked();
				}
			}
			);
		}
		if (moreButton != null) {
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.moreButtonClicked();
				}
			}
			);
		}
		if (cabinetButton != null) {
			cabinetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.cabinetButtonClicked();
				}
			}
			);
		}
		if (view_titleLayout != null) {
			view_titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.titleLayoutClicked();
				}
			}
			);
		}
		if (selectAllToggleButton != null) {
			selectAllToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.selectAllToggleButtonClicked();
				}
			}
			);
		}
		if (purchaseCloseButton != null) {
			purchaseCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.purchaseCloseButtonClicked();
				}
			}
			);
		}
		if (purchaseBottomLayout != null) {
			purchaseBottomLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.purchaseBottomLayoutClicked();
				}
			}
			);
		}
		if (goTopButton != null) {
			goTopButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.goTopButtonClicked();
				}
			}
			);
		}
		if (titleTextView != null) {
			titleTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.titleTextViewClicked();
				}
			}
			);
		}
		if (artistNameTextView != null) {
			artistNameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.artistNameTextViewClicked();
				}
			}
			);
		}
		if (purchaseAllButton != null) {
			purchaseAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewFragment_.this.purchaseAllButtonClicked();
				}
			}
			);
		}
		// init() runs last, after every view field is bound and every listener attached, so the
		// base class can rely on both.
		init();
	}

	/**
	 * Reads the webtoon passed through the builder. A missing bundle or missing key leaves webtoon
	 * untouched, null for a new instance.
	 */
	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			if (args_.containsKey(WEBTOON_ARG)) {
				// The cast holds for bundles built by FragmentBuilder_, which stores a Webtoon
				// under this key; a stored null yields a null webtoon.
				webtoon = (Webtoon) args_.getSerializable(WEBTOON_ARG);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Mirrors the registration in onCreate and runs before super.onDestroy, while
		// getActivity() still returns the activity that registered the receiver.
		getActivity().unregisterReceiver(onActionViewHistoryRefreshReceiver_);
		super.onDestroy();
	}

	@Override
	public void setContinuousButtonState() {
		// Each main-thread wrapper from here to cancelPurchaseMode gives the base implementation
		// to UiThreadExecutor.runTask with an empty id and zero delay, so the view work runs on
		// the main thread whatever thread called it.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// ViewFragment_.super targets the base-class body; calling
				// this.setContinuousButtonState() here would enter the wrapper again instead.
				ViewFragment_.super.setContinuousButtonState();
			}
		}
		, 0);
	}

	@Override
	protected void setWebtoonInfoData() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.setWebtoonInfoData();
			}
		}
		, 0);
	}

	@Override
	protected void bringToFrontGridView() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.bringToFrontGridView();
			}
		}
		, 0);
	}

	@Override
	protected void bringToInfoView() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.bringToInfoView();
			}
		}
		, 0);
	}

	@Override
	protected void setCabinetButton() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.setCabinetButton();
			}
		}
		, 0);
	}

	@Override
	protected void makeWebtoonTagLayoutLayout(final ArrayList<Genre> genreList, final ArrayList<Category> categoryList) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.makeWebtoonTagLayoutLayout(genreList, categoryList);
			}
		}
		, 0);
	}

	@Override
	public void refreshList() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.refreshList();
			}
		}
		, 0);
	}

	@Override
	protected void setPriceTextViewAnimate(final int selectedEpisodeTotalPrice) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.setPriceTextViewAnimate(selectedEpisodeTotalPrice);
			}
		}
		, 0);
	}

	@Override
	protected void showContinuouslyWebtoonShowButton() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.showContinuouslyWebtoonShowButton();
			}
		}
		, 0);
	}

	@Override
	protected void hiddenContinuouslyWebtoonShowButton() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.hiddenContinuouslyWebtoonShowButton();
			}
		}
		, 0);
	}

	@Override
	public void showPurchaseLayout() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.showPurchaseLayout();
			}
		}
		, 0);
	}

	@Override
	protected void hiddenPurchaseLayout() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.hiddenPurchaseLayout();
			}
		}
		, 0);
	}

	@Override
	protected void hiddenPurchaseLayoutAndShowOrderDialog() {
		// Same wrapper shape: the hide-and-show-dialog sequence in the base class runs as one
		// main-thread task.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.hiddenPurchaseLayoutAndShowOrderDialog();
			}
		}
		, 0);
	}

	@Override
	protected void showGoTopButtonLayout() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.showGoTopButtonLayout();
			}
		}
		, 0);
	}

	@Override
	protected void hiddengoTopButtonLayout() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.hiddengoTopButtonLayout();
			}
		}
		, 0);
	}

	@Override
	protected void showPurchaseHeaderLayout() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.showPurchaseHeaderLayout();
			}
		}
		, 0);
	}

	@Override
	protected void hiddenPurchaseHeaderLayout() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.hiddenPurchaseHeaderLayout();
			}
		}
		, 0);
	}

	@Override
	public void cancelPurchaseMode() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ViewFragment_.super.cancelPurchaseMode();
			}
		}
		, 0);
	}

	@Override
	protected void refreshCabinetAndPushButton() {
		// The three background wrappers hand the base body to BackgroundExecutor with an empty id,
		// zero delay and an empty serial, so the caller returns at once and the work runs on an
		// executor thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ViewFragment_.super.refreshCabinetAndPushButton();
				} catch (Throwable e) {
					// A Throwable from the base body goes to the default uncaught-exception
					// handler, so it is not lost inside the executor thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	public void findPayAgreement() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ViewFragment_.super.findPayAgreement();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	public void modyfyPayAgreement(final boolean isAgree) {
		// isAgree is final so the task can capture the value the caller passed.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ViewFragment_.super.modyfyPayAgreement(isAgree);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	/**
	 * Created empty here; init_ adds the history-refresh action before onCreate registers the
	 * receiver with it.
	 */
	private final IntentFilter intentFilter1_ = new IntentFilter();

	/**
	 * Forwards each history-refresh broadcast to onActionViewHistoryRefresh with the id it
	 * carries. It is registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver onActionViewHistoryRefreshReceiver_ = new BroadcastReceiver() {
		public static final String ID_EXTRA = "id";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// A broadcast without extras gets an empty Bundle, so the getLong below still works
			// and yields 0.
			if (extras == null) {
				extras = new Bundle();
			}

			// getLong returns 0 when "id" is absent or not a long. For example, a broadcast with
			// no extras calls onActionViewHistoryRefresh(0).
			long id = extras.getLong("id");

			ViewFragment_.this.onActionViewHistoryRefresh(id);
		}
	};

	/**
	 * Collects arguments in the args bundle inherited from FragmentBuilder and attaches them to a
	 * new fragment in build().
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<ViewFragment_.FragmentBuilder_, ViewFragment> {
		@Override
		public ViewFragment build() {
			ViewFragment_ fragment_ = new ViewFragment_();
			// Arguments are set before the fragment is returned and added, so
			// injectFragmentArguments_ finds them when onCreate runs.
			fragment_.setArguments(args);
			return fragment_;
		}

		public ViewFragment_.FragmentBuilder_ webtoon(Webtoon webtoon) {
			// Stored under WEBTOON_ARG, the key injectFragmentArguments_ reads. Returning this
			// lets calls chain, as in builder().webtoon(w).build().
			args.putSerializable(WEBTOON_ARG, webtoon);
			return this;
		}
	}

}
