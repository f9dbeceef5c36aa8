/*
 * Shows a webtoon episode's promotion banners in one of two modes, chosen in init by whether a
 * parent scroll view was given. With a parent, the list layout is removed and banners show in a
 * swipeable pager with a dot indicator. Without one, the pager layout is removed and banners show
 * in a ListView. Both modes read episode.webtoon.promotionContents. init runs from afterViews only
 * when an episode is already set, or later from setEpisode. In pager mode a touch listener decides
 * by drag direction whether the parent may take the gesture, and treats a touch that stays inside
 * the slop as a tap on the current banner.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Episode;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
@Deprecated
@EViewGroup(R.layout.viewer_banner_list)
public class ViewerBannerListView extends RelativeLayout {
	private static final Logger logger = LoggerFactory.getLogger(ViewerBannerListView.class);

    @ViewById
    protected ViewerBannerViewPager viewerBannerViewPager;
    @ViewById
    protected ViewerBannerPageIndicator viewerBannerPageIndicator;
    @ViewById
    protected ListView pageViewerBannerListView;
    @ViewById
    protected RelativeLayout viewerBannerLayout;
    @ViewById
    protected RelativeLayout scrollViewerBannerLayout;
    @ViewById
    protected RelativeLayout pageViewerBannerLayout;

	/**
	 * When non-null, selects pager mode and receives requestDisallowInterceptTouchEvent calls
	 * during pager touches.
	 */
	private ScaleFreeScrollView parent;
	private Episode episode;
	/**
	 * Touch position from ACTION_DOWN in the pager's own coordinates, compared on each move to
	 * decide whether the gesture is still a tap.
	 */
	private float mInitialMotionX;
	private float mInitialMotionY;
	/**
	 * Paging touch slop in pixels, cached once in afterConstruct.
	 */
	private int mTouchSlop;
	/**
	 * Pointer id captured on ACTION_DOWN and read back on ACTION_MOVE; it is reset to -1 at the
	 * start of each gesture.
	 */
	private int activePointerId;
	/**
	 * True from ACTION_DOWN until a move beyond the slop or a cancel; ACTION_UP fires onClick only
	 * while it is still true.
	 */
	private boolean alwaysInTapRegion;
	private Context context;

	/**
	 * Layout-inflation constructor: parent and episode stay null, so afterViews skips init, and a
	 * later setEpisode selects list mode.
	 */
	public ViewerBannerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		afterConstruct(context);
	}

	public ViewerBannerListView(Context context, ScaleFreeScrollView parent, Episode episode) {
		super(context);
		this.parent = parent;
		this.episode = episode;
		afterConstruct(context);
	}

	/**
	 * Shared by both constructors so context and slop are ready before any touch arrives.
	 */
	private void afterConstruct(Context context) {
		this.context = context;
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledPagingTouchSlop();
	}

	/**
	 * Views are bound before this runs, so an episode passed to the constructor can start init
	 * here.
	 */
	@AfterViews
	protected void afterViews() {
		if (episode != null) {
			init();
		}
	}
	
	private void blockNightModeBug() {
		viewerBannerLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
    }

	/**
	 * The unused mode's layout is removed from viewerBannerLayout, so the mode is fixed by whether
	 * parent is null at the moment init is called.
	 */
	private void init() {
		if (parent != null) {
			viewerBannerLayout.removeView(pageViewerBannerLayout);
			// Keeps two pages on each side of the current one alive, so neighbouring banners are
			// already built when the user swipes.
			viewerBannerViewPager.setOffscreenPageLimit(2);
			// The listener always returns false, so the pager still handles every event itself;
			// the listener only watches, steers the parent's interception and detects taps.
			viewerBannerViewPager.setOnTouchListener(new OnTouchListener() {
				// These fields belong to the listener instance, so the down position persists
				// across the events of one gesture.
				int downX, downY, distanceX, distanceY, pointerIndex;
				float x, y, xDiff, yDiff;

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
                    try {
                        @SuppressWarnings("deprecation")
                        final int action = ev.getAction();

                        // Gesture state is cleared on every down before the switch, so values from
                        // an earlier gesture are never used.
                        if (action == MotionEvent.ACTION_DOWN) {
                            activePointerId = -1;
                            alwaysInTapRegion = false;
                        }

                        // This local shadows the field, which is reached as
                        // ViewerBannerListView.this.activePointerId.
                        int activePointerId;

                        switch (action) {
                            case MotionEvent.ACTION_DOWN: {
                                if (parent != null) {
                                    // The parent is blocked from intercepting at the start, so the
                                    // pager receives the whole beginning of the gesture.
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }

                                // Raw screen coordinates are used for the direction test;
                                // getX/getY, relative to the view, are used for the slop test.
                                downX = (int) ev.getRawX();
                                downY = (int) ev.getRawY();

                                mInitialMotionX = ev.getX();
                                mInitialMotionY = ev.getY();

                                activePointerId = ev.getPointerId(0);
                                ViewerBannerListView.this.activePointerId = activePointerId;
                                alwaysInTapRegion = true;

                                break;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                distanceX = (int) ev.getRawX() - downX;
                                distanceY = (int) ev.getRawY() - downY;

                                activePointerId = ViewerBannerListView.this.activePointerId;
                                // If the pointer id is not in this event, the index is invalid and
                                // getX throws IllegalArgumentException, which the catch below
                                // logs.
                                pointerIndex = ev.findPointerIndex(activePointerId);
                                x = ev.getX(pointerIndex);
                                xDiff = Math.abs(x - mInitialMotionX);
                                y = ev.getY(pointerIndex);
                                yDiff = Math.abs(y - mInitialMotionY);

                                // With a slop of 16 px, a 20 px drag on either axis ends the tap.
                                if (xDiff > mTouchSlop || yDiff > mTouchSlop) {
                                    alwaysInTapRegion = false;
                                }

                                if (parent != null) {
                                    // Direction decides ownership: a drag of dx 10 and dy 30 lets
                                    // the parent intercept and scroll; a mostly horizontal drag
                                    // keeps the pager in control.
                                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                                        parent.requestDisallowInterceptTouchEvent(false);
                                    } else {
                                        parent.requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                {
                                    if (parent != null) {
                                        // The interception block is lifted at the end of each
                                        // gesture.
                                        parent.requestDisallowInterceptTouchEvent(false);
                                    }

                                    if (alwaysInTapRegion) {
                                        onClick();
                                    }
                                }
                                break;
                            }
                            case MotionEvent.ACTION_CANCEL: {
                                // A cancelled gesture is never a tap. If the drag was mostly
                                // horizontal, the pager is stepped one page itself: dx +50 with dy
                                // 10 moves back one page, and a negative dx moves forward.
                                alwaysInTapRegion = false;

                                distanceX = (int) ev.getRawX() - downX;
                                distanceY = (int) ev.getRawY() - downY;

                                if (parent != null) {
                                    if (Math.abs(distanceY) < Math.abs(distanceX)) {
                                        if (distanceX > 0) {
                                            viewerBannerViewPager.setCurrentItem(viewerBannerViewPager.getCurrentItem() - 1, true);
                                        } else {
                                            viewerBannerViewPager.setCurrentItem(viewerBannerViewPager.getCurrentItem() + 1, true);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    catch (IllegalArgumentException e) {
                        logger.error("viewer banner ontouch error", e);
                    }

					return false;
				}
			});
			// setAdapter must come before setViewPager, because the indicator reads the adapter's
			// real count. Registering the indicator as a listener keeps the dots in step with
			// swipes.
			viewerBannerViewPager.setAdapter(new ViewerBannerViewPageAdapter(getContext(), episode.webtoon.promotionContents));
			viewerBannerPageIndicator.setViewPager(viewerBannerViewPager);
			viewerBannerViewPager.addOnPageChangeListener(viewerBannerPageIndicator);
			blockNightModeBug();
		} else {
			viewerBannerLayout.removeView(scrollViewerBannerLayout);
			// List mode: each promotion banner becomes a row in the ListView.
			final ViewerBannerListViewAdapter viewerBannerListViewAdapter = new ViewerBannerListViewAdapter(context, R.layout.viewer_banner_list, episode.webtoon.promotionContents);
			pageViewerBannerListView.setAdapter(viewerBannerListViewAdapter);
			// A row click is forwarded to that row's item view.
			pageViewerBannerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((ViewerBannerListItemView) view).itemClicked();
				}
			});
		}
	}

	/**
	 * Looks up the shown page by the tag "viewerBannerItem" followed by the real index from
	 * getCurrentItem, so it finds a view only if the page carries a tag of that form.
	 */
	private void onClick() {
		View v = viewerBannerViewPager.findViewWithTag("viewerBannerItem" + viewerBannerViewPager.getCurrentItem());
		((ViewerBannerListItemView) v).itemClicked();
	}

	/**
	 * Reruns init with the new episode; the mode still depends on whether parent is set.
	 */
	public void setEpisode(Episode episode) {
		this.episode = episode;
		this.init();
	}
}
