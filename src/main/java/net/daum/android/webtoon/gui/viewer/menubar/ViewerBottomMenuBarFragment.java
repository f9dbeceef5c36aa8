/*
 * Runs the viewer's bottom menu bar as a fragment wired by AndroidAnnotations, which injects the
 * views, preferences and click helper and then calls init. The hosting ViewerActivity calls bind
 * for each loaded content to choose which buttons and page controls appear for the viewer type. It
 * then drives show, hide, hideAll and the go-to-top button, each of which slides a view by its own
 * height over 200 ms. The isAnimated and isGoToTopButtonAnimated flags keep a second slide from
 * starting while one runs, and isMoving blocks repeated prev/next requests until the next bind.
 * Clicks and seek bar moves are forwarded to the activity, and button clicks are also reported to
 * an event tracker.
 */
package net.daum.android.webtoon.gui.viewer.menubar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.ViewerFragmentType;
import net.daum.android.webtoon.gui.viewer.setting.ViewerSettingFragment;
import net.daum.android.webtoon.gui.viewer.setting.ViewerSettingFragment_;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.mf.report.MobileReportLibrary;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SeekBarTouchStart;
import org.androidannotations.annotations.SeekBarTouchStop;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ViewerBottomMenuBarFragment extends Fragment {

	private static final Logger logger = LoggerFactory.getLogger(ViewerBottomMenuBarFragment.class);
	/**
	 * Length in milliseconds of all four slide animations in this class.
	 */
	private static final long duration = 200L;
	
	/**
	 * Two pairs of page labels; updatePageSeekBarLayout writes the same numbers into currentPage
	 * and currentPageTextView, and into maxPage and maxPageTextView.
	 */
	@ViewById protected TextView currentPage, maxPage, currentPageTextView,
			maxPageTextView;
	@ViewById protected SeekBar pageSeekBar;
	@ViewById protected Button goToTopButton;
	@ViewById	protected LinearLayout pageProgress,viewerBottomMenuLayout;
	@ViewById	public Button prevButtonMulti, nextButtonMulti, prevButton, nextButton, commentButton;
	@ViewById protected RelativeLayout pageSeekBarLayout; 
	
	@ViewById public RelativeLayout nextButtonLayer, prevButtonLayer, scrapLayer;
	@ViewById public Button scrapButton;
	@ViewById public TextView commentCountTextView;
	
	@ViewById
	protected RelativeLayout viewerSettingLayer;
	
	@ViewById
	protected View viewerBottomMenuBarBorder, viewerBottomMenuSeekBarBorder;
	
	@Pref protected GlobalSettings_ settings;
	
	@Bean
	protected PreventMultiClickUtils preventMultiClickUtils;
	
	private final Interpolator interpolator = new LinearInterpolator();
	/**
	 * True from the start to the end of a show or hide slide of the whole bar; both methods skip
	 * while it is set, so a call during a slide does nothing.
	 */
	private boolean isAnimated = false;
	
	/**
	 * Same guard as isAnimated, but only for the go-to-top button slides.
	 */
	private boolean isGoToTopButtonAnimated = false;
	/**
	 * Set by the prev/next handlers and cleared in this class only by bind, so after one request
	 * further prev/next taps are ignored until the activity binds the new content.
	 */
	public boolean isMoving = false;
	
	/**
	 * True only for the page viewer type, the last branch of bind; the seek bar is laid out only
	 * while it is set.
	 */
	private boolean inPageViewer = false;
	
	/**
	 * Child settings fragment looked up in onCreateView; bind forwards the viewer and content type
	 * to it.
	 */
	protected ViewerSettingFragment viewerSettingFragment;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = null;
		
		// The night-mode preference picks the layout; views are injected by id from whichever
		// layout was inflated, so an id absent from it leaves its field null.
		if (settings.usingNightMode().get()) {
			view = inflater.inflate(R.layout.night_viewer_bottom_menu_bar, container, false);
		} else {
			view = inflater.inflate(R.layout.viewer_bottom_menu_bar, container, false);
		}
		
		// The cast names the generated settings subclass, while the field keeps the base type.
		viewerSettingFragment = (ViewerSettingFragment_) this
				.getChildFragmentManager().findFragmentById(
						R.id.viewerSettingFragment);	
		
		return view;
	}
	
	/**
	 * Records the flag, then lays out the seek bar with it: true mirrors the bar's visibility onto
	 * the seek bar, false forces the seek bar GONE and restores the plain border.
	 */
	public void setInPageViewer(boolean isInPageViewer) {
		inPageViewer = isInPageViewer;
		setPageSeekBarLayoutVisibilityByParentOrGone(isInPageViewer);
	}
	
	/**
	 * The bar starts INVISIBLE because show() only slides in from that state, and the seek bar
	 * starts removed until bind selects the page viewer.
	 */
	@AfterViews
	protected void init() {
		if (viewerBottomMenuLayout != null) {
			viewerBottomMenuLayout.setVisibility(View.INVISIBLE);
		}
		this.setInPageViewer(false);
	}

	/**
	 * Resets isMoving so prev/next work again, enables the prev/next layers, then sets the layout
	 * per viewer type; any exception, such as a field still null, is logged and sent as a crash
	 * report instead of propagating.
	 */
	public void bind(ViewerFragmentType viewerFragmentType, ContentType contentType, boolean canGoPrev, boolean canGoNext, int totalPage) {
		
		isMoving = false;
		
		try {
			
			prevButtonLayer.setEnabled(canGoPrev);
			nextButtonLayer.setEnabled(canGoNext);
			
			viewerSettingFragment.bind(viewerFragmentType, contentType);
			
			// multi: the multi prev/next buttons replace the plain ones, scrap and go-to-top are
			// removed, and page progress stays visible while setInPageViewer(false) keeps the seek
			// bar GONE.
			if(viewerFragmentType == ViewerFragmentType.multi) {
				
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
				
				prevButtonMulti.setVisibility(View.VISIBLE);
				nextButtonMulti.setVisibility(View.VISIBLE);
					
				scrapButton.setVisibility(View.GONE);
					
				this.setInPageViewer(false);
				pageProgress.setVisibility(View.VISIBLE);	
				
				scrapLayer.setVisibility(View.GONE);
				
				goToTopButton.setVisibility(View.GONE);
					
			} else if (viewerFragmentType == ViewerFragmentType.chatting) {

				// chatting uses the same buttons as multi but drops page progress, and leaves
				// scrap and go-to-top INVISIBLE rather than GONE; only this type lets
				// goToTopButtonShow, which requires INVISIBLE, bring the button in.
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
				
				prevButtonMulti.setVisibility(View.VISIBLE);
				nextButtonMulti.setVisibility(View.VISIBLE);
					
				scrapButton.setVisibility(View.GONE);
					
				this.setInPageViewer(false);
				pageProgress.setVisibility(View.GONE); 
				
				scrapLayer.setVisibility(View.INVISIBLE);
				
				goToTopButton.setVisibility(View.INVISIBLE);
					
			} else if (viewerFragmentType == ViewerFragmentType.scroll) {
				pageProgress.setVisibility(View.GONE); //we do not use SeekBar for moving in scrolling viewer. 
				
				// scroll leaves the prev/next button visibility as an earlier bind set it; GONE
				// keeps goToTopButtonShow from acting for this type.
				goToTopButton.setVisibility(View.GONE);
				
				this.setInPageViewer(false);
			} else {
				// Any other type is treated as the page viewer, so inPageViewer is set before the
				// seek bar range is fixed.
				this.setInPageViewer(true);
				pageProgress.setVisibility(View.VISIBLE);
				
				goToTopButton.setVisibility(View.GONE);
					
				// Progress is zero-based while pages start at 1: with totalPage 10 the bar runs
				// 0..9, and onProgressChange adds 1 to reach pages 1..10.
				pageSeekBar.setMax(totalPage - 1);				
			}			
		} catch (Exception e) {
			logger.error(e.getMessage());
			MobileReportLibrary.getInstance().sendCrashReport(e, null);			
		}
		
	}

	public void updateTotalCommentCount(long totalComment) {
		commentCountTextView.setText(Long.toString(totalComment));
	}
	
	/**
	 * Hides the settings layer and unchecks the activity's settings button at once, then slides
	 * the bar down only if it is VISIBLE and not already sliding.
	 */
	public void hide() {
		hideView(viewerSettingLayer);
		
		if (getActivity() != null) {
			((ViewerActivity) getActivity()).setViewerSettingButtonChecked(false);
		}
		try {
			if(viewerBottomMenuLayout.getVisibility()==View.VISIBLE && !isAnimated){
				
				// Translating by the bar's own height moves it fully below its resting place; a
				// bar 120 px tall slides from 0 to 120 px in 200 ms.
				float endY = viewerBottomMenuLayout.getHeight();
				final TranslateAnimation anim = new TranslateAnimation(0, 0,0,endY);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isAnimated = true;
						// hideView leaves a GONE seek bar untouched, so a non-page viewer keeps it
						// removed.
						hideView(pageSeekBarLayout);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						// A TranslateAnimation only moves the drawing, so the bar is made
						// INVISIBLE here to stay hidden afterwards; INVISIBLE is also the state
						// show() needs.
						viewerBottomMenuLayout.setVisibility(View.INVISIBLE);
						isAnimated = false;
					}
				});
				anim.setDuration(duration);
				anim.setInterpolator(interpolator);
				viewerBottomMenuLayout.startAnimation(anim);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Removes the go-to-top button first, then slides the bar up from its height offset, but only
	 * from INVISIBLE and while no slide runs; a GONE bar, as while the settings layer is open, is
	 * not shown.
	 */
	public void show() {
		
		goToTopButtonHide();
		
		if(viewerBottomMenuLayout!=null && viewerBottomMenuLayout.getVisibility()==View.INVISIBLE && !isAnimated){
			float startY = viewerBottomMenuLayout.getHeight();
			final TranslateAnimation anim = new TranslateAnimation(0, 0,startY, 0);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimated = true;
					// Visible from the first frame so the slide is drawn; the seek bar returns
					// only at the end, and showView keeps a GONE seek bar GONE.
					viewerBottomMenuLayout.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					showView(pageSeekBarLayout);
					isAnimated = false;
				}
			});
			anim.setDuration(duration);
			anim.setInterpolator(interpolator);
			if (viewerBottomMenuLayout != null) {
				viewerBottomMenuLayout.startAnimation(anim);
			}
		}
		
	}
	
	/**
	 * Slides the go-to-top button up only while both the menu bar and the button are INVISIBLE, so
	 * the button and the menu bar are never brought in together by this method.
	 */
	public void goToTopButtonShow() {
		if (viewerBottomMenuLayout != null && viewerBottomMenuLayout.getVisibility() == View.INVISIBLE
				&& goToTopButton.getVisibility() == View.INVISIBLE) {
			if (isGoToTopButtonAnimated == false) {
			
				float endYGoToTop = goToTopButton.getHeight();
				final TranslateAnimation animGoToTop = new TranslateAnimation(0, 0, endYGoToTop, 0);
				animGoToTop.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isGoToTopButtonAnimated = true;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						isGoToTopButtonAnimated = false;
						// The button becomes VISIBLE only after the slide, so a call during the
						// slide still sees INVISIBLE and relies on the animation flag to skip.
						goToTopButton.setVisibility(View.VISIBLE);
					}
				});
				animGoToTop.setDuration(duration);
				animGoToTop.setInterpolator(interpolator);
				goToTopButton.startAnimation(animGoToTop);
			}
		
		}
	}
	
	/**
	 * Mirror of goToTopButtonShow: slides the button down by its height and leaves it INVISIBLE,
	 * the state needed to bring it back; a GONE button is never touched.
	 */
	public void goToTopButtonHide() {
		if (goToTopButton != null && goToTopButton.getVisibility() == View.VISIBLE) {
			if(isGoToTopButtonAnimated == false) {
				float endYGoToTop = goToTopButton.getHeight();
				final TranslateAnimation animGoToTop = new TranslateAnimation(0, 0, 0, endYGoToTop);
				animGoToTop.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isGoToTopButtonAnimated = true;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						isGoToTopButtonAnimated = false;
						goToTopButton.setVisibility(View.INVISIBLE);
					}
				});
				animGoToTop.setDuration(duration);
				animGoToTop.setInterpolator(interpolator);				
				goToTopButton.startAnimation(animGoToTop);
			}
		}
	}
	
	public boolean isGotoTopButtonVisible() {
		return (goToTopButton.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * 
	 * Visibility는 ViewerBottomMenuLayout과 같고
	 * ViewerBottomMenuLayout이 Gone일때 
	 * pageSeekBarLayout은 항상 Gone이 된다.
	 * 
	 * @param sameParentVisibility
	 */
	public void setPageSeekBarLayoutVisibilityByParentOrGone(boolean sameParentVisibility) {
		try {
			// Copying the bar's current value means an INVISIBLE bar leaves the seek bar INVISIBLE
			// so showView can reveal it later; once set GONE, showView and hideView never bring it
			// back.
			if (sameParentVisibility && inPageViewer) {
				pageSeekBarLayout.setVisibility(viewerBottomMenuLayout.getVisibility());
				viewerBottomMenuSeekBarBorder.setVisibility(viewerBottomMenuLayout.getVisibility());
				// The seek bar has its own border, so the bar border is dropped while the seek bar
				// is laid out and restored in the else branch.
				viewerBottomMenuBarBorder.setVisibility(View.GONE);
			} else {
				pageSeekBarLayout.setVisibility(View.GONE); 
				viewerBottomMenuSeekBarBorder.setVisibility(View.GONE);
				viewerBottomMenuBarBorder.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * GONE marks a view that must stay removed, so the slide listeners can only toggle views
	 * between VISIBLE and INVISIBLE.
	 */
	private static void showView(View view) {
		try {
			if(view!=null && view.getVisibility() != View.GONE) view.setVisibility(View.VISIBLE);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Same rule as showView, but setting INVISIBLE so the view keeps its layout space.
	 */
	private static void hideView(View view) {
		try {
			if(view!=null && view.getVisibility() != View.GONE) view.setVisibility(View.INVISIBLE);
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Page 3 of 10 writes "3" and "10" to both label pairs and sets progress 2; a changed progress
	 * fires onProgressChange, which asks the activity to move to page 3 if the seek bar is
	 * VISIBLE.
	 */
	public void updatePageSeekBarLayout(int activePosition, int totalPage) {
		
		try {
			currentPageTextView.setText(Integer.toString(activePosition));
			currentPage.setText(Integer.toString(activePosition));
			
			maxPageTextView.setText(Integer.toString(totalPage));
			maxPage.setText(Integer.toString(totalPage));
			
			pageSeekBar.setProgress(activePosition - 1);	
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
	
	}	

	/**
	 * Sets visibility without animation or touching isAnimated; VISIBLE or GONE here makes later
	 * show() calls do nothing until the bar is INVISIBLE again.
	 */
	public void setVisibility(int visibility) {
		try {
			viewerBottomMenuLayout.setVisibility(visibility);
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Click
	protected void scrapButtonClicked() {
		
		ViewerActivity viewerActivity = (ViewerActivity) getActivity();
		viewerActivity.showScrapView();
		
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
					"Android", 
					"Viewer",
					"Menu scrapButton click", 
					((ViewerActivity) getActivity()).getPageUniqueId(), 
					null,
					((ViewerActivity) getActivity()).getClickRawPosX(),
					((ViewerActivity) getActivity()).getClickRawPosY()
				);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
	}
	
	/**
	 * The scrap layer acts as the scrap button itself.
	 */
	@Click
	protected void scrapLayerClicked() {
		scrapButtonClicked();
	}
	
	/**
	 * The multi-click guard is applied before the comment screen starts; the layer handler below
	 * takes the same path, so it is guarded too.
	 */
	@Click
	protected void commentButtonClicked() {
		
		preventMultiClickUtils.apply(commentButton);
		
		ViewerActivity viewerActivity = (ViewerActivity) getActivity();
		viewerActivity.startCommentActivity();
		
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
					"Android", 
					"Viewer",
					"Menu commentButton click", 
					((ViewerActivity) getActivity()).getPageUniqueId(), 
					null,
					((ViewerActivity) getActivity()).getClickRawPosX(),
					((ViewerActivity) getActivity()).getClickRawPosY()
				);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Click
	protected void commentButtonLayerClicked() {
		commentButtonClicked();
	}
	
	@Click
	protected void prevButtonClicked() {
			
		// Check-and-set keeps a second tap from any of the three prev handlers from loading again
		// before bind clears the flag.
		if(!isMoving) {
			isMoving = true;
			((ViewerActivity) getActivity()).loadPrevContents();
			try {
				TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
						"Android", 
						"Viewer",
						"Menu prevButton click", 
						((ViewerActivity) getActivity()).getPageUniqueId(), 
						null,
						((ViewerActivity) getActivity()).getClickRawPosX(),
						((ViewerActivity) getActivity()).getClickRawPosY()
					);
				TiaraManager.getInstance().trackEvent(builder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Click
	protected void prevButtonLayerClicked() {
            prevButtonClicked();
	}
	
	@Click
	protected void prevButtonMultiClicked() {
            prevButtonClicked();
	}
        
	/**
	 * Shares isMoving with prevButtonClicked, so a prev tap also blocks next until bind.
	 */
	@Click
	protected void nextButtonClicked() {
		if(!isMoving) {
	        isMoving = true;
	        ((ViewerActivity) getActivity()).loadNextContents();
	        try {
				TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder(
						"Android", 
						"Viewer",
						"Menu nextButton click", 
						((ViewerActivity) getActivity()).getPageUniqueId(), 
						null,
						((ViewerActivity) getActivity()).getClickRawPosX(),
						((ViewerActivity) getActivity()).getClickRawPosY()
					);
				TiaraManager.getInstance().trackEvent(builder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Click
	protected void nextButtonLayerClicked() {
            nextButtonClicked();
	}
	
	@Click
	protected void nextButtonMultiClicked() {
            nextButtonClicked();
	}
	
	/**
	 * Progress is zero-based, so progress + 1 is the page passed to moveTo; failures here are
	 * logged only at debug level.
	 */
	@SeekBarProgressChange(R.id.pageSeekBar)
	protected void onProgressChange(SeekBar seekBar, int progress) {
		try {
			// only move pages while the seek bar is actually visible
			if (pageSeekBarLayout != null && pageSeekBarLayout.getVisibility() == View.VISIBLE) {
				((ViewerActivity) getActivity()).getViewerFragmentManager().moveTo(progress + 1, false);
			}
		} catch(Exception e) {
			logger.debug(e.getMessage());
		}
	}
	
	/**
	 * Flags the activity while the user drags the seek bar; the touch-stop handler below clears
	 * it.
	 */
	@SeekBarTouchStart(R.id.pageSeekBar)
	protected void pageSeekBarTouchStart() {
		((ViewerActivity) getActivity()).isTrackingPageSeekBar = true;
	}

	@SeekBarTouchStop(R.id.pageSeekBar)
	protected void pageSeekBarTouchStop() {		
		((ViewerActivity) getActivity()).isTrackingPageSeekBar = false;
	}
	
	/**
	 * isShown is true only if the bar and every ancestor are VISIBLE and attached to a window, not
	 * just the bar's own flag.
	 */
	public boolean isShown(){
		return viewerBottomMenuLayout.isShown();
	}
	
	/**
	 * Moves to position 1, the same one-based numbering onProgressChange uses, then asks the
	 * activity to show the menu bar.
	 */
	@Click
	protected void goToTopButtonClicked(){
		((ViewerActivity) getActivity()).getViewerFragmentManager().moveTo(1,
				false);
		
		((ViewerActivity) getActivity()).showMenuBar();
	}

	/**
	 * Opening the settings layer sets the bar GONE so show() cannot slide it over the layer;
	 * closing resets it to INVISIBLE and slides it back, except in run mode, where the bar is left
	 * as it was.
	 */
	public void setSettingLayerVisibility(boolean visibility) {
		if(visibility) {
			showView(viewerSettingLayer);
			if(viewerBottomMenuLayout!=null) viewerBottomMenuLayout.setVisibility(View.GONE);
		} else {
			hideView(viewerSettingLayer);
			if(!((ViewerActivity) getActivity()).isRunMode()){
				if(viewerBottomMenuLayout!=null) viewerBottomMenuLayout.setVisibility(View.INVISIBLE);
				this.show();
			}
		}
	}
	
	/**
	 * If the bar is on screen, hide() does the slide and settings cleanup; otherwise, outside run
	 * mode, a GONE bar is reset to INVISIBLE so show() can bring it back, and the settings layer
	 * is closed without animation.
	 */
	public void hideAll() {
		if(viewerBottomMenuLayout!=null) {
			if(viewerBottomMenuLayout.isShown()) {
				this.hide();
			} else {
				if(!((ViewerActivity) getActivity()).isRunMode()) viewerBottomMenuLayout.setVisibility(View.INVISIBLE);
				hideView(viewerSettingLayer);
				((ViewerActivity) getActivity()).setViewerSettingButtonChecked(false);
			}
		}
		
	}

	/**
	 * Returns the layer that setSettingLayerVisibility, hide and hideAll toggle.
	 */
	public RelativeLayout getViewerSettingLayer() {
		return viewerSettingLayer;
	}
	
	public LinearLayout getViewerBottomMenuLayout() {
		return viewerBottomMenuLayout;
	}
}
