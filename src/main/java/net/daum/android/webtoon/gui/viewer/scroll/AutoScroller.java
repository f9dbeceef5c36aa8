/*
 * Scrolls a ScaleFreeScrollView from one y position to another at constant speed by running a
 * linear Animation whose frames call scrollTo, and reports the start, each position and the stop
 * to an AutoScrollListener. The view and listener are given through setters before start; start
 * needs the view, and frames do nothing unless both are set. Flags let the listener hear one stop
 * per run, whether the animation ends by itself or stop() cancels it, and isDownward records the
 * direction of the latest run.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoScroller {

    private final Logger logger = LoggerFactory.getLogger(AutoScroller.class);
    
    private ScaleFreeScrollView scaleFreeScrollView;
    
    private boolean isScrolling;
    private boolean isStopReported;
    private boolean isDownward;
    
    private Animation animation;
    
    private AutoScrollListener autoScrollListener;
    
    public void setScaleFreeScrollView(ScaleFreeScrollView scaleFreeScrollView) {
        this.scaleFreeScrollView = scaleFreeScrollView;
    }
    
    public void setAutoScrollListener(AutoScrollListener autoScrollListener) {
        this.autoScrollListener = autoScrollListener;
    }
    
    public void start(final int from, final int to, int scrollPerSecond) {
        logger.debug("start : from = {}, to = {}, scrollPerSecond = {}", from, to, scrollPerSecond);
        final AutoScroller scroller = this;

        // Cancels any earlier run first, which reports that run's stop if it was still unreported,
        // before this run's start is reported.
        stop();
        if(scaleFreeScrollView != null && autoScrollListener != null) {
            autoScrollListener.onStartAutoScroll();
        }

        isScrolling = true;
        // Equal from and to counts as downward.
        isDownward  = ( from <= to );

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear interpolation truncated to int, e.g. from 100 to 600 at interpolatedTime
                // 0.5 gives 350.
                int interpolatedTo = (int)(from + (to - from) * interpolatedTime);
                logger.debug("applyTransformation : {} -> {} -> {}", from, interpolatedTo, to);
                scrollTo(interpolatedTo);
            }
        };
        a.setInterpolator(new LinearInterpolator());
        // Duration in ms is distance over speed, e.g. 0 to 3000 at 300 px per second runs 10000
        // ms; scrollPerSecond must not be zero, since integer division by zero throws
        // ArithmeticException.
        a.setDuration(Math.abs((to - from) * 1000 / scrollPerSecond));
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation anim) {
            }
            @Override public void onAnimationRepeat(Animation anim) {
            }
            // A natural end reports the stop here. isScrolling stays true until stop() is called,
            // so afterView resumes a downward run on the next episode, but stop() does not report
            // it again.
            @Override public void onAnimationEnd(Animation anim) {
                // Ignores the end of an animation after stop() cleared isScrolling, and the end of
                // one replaced by a later start(), which no longer matches the animation field.
                if(!isScrolling || animation != anim) {
                    return;
                }
                isStopReported = true;
                animation = null;
                if(autoScrollListener != null) {
                    autoScrollListener.onStopAutoScroll(scroller);
                }
            }
        });
        animation = a;
        // The view must have been set, since startAnimation is called on it without a null check.
        scaleFreeScrollView.startAnimation(a);
    }

    public void stop() {
        logger.debug("stop");
        // True only for a run that is still active and whose stop the animation end has not
        // already reported.
        boolean isScrollingChanged = isScrolling && !isStopReported;
        // Both flags reset here, and start() calls stop(), so every new run begins with no stop
        // reported.
        isScrolling = false;
        isStopReported = false;
        
        if( animation != null ) {
            logger.debug("animation stop"); 
            // If the cancellation delivers an end callback, the guard in onAnimationEnd returns
            // because isScrolling was already cleared above.
            scaleFreeScrollView.clearAnimation();
            animation = null;
        }
        
        if(scaleFreeScrollView != null && autoScrollListener != null && isScrollingChanged) {
            autoScrollListener.onStopAutoScroll(this);
        }
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public boolean isDownward() {
        return isDownward;
    }

    /**
     * Used by each animation frame as well as by callers; any exception from the view or listener
     * is logged by message and dropped, so the animation keeps running.
     */
    public void scrollTo(int scrollY) {
        if (scaleFreeScrollView != null && autoScrollListener != null) {
            try {
                logger.debug("autoScroller scrollTo : {}", scrollY);
                scaleFreeScrollView.stopScroll();
                scaleFreeScrollView.scrollTo(scaleFreeScrollView.getScrollX(), scrollY);
                autoScrollListener.scrollingTo(scrollY);
            } catch (Exception e) {
                logger.error(e.getMessage());
            } 
        }
    }
    
}
