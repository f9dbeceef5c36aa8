/*
 * Subclass that supplies what the annotations on MyCouponRegistDialogFragment ask for. It fills
 * the injected beans, preference and string fields before the parent's onCreate, binds the view
 * fields and click handlers once the view exists, and drops the view references when the view is
 * destroyed. The static builder is how show creates instances, and closeDialog is passed through
 * UiThreadExecutor so the dismissal runs on the main thread.
 */
package net.daum.android.webtoon.gui.my;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.service.UserService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCouponRegistDialogFragment_ extends MyCouponRegistDialogFragment implements HasViews, OnViewChangedListener {


	/**
	 * The inflated root; view lookups go through it and return null while it is unset.
	 */
	private View contentView_;
	/**
	 * Each instance has its own notifier, so only this fragment receives the view-changed call.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in so the registration inside init_ attaches this fragment to
		// its own notifier, then the previous one is put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// init_ runs before super.onCreate so the beans and resource string exist when the
		// parent's lifecycle code uses them.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, which is why onViewChanged
		// checks each view before binding it.
		return ((T) ((contentView_ == null)?null:contentView_.findViewById(id)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view references are cleared so they are not held past the view's life; code that
		// touches them afterwards must check for null.
		contentView_ = null;
		couponNumberEditText = null;
		cancelImageButton = null;
	}

	private void init_(Bundle savedInstanceState) {
		// Needs getActivity() to be non-null, which holds during onCreate of an attached fragment.
		Resources resources_ = getActivity().getResources();
		settings = new GlobalSettings_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		csCenterUrl = resources_.getString(R.string.csCenterUrl);
		activityTracker = ActivityTracker_.getInstance_(getActivity());
		connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
		daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
		userService = UserService_.getInstance_(getActivity());
		asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged only after the view exists, so the lookups find the inflated
		// children.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static MyCouponRegistDialogFragment_.FragmentBuilder_ builder() {
		return new MyCouponRegistDialogFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The view fields are bound before afterViewsCalled runs below, since that method adds a
		// watcher to couponNumberEditText.
		couponNumberEditText = (EditText) hasViews.internalFindViewById(R.id.couponNumberEditText);
		cancelImageButton = (ImageButton) hasViews.internalFindViewById(R.id.cancelImageButton);
		View view_headerLayout = hasViews.internalFindViewById(R.id.headerLayout);
		View view_confirmButton = hasViews.internalFindViewById(R.id.confirmButton);
		View view_goCsCenterTextView = hasViews.internalFindViewById(R.id.goCsCenterTextView);
		// A missing view id just leaves that click handler unset instead of failing.
		if (cancelImageButton != null) {
			cancelImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancelImageButtonClicked();
				}
			}
			);
		}
		if (view_headerLayout!= null) {
			view_headerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					headerLayoutClicked();
				}
			}
			);
		}
		if (view_confirmButton!= null) {
			view_confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					confirmButtonClicked();
				}
			}
			);
		}
		if (view_goCsCenterTextView!= null) {
			view_goCsCenterTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goCsCenterTextViewClicked();
				}
			}
			);
		}
		// Called last, after every field and listener is in place.
		afterViewsCalled();
	}

	@Override
	protected void closeDialog() {
		// A delay of 0 runs the dismissal on the main thread as soon as possible.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				MyCouponRegistDialogFragment_.super.closeDialog();
			}
		}
		, 0L);
	}

	public static class FragmentBuilder_ extends FragmentBuilder<MyCouponRegistDialogFragment_.FragmentBuilder_, MyCouponRegistDialogFragment> {

		@Override
		public MyCouponRegistDialogFragment build() {
			MyCouponRegistDialogFragment_ fragment_ = new MyCouponRegistDialogFragment_();
			// Any arguments set on the builder travel with the fragment through setArguments.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
