/*
 * Draws and edits angle marks, where each record holds a vertex (point0) and two leg ends and is
 * shown as two legs, an arc between them and a degree label. onTouchEvent drives a gesture. On
 * down, checkChose either grabs a handle or the whole mark, or a new mark starts. On move, the
 * grabbed points follow the finger, or the new mark follows it and is recorded through add on the
 * first move. On up, the gesture flags are cleared. Records come from the parent view's list
 * filtered by model, and mChosePosition indexes that filtered list so draw can highlight the
 * selection. setParentView, setModel and setSize must be called first.
 */
package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.alvenor.mlbookscan.Mark.Core.ArcBean;
import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;
import com.alvenor.mlbookscan.Mark.Core.DrawUtils;

import java.util.List;

public class RandomView_Arc extends BaseDraw {
    private static final String TAG = "RandomView_Arc";
    /**
     * mArcBeanNew is the mark being placed by the current gesture; mArcBeanChose is the stored
     * bean of the selected mark, edited in place while dragging.
     */
    private ArcBean mArcBeanNew;
    private ArcBean mArcBeanChose;

    /**
     * Working copies of the selected mark's three points, all shifted on each move; only the
     * grabbed ones are written back.
     */
    private Point mTouchPoint0;
    private Point mTouchPoint1;
    private Point mTouchPoint2;
    private float mLeft00;
    private float mTop00;
    private float mRight00;
    private float mBottom00;

    public void setModel(DrawEnum model) {
        this.model = model;
    }

    public RandomView_Arc() {
        super();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int cX = (int) event.getX();
        int cY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mIsMove must be cleared before checkChose, which only ever sets it, so a miss
                // leaves it false.
                mIsMove = false;
                mChosePosition = -1;
                mArcBeanChose = null;
                checkChose(cX, cY);
                if (mIsMove) {
                    Log.d(TAG, "点中" + mIsMove);
                    mOffX0 = cX;
                    mOffY0 = cY;
                    // Copies rather than the bean itself, so the move step can shift all three and
                    // choose which ones to apply.
                    mTouchPoint0 = new Point(mArcBeanChose.getX0(), mArcBeanChose.getY0());
                    mTouchPoint1 = new Point(mArcBeanChose.getX1(), mArcBeanChose.getY1());
                    mTouchPoint2 = new Point(mArcBeanChose.getX2(), mArcBeanChose.getY2());
                } else {
                    Log.d(TAG, "不点中" + mIsMove + ":" + event.getPointerCount());
                    // A miss starts a new mark with the vertex at the touch and legs a quarter of
                    // the view size away. With an 800 by 1200 view and a touch at (100, 400),
                    // point1 is (300, 400) and point2 is (300, 100). Before setSize, mWidth and
                    // mHeight are 0 and all three points coincide.
                    mArcBeanNew = new ArcBean();
                    mArcBeanNew.setX0(cX);
                    mArcBeanNew.setY0(cY);
                    mArcBeanNew.setX1(cX + mWidth / 4);
                    mArcBeanNew.setY1(cY);
                    mArcBeanNew.setX2(cX + mWidth / 4);
                    mArcBeanNew.setY2(cY - mHeight / 4);
                    isNoticChang = true;
                    isNew = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    // The delta is measured from the previous event, not the down point, because
                    // mOffX0 and mOffY0 are updated at the end of each move.
                    int dX = cX - mOffX0;
                    int dY = cY - mOffY0;
                    mTouchPoint0.offset(dX, dY);
                    mTouchPoint1.offset(dX, dY);
                    mTouchPoint2.offset(dX, dY);

                    // Types 1 to 3 move one handle and 0 moves the whole mark. For example, type 2
                    // with a delta of (10, -5) moves only point1 by that amount in the bean.
                    switch (mMoveType) {
                        case 1:
                            mArcBeanChose.setX0(mTouchPoint0.x);
                            mArcBeanChose.setY0(mTouchPoint0.y);
                            break;
                        case 2:
                            mArcBeanChose.setX1(mTouchPoint1.x);
                            mArcBeanChose.setY1(mTouchPoint1.y);
                            break;
                        case 3:
                            mArcBeanChose.setX2(mTouchPoint2.x);
                            mArcBeanChose.setY2(mTouchPoint2.y);
                            break;
                        case 0:
                            mArcBeanChose.setX0(mTouchPoint0.x);
                            mArcBeanChose.setY0(mTouchPoint0.y);
                            mArcBeanChose.setX1(mTouchPoint1.x);
                            mArcBeanChose.setY1(mTouchPoint1.y);
                            mArcBeanChose.setX2(mTouchPoint2.x);
                            mArcBeanChose.setY2(mTouchPoint2.y);
                            break;
                    }
                    mOffX0 = cX;
                    mOffY0 = cY;
                } else {
                    int x2 = (int) event.getX();
                    int y2 = (int) event.getY();
                    // 将坐标限制在视图范围内
                    x2 = x2 > 0 ? x2 : 0;
                    x2 = x2 >= mWidth ? mWidth : x2;
                    y2 = y2 > 0 ? y2 : 0;
                    y2 = y2 >= mHeight ? mHeight : y2;

                    // The new mark follows the finger with fixed leg offsets. It is recorded
                    // through add only on the first move, so a tap without moving creates nothing.
                    mArcBeanNew.setX0(cX);
                    mArcBeanNew.setY0(cY);
                    mArcBeanNew.setX1(cX + mWidth / 4);
                    mArcBeanNew.setY1(cY);
                    mArcBeanNew.setX2(cX + mWidth / 4);
                    mArcBeanNew.setY2(cY - mHeight / 4);
                    if (isNew) {
                        isNew = false;
                        mDrawDataBeanNew = add(mArcBeanNew);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsMove = false;

                // isNew still being true means no move happened, so the unrecorded mark is
                // dropped.
                if (isNew) {
                    mArcBeanNew = null;
                    isNew = false;
                    isNoticChang = false;
                } else {
                    isNew = false;
                    // Once a mark has been recorded during the gesture, the final bean is stored
                    // on its record and the listener gets onAdd with that record.
                    if (isNoticChang) {
                        isNoticChang = false;
                        mDrawDataBeanNew.setArcBean(mArcBeanNew);
                        if (mOnDataChangeListener != null) {
                            mOnDataChangeListener.onAdd(mDrawDataBeanNew);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < getDataList().size(); i++) {
            DrawDataBean dataBean = getDataList().get(i);
            ArcBean arcBean = dataBean.getArcBean();
            // The loop index is the filtered-list index, the same one checkChose stores in
            // mChosePosition.
            if (i == mChosePosition) {
                // The selected mark's line turns red and gets three dashed handle circles of
                // radius max(50, twice its width): width 10 gives 50 and width 40 gives 80.
                paint.setColor(Chose_Color);
                float strokeWith = dataBean.getStrokeWith() * 2;
                float max = Math.max(touchRadio, strokeWith);
                canvas.drawCircle(arcBean.getX0(), arcBean.getY0(), max, paintDrag);
                canvas.drawCircle(arcBean.getX1(), arcBean.getY1(), max, paintDrag);
                canvas.drawCircle(arcBean.getX2(), arcBean.getY2(), max, paintDrag);

            } else {
                paint.setColor(dataBean.getColor());
            }
            paint.setStrokeWidth(dataBean.getStrokeWith());
            Path path = new Path();
            // The legs are one path, from point1 to the vertex to point2.
            path.moveTo(arcBean.getX1(), arcBean.getY1());//第一点
            path.lineTo(arcBean.getX0(), arcBean.getY0());
            path.lineTo(arcBean.getX2(), arcBean.getY2());
            canvas.drawPath(path, paint);

            double r1 = DrawUtils.distance(arcBean.getX0(), arcBean.getY0(), arcBean.getX2(), arcBean.getY2());
            double r2 = DrawUtils.distance(arcBean.getX0(), arcBean.getY0(), arcBean.getX1(), arcBean.getY1());
            // Label text size is half the shorter leg, capped at 50.
            double s = Math.min(50, Math.min(r1, r2) / 2);
            // h1 and h2 are the directions of the legs seen from the vertex, in degrees.
            double h1 = getAngle(arcBean.getX0(), arcBean.getY0(), r1, arcBean.getX2(), arcBean.getY2());
            double h2 = getAngle(arcBean.getX0(), arcBean.getY0(), r2, arcBean.getX1(), arcBean.getY1());
            Log.d(TAG, "角度001=" + h1);
            Log.d(TAG, "角度002=" + h2);
            // Sweep is the signed difference of the two atan2 angles, brought into -180..180 so the
            // arc takes the short way; the label shows its size.
            double h3 = h2 - h1;
            // For example, h1 = 170 and h2 = -170 give -340, which is corrected to 20.
            if (h3 > 180) {
                h3 -= 360;
            } else if (h3 < -180) {
                h3 += 360;
            }
            // The arc radius is half the smaller of the largest horizontal and the largest
            // vertical leg extent. With vertex (100, 400), point1 (300, 400) and point2 (300,
            // 100), h2 = 0, h1 = -56.3 and the sweep is 56.3. The largest dx is 200 and the
            // largest dy is 300, giving a 200-pixel square and a label of 56°. If both legs are
            // horizontal, or both vertical, min is 0 and the arc collapses onto the vertex.
            int min = Math.min(Math.max(Math.abs(arcBean.getX1() - arcBean.getX0()), Math.abs(arcBean.getX2() - arcBean.getX0()))
                    , Math.max(Math.abs(arcBean.getY1() - arcBean.getY0()), Math.abs(arcBean.getY2() - arcBean.getY0()))
            );

            RectF rectF = new RectF(arcBean.getX0() - min / 2, arcBean.getY0() - min / 2, arcBean.getX0() + min / 2, arcBean.getY0() + min / 2);

            canvas.drawArc(rectF, (float) h1
                    , (float) h3, false, paint);

            // Rotating about the vertex by the mid-angle h1 + h3/2 puts the label on the arc's
            // bisector, two thirds of the square's width out from the vertex; restore undoes the
            // rotation before the next mark.
            canvas.save();
            canvas.rotate((float) (h1 + h3 / 2), arcBean.getX0(), arcBean.getY0());
            paintText.setTextSize((float) s);
            canvas.drawText((int) Math.abs(h3) + "°", arcBean.getX0() + rectF.width() * 2 / 3, arcBean.getY0(), paintText);
            canvas.restore();
        }
    }

    /**
     * Returns atan2 in degrees, from -180 to 180, measured from the +x axis. Screen y grows
     * downward, so positive angles turn clockwise, which matches drawArc. For example, a point
     * straight below the vertex gives 90.
     */
    public float getAngle(float x, float y, double r, float x1, float y1) {

        PointF po = new PointF();
        po.x = x1 - x;
        po.y = y1 - y;
        return (float) Math.toDegrees(Math.atan2(po.y, po.x));
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void clearChose() {
        // Only the highlight index is cleared; mArcBeanChose and mDrawDataBeanChose keep their
        // last values.
        mChosePosition = -1;
    }

    private boolean insideRect(RectF rect, int x, int y) {
        if (rect.contains(x, y)) {
            return true;
        }

        float l = Math.min(rect.left, rect.right);
        float r = Math.max(rect.left, rect.right);
        float t = Math.min(rect.top, rect.bottom);
        float b = Math.max(rect.top, rect.bottom);

        return (x >= l) && (x <= r) && (y >= t) && (y <= b);
    }

    @Override
    public boolean checkChose(int mTouchX, int mTouchY) {
        // Marks are tested in list order and the first hit wins. For each mark the vertex is tried
        // first, then point1, then point2, then the path through all three. The index advances
        // only on a miss, because a hit breaks out of the loop.
        int i = 0;
        while (i < getDataList().size()) {
            DrawDataBean dataBean = getDataList().get(i);
            ArcBean arcBean = dataBean.getArcBean();
            float strokeWith = dataBean.getStrokeWith() * 2;
            // The hit radius grows with line width: max(50, twice the stroke).
            float rr0 = Math.max(touchRadio, strokeWith);
            double r0 = DrawUtils.distance(mTouchX, mTouchY, arcBean.getX0(), arcBean.getY0());
            double r1 = DrawUtils.distance(mTouchX, mTouchY, arcBean.getX1(), arcBean.getY1());
            double r2 = DrawUtils.distance(mTouchX, mTouchY, arcBean.getX2(), arcBean.getY2());
            mMoveType = 0;
            if (r0 <= rr0) {
                mMoveType = 1;
                mDrawDataBeanChose = dataBean;
                mIsMove = true;
                mChosePosition = i;
                mArcBeanChose = arcBean;
                break;
            } else if (r1 <= rr0) {
                mMoveType = 2;
                mDrawDataBeanChose = dataBean;
                mIsMove = true;
                mChosePosition = i;
                mArcBeanChose = arcBean;
                break;
            } else if (r2 <= rr0) {
                mMoveType = 3;
                mDrawDataBeanChose = dataBean;
                mIsMove = true;
                mChosePosition = i;
                mArcBeanChose = arcBean;
                break;
            } else {
                mMoveType = 0;
                Path path = new Path();
                path.moveTo(arcBean.getX0(), arcBean.getY0());
                path.lineTo(arcBean.getX1(), arcBean.getY1());
                path.lineTo(arcBean.getX2(), arcBean.getY2());
                // A touch near none of the handles can still grab the whole mark (type 0) if
                // DrawUtils.isPointInPath accepts it for the path through the three points.
                if (DrawUtils.isPointInPath(path, mTouchX, mTouchY)) {
                    mDrawDataBeanChose = dataBean;
                    mIsMove = true;
                    mChosePosition = i;
                    mArcBeanChose = arcBean;
                    break;
                }
                i++;
            }
        }
        // Returns mIsMove as found, so callers must reset it first, as onTouchEvent does.
        if (mIsMove) {
            if (mOnDataChangeListener != null) {
                mOnDataChangeListener.onChoseID(mDrawDataBeanChose.getID());
            }
        }
        return mIsMove;
    }


    /**
     * 判断触摸点是否在四边形内
     *
     * @param rectPoints 依次放入四边形的四个点的坐标
     */
    public static boolean isPointInRectThree(int x, int y, List<Point> rectPoints) {
        Point p0 = rectPoints.get(0);
        Point p1 = rectPoints.get(1);
        Point p2 = rectPoints.get(2);
        Point p3 = rectPoints.get(3);

        //(line.x - p0.x)*(p.y - p0.y) - (line.y - p0.y)*(p.x - p0.x)如果结果大于0则在直线左侧
        boolean isIn = ((p1.x - p0.x) * (y - p0.y) - (p1.y - p0.y) * (x - p0.x)) > 0
                && ((p2.x - p1.x) * (y - p1.y) - (p2.y - p1.y) * (x - p1.x)) > 0
                && ((p3.x - p2.x) * (y - p2.y) - (p3.y - p2.y) * (x - p2.x)) > 0
                && ((p0.x - p3.x) * (y - p3.y) - (p0.y - p3.y) * (x - p3.x)) > 0
                || ((p1.x - p0.x) * (y - p0.y) - (p1.y - p0.y) * (x - p0.x)) < 0
                && ((p2.x - p1.x) * (y - p1.y) - (p2.y - p1.y) * (x - p1.x)) < 0
                && ((p3.x - p2.x) * (y - p2.y) - (p3.y - p2.y) * (x - p2.x)) < 0
                && ((p0.x - p3.x) * (y - p3.y) - (p0.y - p3.y) * (x - p3.x)) < 0;


        return isIn;
    }

    private DrawDataBean add(ArcBean arcBean) {
        // The record takes the tool's current model, colour and width and a fresh ID. add does not
        // insert it into the parent's list itself; it only hands it to onAdd.
        DrawDataBean dataBean = new DrawDataBean(this.model);
        dataBean.setArcBean(arcBean);
        dataBean.setID(createID());
        dataBean.setColor(this.color);
        dataBean.setStrokeWith(this.strokeWidth);
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onAdd(dataBean);
        }
        return dataBean;
    }

    private List<DrawDataBean> getDataList() {
        // Depends on setParentView and setModel having been called; each call rebuilds the
        // filtered list.
        return getDrawDataList(this.model);
    }

}
