package com.alvenor.mlbookscan.Mark.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The container around the drawing. While scanning is enabled a two-finger gesture zooms its
 * child by the change of the fingers' distance and pans it by the move of their middle; the
 * touches reach the child either way.
 */
public class MyZoomLayout extends FrameLayout {
    private boolean mEnableScan;
    private float mLastSpan;
    private float mLastX;
    private float mLastY;

    public MyZoomLayout(Context context) {
        super(context);
    }

    public MyZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScan(boolean enableScan) {
        mEnableScan = enableScan;
    }

    /**
     * The drawing sees every touch too: it ignores the two-finger ones and ends the scan when one
     * finger is left.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (!mEnableScan || ev.getPointerCount() < 2 || child == null) {
            mLastSpan = 0;
        } else {
            float x = (ev.getX(0) + ev.getX(1)) / 2;
            float y = (ev.getY(0) + ev.getY(1)) / 2;
            float span = (float) DrawUtils.distance(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
            if (mLastSpan > 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                child.setScaleX(child.getScaleX() * span / mLastSpan);
                child.setScaleY(child.getScaleX());
                child.setTranslationX(child.getTranslationX() + x - mLastX);
                child.setTranslationY(child.getTranslationY() + y - mLastY);
            }
            // A finger lifted changes which two pointers are read, so the next move starts afresh.
            mLastSpan = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : span;
            mLastX = x;
            mLastY = y;
        }
        return super.dispatchTouchEvent(ev);
    }
}
