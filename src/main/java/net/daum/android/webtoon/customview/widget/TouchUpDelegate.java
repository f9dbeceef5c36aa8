/*
 * Forwards a tap to a delegate view only when the finger is released. A press inside the hit
 * rectangle, shifted vertically by offsetTopAndBottom, arms the delegate. The matching release is
 * dispatched to the view only if the finger moved less than the touch slop on both axes. Presses
 * and moves are never forwarded, and event coordinates are passed unchanged.
 */
package net.daum.android.webtoon.customview.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchUpDelegate extends TouchDelegate {
    private Rect mBounds;
    private final int mSlop;
    private final View mDelegateView;
    private boolean mDelegateTargeted;
    private float mLastMotionX;
    private float mLastMotionY;
    
    /**
     * Vertical shift applied to a copy of mBounds at each press; the stored rectangle itself is
     * not changed.
     */
    private int offsetTopAndBottom;
    
    /**
     * Constructor
     * @param bounds View Rect
     * @param delegateView TouchUP Event를 가로 챌 View
     */
    public TouchUpDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        mBounds = bounds;
        mSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        mDelegateView = delegateView;
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean sendToDelegate = false;
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Rect bounds = new Rect(mBounds);
            bounds.offset(0, offsetTopAndBottom);
            
            if ( bounds.contains(x, y) ) {
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                mDelegateTargeted = true;
            }
            break;
            
        case MotionEvent.ACTION_UP:
            if (mDelegateTargeted) {
                float distance = Math.abs(x - mLastMotionX);
                float distanceY = Math.abs(y - mLastMotionY);
    
                // For example, with a slop of 8 px, a press at (100, 50) and a release at (105,
                // 52) is forwarded, while a release at (110, 50) is not.
                sendToDelegate = distance < mSlop && distanceY < mSlop;
                mDelegateTargeted = false;
            }
            break;
            
        case MotionEvent.ACTION_CANCEL:
            mDelegateTargeted = false;
            break;
        }
        
        return sendToDelegate ? mDelegateView.dispatchTouchEvent(event) : false;
    }
    
    
    public void setOffsetTopAndBottom(int offsetTopAndBottom) {
        this.offsetTopAndBottom = offsetTopAndBottom;
    }
    
    
    public void setHitRect(Rect newBound) {
        // Takes effect from the next press. A release that is already armed is still judged
        // against the earlier press position.
        mBounds = newBound;
    }
}
