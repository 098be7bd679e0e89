/*
 * ViewPager that stops paging while a drag is near the top of the screen, and whose swiping can
 * also be switched from outside with setCanSwipe until the next move or release resets it.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.to.base.common.ScreenUtils;

public class SwipeDisabledViewPager extends ViewPager {
    private boolean swipeEnabled = true;
    public SwipeDisabledViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int startLocationY = (int) ev.getRawY();
            // Raw Y is a screen coordinate, so this tests the top 80dp of the screen, not of the
            // pager; at density 3 a move at y=200px is under 240px and blocks the swipe.
            if(startLocationY < ScreenUtils.dp2px(80)) {
                swipeEnabled = false;
            } else {
                swipeEnabled = true;
            }
        } else if(ev.getActionMasked() == MotionEvent.ACTION_UP) {
            swipeEnabled = true;
        }
        if(swipeEnabled) return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(swipeEnabled) return super.onTouchEvent(event);
        return false;
    }

    public void setCanSwipe(boolean canSwipe) {
        swipeEnabled = canSwipe;
    }

    public SwipeDisabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
