/*
 * Gesture guide overlay for the multi and chatting viewers that fades out on the first touch.
 * setViewerFragmentType hides the panel for the other mode and decides whether touches pass
 * through. A touch calls hide, which fades alpha from 1 to 0 over 500 ms and sets the view to GONE
 * when the fade ends.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.viewer_gesture_guide)
public class ViewerGestureGuideView extends RelativeLayout {
	
	private boolean isHiding = false;
	private ViewerFragmentType viewerFragmentType;
    @ViewById
    protected RelativeLayout chattingViewer;
    @ViewById
    protected RelativeLayout multiViewer;

	public ViewerGestureGuideView(Context context) {
		super(context);
	}
	
	public void setViewerFragmentType(ViewerFragmentType viewerFragmentType) {
		this.viewerFragmentType = viewerFragmentType;
		
		// Needs the child views bound first; in scroll and page modes both panels stay visible.
		if (viewerFragmentType == ViewerFragmentType.multi) {
			chattingViewer.setVisibility(View.GONE);
		} else if (viewerFragmentType == ViewerFragmentType.chatting) {
			multiViewer.setVisibility(View.GONE);
			
		}
	}
	
	public void hide() {
		
		// isHiding is set once and never cleared, so later touches don't restart the fade.
		if (!isHiding) {
		    Animation hideAnimation = new AlphaAnimation(1.0F, 0.0F);
		    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {

				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					setVisibility(View.GONE);
				}
			});
		    hideAnimation.setInterpolator(new DecelerateInterpolator());
	    	hideAnimation.setDuration(500);
		    startAnimation(hideAnimation);

		    isHiding = true;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hide();

		// In multi mode the touch is not consumed and reaches the views beneath; every other mode
		// swallows it.
		return viewerFragmentType != ViewerFragmentType.multi;
	}
}
