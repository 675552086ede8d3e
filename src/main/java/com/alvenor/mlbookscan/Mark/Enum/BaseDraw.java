/*
 * Abstract base for the drawing tools of the markup view. It builds the shared paints from the
 * saved colour and stroke width. It holds the colour, width, selection and touch state that a
 * subclass's onTouchEvent, checkChose and draw share. It gives subclasses a filter over the parent
 * view's record list. A subclass needs setParentView and setModel before it draws or hit-tests,
 * and it reports new records and selections through OnDataChangeListener.
 */
package com.alvenor.mlbookscan.Mark.Enum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.alvenor.mlbookscan.AD.MyApp;
import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;
import com.alvenor.mlbookscan.Mark.Core.DrawUtils;
import com.alvenor.mlbookscan.Mark.Core.MyDrawViewPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public abstract  class BaseDraw {
    Context contex;
    Paint paint;
    Paint paintText;
    Paint paintFill;
    Paint paintDrag;
    /**
     * Selection colour, opaque red in ARGB. setColor leaves it and paintDrag untouched, so handles
     * stay red whatever the drawing colour is.
     */
    static final int Chose_Color = 0xffff0000;
    float strokeWidth;
    int color;
    boolean isNoticChang;
    boolean isNew;
    DrawEnum model;
    DrawDataBean mDrawDataBeanChose, mDrawDataBeanNew;
    /**
     * Index of the selected record within the model-filtered list, not within the parent's full
     * list; -1 means none.
     */
    int mChosePosition;
    MyDrawViewPlus mParentDrawView;
    int mOffX0;
    int mOffY0;
    /**
     * Which part of a record a touch grabbed; each subclass sets and reads its own codes.
     */
    int mMoveType;
    /**
     * Minimum hit radius in pixels around a handle point.
     */
    int touchRadio = 50;
    int mWidth, mHeight;
    boolean mIsMove;
    OnDataChangeListener mOnDataChangeListener;

    public BaseDraw() {
        // Colour and width come from DrawUtils through the application context, so a tool can be
        // built before setContex is called.
        paint = new Paint();
        paint.setColor(DrawUtils.getDrawColor(MyApp.getContext()));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DrawUtils.getDrawStrokeWidth(MyApp.getContext()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 实例化画笔并打开抗锯齿
        paintText = new Paint();
        // 设置默认线条粗细像素
        paintText.setStrokeWidth(DrawUtils.getDrawStrokeWidth(MyApp.getContext()));
        paintText.setAntiAlias(true);
        paintText.setColor(DrawUtils.getDrawColor(MyApp.getContext()));
        paintText.setStrokeWidth(10);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeCap(Paint.Cap.ROUND);

        paintFill = new Paint();
        paintFill.setStrokeWidth(DrawUtils.getDrawStrokeWidth(MyApp.getContext()));
        paintFill.setAntiAlias(true);
        paintFill.setColor(DrawUtils.getDrawColor(MyApp.getContext()));
        paintFill.setStyle(Paint.Style.FILL);

        paintDrag = new Paint();
        paintDrag.setColor(Chose_Color);
        paintDrag.setAntiAlias(true);
        paintDrag.setStrokeWidth(5);

        // Alpha is applied after the colour, and any later setColor on this paint replaces it with
        // the new colour's own alpha.
        paint.setAlpha(120);

        paintDrag.setStyle(Paint.Style.STROKE);
        paintDrag.setStrokeCap(Paint.Cap.ROUND);
        // Dashes of 5 pixels drawn and 10 skipped, used for the selection outline.
        DashPathEffect pe = new DashPathEffect(new float[]{5, 10}, 0);
        paintDrag.setPathEffect(pe);
    }

    public void setContex(Context contex) {
        this.contex = contex;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Only the stroke paint takes the width; the stored value is what new records copy.
        paint.setStrokeWidth(strokeWidth);
    }

    public void setColor(int color) {
        this.color = color;
        // Sets the three drawing paints; paintDrag keeps the selection colour.
        paint.setColor(color);
        paintText.setColor(color);
        paintFill.setColor(color);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    abstract public void draw(Canvas canvas);

    abstract public boolean checkChose(int mTouchX, int mTouchY);

    abstract public void onTouchEvent(MotionEvent event);

    abstract public void setModel(DrawEnum drawEnum);

    abstract public void clearChose();

    abstract public void setSize(int width, int height);

    public void setParentView(MyDrawViewPlus myDrawView) {
        this.mParentDrawView = myDrawView;
    }

    public interface OnDataChangeListener {
        /**
         * onAdd receives a newly created record, and onChoseID receives the ID of a record that a
         * touch selected.
         */
        public void onAdd(DrawDataBean dataBean);
        public void onChoseID(String id);
    }

    /**
     * ID is the time to the second plus a random UUID, so two IDs never match.
     */
    public String createID() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The result is 50 characters: 14 digits of local time, then the UUID's 36-character text,
        // so the prefix orders IDs by creation second.
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        return time + UUID.randomUUID();
    }

    public int getRandomNum(int start, int end) {
        Random r = new Random();
        return start + r.nextInt(end) % (end - start + 1);
    }

    public List<DrawDataBean> getDrawDataList(DrawEnum model) {
        // Builds a new list on each call, but its elements are the parent's own records, so
        // changes to them show in the view's data. mParentDrawView must be set first or the loop
        // throws.
        List<DrawDataBean> list = new ArrayList<>();
        for (DrawDataBean dataBean :
                mParentDrawView.mDataBeanList) {
            if (dataBean.getDrawEnum().equals(model)) {
                list.add(dataBean);
            }
        }
        return list;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        mOnDataChangeListener = listener;
    }
}
