package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;
import com.alvenor.mlbookscan.Mark.Core.DrawUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for the tools whose shape a drag defines, touched the way RandomView_Arc is. A shape keeps
 * its points as x, y pairs in DrawDataBean.points; its first and last points are the handles, and
 * a hit inside the points' bounds moves the whole shape.
 */
public abstract class BaseDragDraw extends BaseDraw {
    private List<Integer> mPointsNew;
    private List<Integer> mPointsChose;

    public void setModel(DrawEnum model) {
        this.model = model;
    }

    /**
     * Puts the finger into the points of a new shape, which start as [x, y, x, y]: the drag tools
     * keep its start and end.
     */
    void onNewPoint(List<Integer> points, int x, int y) {
        points.set(2, x);
        points.set(3, y);
    }

    /**
     * Gives a new shape what the tool's next shapes show, such as a text or an image.
     */
    void onNewBean(DrawDataBean dataBean) {
    }

    /**
     * Draws one shape with the paints already set to its colour and width; (x0, y0) and (x1, y1)
     * are its first and last points.
     */
    abstract void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1);

    @Override
    public void onTouchEvent(MotionEvent event) {
        int cX = (int) event.getX();
        int cY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mChosePosition = -1;
                mOffX0 = cX;
                mOffY0 = cY;
                // A miss starts a new shape, which is added only on its first move.
                isNew = !checkChose(cX, cY);
                if (isNew) {
                    mPointsNew = new ArrayList<>(Arrays.asList(cX, cY, cX, cY));
                }
                isNoticChang = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isNoticChang = true;
                if (mIsMove) {
                    // 1 and 2 move the first or the last point, 0 (a hit on the body) all of them.
                    int n = mPointsChose.size();
                    for (int i = 0; i < n; i++) {
                        if (mMoveType == 0 || mMoveType == 1 && i < 2 || mMoveType == 2 && i >= n - 2) {
                            mPointsChose.set(i, mPointsChose.get(i) + (i % 2 == 0 ? cX - mOffX0 : cY - mOffY0));
                        }
                    }
                    mOffX0 = cX;
                    mOffY0 = cY;
                } else {
                    onNewPoint(mPointsNew, cX, cY);
                    if (isNew) {
                        isNew = false;
                        mDrawDataBeanNew = new DrawDataBean(model);
                        mDrawDataBeanNew.setPoints(mPointsNew);
                        mDrawDataBeanNew.setID(createID());
                        mDrawDataBeanNew.setColor(color);
                        mDrawDataBeanNew.setStrokeWith(strokeWidth);
                        onNewBean(mDrawDataBeanNew);
                        if (mOnDataChangeListener != null) {
                            mOnDataChangeListener.onAdd(mDrawDataBeanNew);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap (isNew still true) drops the unsaved shape; a drawn or moved one is
                // reported again, so the history keeps its last state.
                if (!isNew && isNoticChang && mOnDataChangeListener != null) {
                    mOnDataChangeListener.onAdd(mIsMove ? mDrawDataBeanChose : mDrawDataBeanNew);
                }
                mIsMove = false;
                isNew = false;
                isNoticChang = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        List<DrawDataBean> list = getDrawDataList(model);
        for (int i = 0; i < list.size(); i++) {
            DrawDataBean dataBean = list.get(i);
            List<Integer> p = dataBean.getPoints();
            int n = p.size();
            int color = i == mChosePosition ? Chose_Color : dataBean.getColor();
            paint.setColor(color);
            paintText.setColor(color);
            paintFill.setColor(color);
            paint.setStrokeWidth(dataBean.getStrokeWith());
            paintText.setTextSize(Math.max(30, dataBean.getStrokeWith() * 3));
            if (i == mChosePosition) {
                float max = Math.max(touchRadio, dataBean.getStrokeWith() * 2);
                canvas.drawCircle(p.get(0), p.get(1), max, paintDrag);
                canvas.drawCircle(p.get(n - 2), p.get(n - 1), max, paintDrag);
            }
            drawShape(canvas, dataBean, p.get(0), p.get(1), p.get(n - 2), p.get(n - 1));
        }
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void clearChose() {
        mChosePosition = -1;
    }

    @Override
    public boolean checkChose(int mTouchX, int mTouchY) {
        mIsMove = false;
        List<DrawDataBean> list = getDrawDataList(model);
        for (int i = 0; i < list.size() && !mIsMove; i++) {
            DrawDataBean dataBean = list.get(i);
            List<Integer> p = dataBean.getPoints();
            int n = p.size();
            float rr0 = Math.max(touchRadio, dataBean.getStrokeWith() * 2);
            RectF rectF = new RectF(p.get(0), p.get(1), p.get(0), p.get(1));
            for (int j = 2; j < n; j += 2) {
                rectF.union(p.get(j), p.get(j + 1));
            }
            rectF.inset(-rr0, -rr0);
            mMoveType = DrawUtils.distance(mTouchX, mTouchY, p.get(0), p.get(1)) <= rr0 ? 1
                    : DrawUtils.distance(mTouchX, mTouchY, p.get(n - 2), p.get(n - 1)) <= rr0 ? 2 : 0;
            if (mMoveType > 0 || rectF.contains(mTouchX, mTouchY)) {
                mIsMove = true;
                mChosePosition = i;
                mDrawDataBeanChose = dataBean;
                mPointsChose = p;
            }
        }
        if (mIsMove && mOnDataChangeListener != null) {
            mOnDataChangeListener.onChoseID(mDrawDataBeanChose.getID());
        }
        return mIsMove;
    }
}
