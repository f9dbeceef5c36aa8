/*
 * Implements both GestureDetector listener interfaces with empty methods, so a subclass can
 * override only the callbacks it needs. Each boolean callback returns false, which reports the
 * event as not consumed, and each void callback does nothing.
 */
package com.obnevik.kakaowebtoon.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/***
 * 임시 GestureDetector 용 Listeners
 * 필요한 listener를 구현해서 사용할 경우 이 클래스를 상속받아 간단하게 필요한 메소드만 구현해서 사용합니다.
 */
public class TemporaryOnGestureListener implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {
    /**
     * Because this and the other boolean callbacks return false, GestureDetector.onTouchEvent
     * reports the event as unhandled unless a subclass overrides them.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }
}
