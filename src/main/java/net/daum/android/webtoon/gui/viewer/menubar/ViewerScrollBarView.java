/*
 * Draws a draggable vertical scroll thumb over the scroll viewer and keeps it in step with the
 * content. Dragging converts the thumb's top edge into a 0–1 fraction of the track and passes it
 * to scrollByScrollBar. setScrollBarY maps a fraction back to a thumb position. Dragging past
 * either end loads previous or next contents in run mode, or otherwise shows the menu bar. show
 * and hide slide the thumb sideways over 200 ms and swap it with the scroll view's own scrollbar.
 * isAnimated blocks a new transition while one is running. bind must be called before the first
 * drag, because ACTION_MOVE uses scrollViewerFragment without a null check.
 */
package net.daum.android.webtoon.gui.viewer.menubar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.ViewerFragment;
import net.daum.android.webtoon.gui.viewer.scroll.ScrollViewerFragment;
import net.daum.android.webtoon.util.CustomToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.viewer_scroll_bar)
public class ViewerScrollBarView extends RelativeLayout {
	private static final Logger logger = LoggerFactory.getLogger(ViewerScrollBarView.class);

	/**
	 * Set by bind and null until then. onLayout checks it for null, but onTouchEvent does not.
	 */
	public ScrollViewerFragment scrollViewerFragment;

	@ViewById
	protected RelativeLayout viewerScrollBarLayout;
	@ViewById
	protected RelativeLayout scrollBarBackground;
	@ViewById
	protected ImageView scrollBar;

	private final Interpolator interpolator = new LinearInterpolator();
	/**
	 * Set by the animation listeners in show and hide, and read by both methods to refuse a new
	 * transition while one is running.
	 */
	private boolean isAnimated = false;
	/**
	 * Handler on the main looper; hide() removes any pending posts of the hide runnable from it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * y is the touch position at ACTION_DOWN. dy is the distance from the thumb's top edge to the
	 * finger, so the thumb keeps that offset while it is dragged and does not jump.
	 */
	float y;
	float dy;

	private final ViewerActivity viewerActivity;

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public ViewerScrollBarView(Context context) {
		super(context);
		// The context must be a ViewerActivity, or construction fails with a ClassCastException.
		viewerActivity = (ViewerActivity) context;
	}

	public ViewerScrollBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewerActivity = (ViewerActivity) context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After each layout pass the fragment re-syncs the thumb position and requests image
		// loading for the current scroll offset.
		if (null != scrollViewerFragment) {
			scrollViewerFragment.syncViewerScrollBarPosition();
			scrollViewerFragment.requestLoadImageOnScrollY();
		}
	}

	/**
	 * The last edge-message toast is kept so it can be cancelled before a new one is shown;
	 * otherwise repeated edge drags would queue toasts.
	 */
	Toast toast;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the scroll bar is hidden, the touch is not consumed, so it can reach other views.
		if (viewerScrollBarLayout.getVisibility() == GONE) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y = event.getY();
			dy = y - scrollBar.getY();
			scrollBar.setPressed(true);

			break;
		case MotionEvent.ACTION_MOVE:
			logger.debug("ACTION_MOVE : {} {} {} {}", event.getY(), dy, viewerScrollBarLayout.getBottom(), scrollBar.getY());
			// Thumb top follows the finger minus the grab offset; for example, touch at 300 with
			// dy 20 puts the thumb top at 280.
			float scrollY = event.getY() - dy;
			// Dragging above the track clamps the thumb to 0. In run mode this loads the previous
			// contents, or shows the first-contents message when there are none.
			if (scrollY < viewerScrollBarLayout.getTop()) {
				scrollY = 0;

				if (viewerActivity.isRunMode()) {
					if (viewerActivity.hasPrev()) {
						logger.debug("위로 정주행");
						viewerActivity.addPrevContents();
					} else {
						viewerActivity.showMenuBar();
						if (null != toast) {
							toast.cancel();
						}
						toast = CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_firstContentsMessage);
					}
				} else {
					viewerActivity.showMenuBar();
				}
			} else if (scrollY > viewerScrollBarLayout.getBottom() - scrollBar.getHeight()) {
				scrollY = viewerScrollBarLayout.getBottom() - scrollBar.getHeight();

				if (viewerActivity.isRunMode()) {
					if (viewerActivity.hasNext()) {
						logger.debug("아래로 정주행");
						viewerActivity.addNextContents();
					} else {
						viewerActivity.showMenuBar();
						if (null != toast) {
							toast.cancel();
						}
						toast = CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_lastContentsMessage);
					}
				} else {
					viewerActivity.showMenuBar();
				}
			} else {
				// A drag inside the track hides both menu bars.
				viewerActivity.getViewerTopMenuBarFragment().hide();
				viewerActivity.getViewerBottomMenuBarFragment().hide();
			}
			scrollBar.setY(scrollY);
			// Fraction passed on is the thumb top over the free track length; for example, 450 /
			// (1000 − 100) = 0.5.
			scrollViewerFragment.scrollByScrollBar(scrollY / (viewerScrollBarLayout.getHeight() - scrollBar.getHeight()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollBar.setPressed(false);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 
	 * @param scrollY
	 *            전채 content 높이에 대한 현재 시작 위치의값(0~1)
	 */
	public void setScrollBarY(double scrollY) {
		try {
			logger.debug("setScrollBarY : {} {}", viewerScrollBarLayout.getBottom(), scrollY);
			// Inverse of the drag mapping: 0.5 with a track 1000 high and a thumb 100 high gives y
			// = 450. Any exception, such as unbound views, is logged and ignored.
			int y = (int) ((double) (viewerScrollBarLayout.getHeight() - scrollBar.getHeight()) * scrollY);
			scrollBar.setY(y);
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	}

	public void bind(ViewerFragment viewerFragment) {
		scrollViewerFragment = (ScrollViewerFragment) viewerFragment;
	}

	@AfterViews
	protected void init() {
		// Starts hidden, so onTouchEvent ignores touches until show() is called.
		viewerScrollBarLayout.setVisibility(GONE);
	}

	public void hide() {
		// Acts only when the bar is visible and no slide is running. The scroll view's own
		// scrollbar is turned back on in place of this one.
		if (viewerScrollBarLayout.getVisibility() == VISIBLE && !isAnimated) {
			if (null != scrollViewerFragment && null != scrollViewerFragment.scaleFreeScrollView) {
				// scaleFreeScrollView의 VerticalScrollBar를 켜줌
				scrollViewerFragment.scaleFreeScrollView.setVerticalScrollBarEnabled(true);
			}
			// The thumb's width is the sideways slide distance.
			final float width = scrollBar.getWidth();

			// Background is removed at once, before the thumb slides out.
			scrollBarBackground.setVisibility(GONE);

			final TranslateAnimation animLeft = new TranslateAnimation(0, -width,
					0, 0);
			TranslateAnimation animRight = new TranslateAnimation(0, width, 0,
					0);

			Animation.AnimationListener animationListener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isAnimated = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Layout becomes GONE only once the slide ends, so the thumb stays drawn
					// during the animation.
					viewerScrollBarLayout.setVisibility(GONE);

					isAnimated = false;
				};
			};

			animLeft.setAnimationListener(animationListener);
			// Animation duration 지정(단위 : milliseconds)
			animLeft.setDuration(duration);
			animLeft.setInterpolator(interpolator);
            if (scrollBar.getVisibility() == VISIBLE)
			    scrollBar.startAnimation(animLeft);

			animRight.setAnimationListener(animationListener);
			// Animation duration 지정(단위 : milliseconds)
			animRight.setDuration(duration);
			animRight.setInterpolator(interpolator);
            if (scrollBar.getVisibility() == VISIBLE)
			    scrollBar.startAnimation(animRight);
			
			// Removes any pending post of the hide runnable.
			handler.removeCallbacks(hide);
		}
	}

	public void show() {
		if (viewerScrollBarLayout.getVisibility() == GONE && !isAnimated) {
			if (null != scrollViewerFragment && null != scrollViewerFragment.scaleFreeScrollView) {
				// scaleFreeScrollView의 VerticalScrollBar를 꺼줌
				scrollViewerFragment.scaleFreeScrollView.setVerticalScrollBarEnabled(false);
			}

			// Made visible before the slide starts so the slide-in is drawn.
			viewerScrollBarLayout.setVisibility(VISIBLE);
			final float width = scrollBar.getWidth();

			TranslateAnimation animLeft = new TranslateAnimation(-width, 0, 0, 0);
			TranslateAnimation animRight = new TranslateAnimation(width, 0, 0, 0);

			Animation.AnimationListener animationListener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isAnimated = true;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Background returns only after the slide-in ends, the reverse of hide(),
					// which removes it first.
					scrollBarBackground.setVisibility(VISIBLE);
					isAnimated = false;
				}
			};
			animLeft.setAnimationListener(animationListener);
			// Animation duration 지정(단위 : milliseconds)
			animLeft.setDuration(duration);
			animLeft.setInterpolator(interpolator);
			if (scrollBar.getVisibility() == VISIBLE)
	            scrollBar.startAnimation(animLeft);
			
			animRight.setAnimationListener(animationListener);
			animRight.setDuration(duration);
			animRight.setInterpolator(interpolator);
			if (scrollBar.getVisibility() == VISIBLE)
                scrollBar.startAnimation(animRight);
		}
	}

	public void toggle() {
		// Follows the top menu bar's state: hides the scroll bar when that menu is shown, and
		// otherwise shows it.
		if (viewerActivity.getViewerTopMenuBarFragment().isShown()) {
			hide();
		} else {
			show();
		}
	}

	/**
	 * Slide duration in milliseconds, shared by show and hide.
	 */
	private static final long duration = 200;
}
