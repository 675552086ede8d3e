/*
 * A marking canvas that draws layered marks over an optional background bitmap, with one BaseDraw
 * layer per DrawEnum constant, each created by reflection in init. Each layer reports added or
 * updated DrawDataBean items and the selected ID through a listener. The listener keeps the shared
 * mDataBeanList and the JSON snapshot mAllJson that redo reads. Touches go to the layer of the
 * current mode, and a tap on another layer's item switches to it for a while. A two-finger touch
 * instead hands control to the zoom layout. Undo, redo, remove, copy and clear edit the shared
 * list, and each ends with invalidate so the marks are redrawn.
 */
package com.alvenor.mlbookscan.Mark.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alvenor.mlbookscan.Mark.Enum.BaseDraw;
import com.alvenor.mlbookscan.Mark.Enum.DrawEnum;
import com.alvenor.mlbookscan.Mark.Enum.RandomView_Bitmap;
import com.alvenor.mlbookscan.Mark.Enum.RandomView_Text;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标记画板
 */
public class MyDrawViewPlus extends View {


    /**
     * Optional; every use is null-checked, so touch handling works without a zoom layout.
     */
    private MyZoomLayout mZoomLayout;
    /**
     * Becomes false on a two-finger touch; the next event with another pointer count only turns it
     * back on and is not passed to any layer.
     */
    private boolean mIsEditModel;

    public MyDrawViewPlus(Context context) {
        super(context);
        init(context);
    }

    public MyDrawViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setZoomLayout(MyZoomLayout zoomLayout) {
        mZoomLayout = zoomLayout;
    }

    //数据bean
    public List<DrawDataBean> mDataBeanList;
    //绘制类型
    private DrawEnum mDrawEnumNow = DrawEnum.Path;
    //图形Map集合
    private Map<DrawEnum, BaseDraw> mBaseDrawMap;

    /**
     * Runs from both constructors, when mWidth and mHeight are still 0, so each layer first gets
     * size 0x0 until a layout pass resizes it.
     */
    private void init(final Context context) {
        mIsEditModel = true;
        mDataBeanList = new ArrayList<>();

        DrawEnum[] drawEnumValues = DrawEnum.values();
        // Replaces the Path initializer with the first enum constant, so the starting mode follows
        // the enum's declaration order.
        mDrawEnumNow = drawEnumValues[0];
        mBaseDrawMap = new HashMap<>();
        //利用反射机制 得到所有的定义的控件对象
        for (DrawEnum drawEnum : drawEnumValues) {
            // If a constant's class cannot be instantiated or set up, it is skipped without
            // notice, and getDrawView returns null while that mode is current.
            try {
                //实例化出一个存的变量类型的实例
                BaseDraw drawImpl = drawEnum.getCls().newInstance();
                if (drawImpl != null) {
                    drawImpl.setModel(drawEnum);
                    drawImpl.setStrokeWidth(DrawUtils.getDrawStrokeWidth(context));
                    drawImpl.setColor(DrawUtils.getDrawColor(context));
                    drawImpl.setParentView(this);
                    drawImpl.setContex(context);
                    drawImpl.setSize(mWidth, mHeight);
                    drawImpl.setOnDataChangeListener(new BaseDraw.OnDataChangeListener() {
                        @Override
                        public void onAdd(DrawDataBean drawDataBean) {
                            // Upsert by ID: with list IDs [a, b], an incoming b replaces index 1
                            // and an incoming c is appended. The snapshot is then rewritten from
                            // the current list, so adding after an undo drops the undone entries
                            // from redo history.
                            int num = -1;
                            for (int i = 0; i < mDataBeanList.size(); i++) {
                                if (mDataBeanList.get(i).getID().equals(drawDataBean.getID())) {
                                    num = i;
                                    break;
                                }
                            }
                            if (num == -1) {
                                mDataBeanList.add(drawDataBean);
                            } else {
                                mDataBeanList.set(num, drawDataBean);
                            }

                            mAllJson = JSON.toJSONString(mDataBeanList);
                            Log.d(TAG, "测试数据保存" + mAllJson);
                        }

                        @Override
                        public void onChoseID(String ID) {
                            // Stores the selected item's ID, which remove and copy look up later.
                            mChoseID = ID;
                        }
                    });
                    // The map is a HashMap, so iteration in onDraw and in touch hit-testing
                    // follows hash order, not enum order.
                    mBaseDrawMap.put(drawEnum, drawImpl);
                }
            } catch (Exception e) {
            }
        }
        // View.layout calls onLayout, which gives every layer a provisional 200x200 size. It must
        // come after the map is filled, because onLayout iterates it.
        layout(0, 0, 200, 200);
    }

    private Bitmap mBitmapBg;

    /**
     * The background is drawn unscaled at the origin. Two passes paint the layer of the current
     * mode last, so the item being edited appears on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapBg != null) {
            canvas.drawBitmap(mBitmapBg, 0, 0, null);
        }
        //最上层显示 正在编辑
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            if (!entry.getKey().equals(mDrawEnumNow)) {
                entry.getValue().draw(canvas);
            }
        }
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            if (entry.getKey().equals(mDrawEnumNow)) {
                entry.getValue().draw(canvas);
            }
        }
    }

    private static final String TAG = "DrawCirlcle";

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Set only on ACTION_DOWN, when the current layer misses the touch point and another layer
        // hits it.
        String hitModelString = null;
        // Exactly two pointers; three or more fall into the single-pointer branch.
        if (event.getPointerCount() == 2) {
            //双指进入扫描
            mIsEditModel = false;
            if (mZoomLayout != null) {
                mZoomLayout.setEnableScan(true);
            }
        } else {
            if (!mIsEditModel) {
                mIsEditModel = true;
                if (mZoomLayout != null) {
                    mZoomLayout.setEnableScan(false);
                }
            } else {
                if (mZoomLayout != null) {
                    mZoomLayout.setEnableScan(false);
                }
                if (getDrawView() != null) {
                    //要先重置 然后将当前的图标置为当前正编辑的值
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //恢复之前模式
                        if (!TextUtils.isEmpty(mRealModelString)) {
                            Log.d(TAG, "当前编辑图层：" + mRealModelString);
                            setModelInside(DrawEnum.valueOf(mRealModelString));
                        }
                        mRealModelString = null;
                        // The current layer is checked first, so it wins when several layers have
                        // an item under the same point.
                        if (!getDrawView().checkChose((int) event.getX(), (int) event.getY())) {
                            //判定是切换了项
                            for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
                                DrawEnum drawEnum = entry.getKey();
                                BaseDraw baseDraw = entry.getValue();
                                if (baseDraw.checkChose((int) event.getX(), (int) event.getY())) {
                                    hitModelString = drawEnum.toString();
                                    break;
                                }
                            }
                        }
                    }
                    // Example: in Path mode a tap hits a Text item, so mRealModelString becomes
                    // "Path" and the mode becomes Text. The next ACTION_DOWN restores Path before
                    // testing hits again.
                    if (hitModelString != null) {
                        //暂存之前编辑模式
                        mRealModelString = mDrawEnumNow.toString();
                        //切换编辑图层
                        setModelInside(DrawEnum.valueOf(hitModelString));
                    }

                    // getDrawView is read again after a switch, so the same DOWN event that chose
                    // the new layer is passed on to it.
                    getDrawView().onTouchEvent(event);
                    invalidate();
                }
            }
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    //暂存之前编辑模式 如果是选中了别的一层 退出编辑后 会恢复成这一层
    private String mRealModelString;

    private int mWidth;
    private int mHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Pushes the measured size to every layer, replacing the 200x200 set in init.
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            BaseDraw baseDraw = entry.getValue();
            baseDraw.setSize(mWidth, mHeight);
        }
    }

    /**
     * 获取bitmap
     *
     * @return
     */
    public Bitmap getBitmap() {
        // Selection state is cleared before rendering so the exported image shows no active
        // selection.
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            BaseDraw baseDraw = entry.getValue();
            baseDraw.clearChose();
        }
        invalidate();
        // createBitmap throws on a zero width or height, so this must run after the view has been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // draw renders synchronously onto the white-filled bitmap; the invalidate above only
        // schedules the on-screen redraw.
        draw(canvas);
        return bitmap;
    }

    /**
     * 设置绘制模式
     *
     * @param drawEnum
     */
    public void setModel(DrawEnum drawEnum) {
        // A public mode change forgets any stored mode, so the next ACTION_DOWN will not switch
        // back.
        mRealModelString = null;
        mDrawEnumNow = drawEnum;
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            BaseDraw baseDraw = entry.getValue();
            baseDraw.clearChose();
        }
        Log.d(TAG, "当前绘制类型00：" + mDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 设置绘制模式
     *
     * @param drawEnum
     */
    public void setModel(DrawEnum drawEnum, String textValue) {
        mRealModelString = null;
        mDrawEnumNow = drawEnum;
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            DrawEnum key = entry.getKey();
            BaseDraw baseDraw = entry.getValue();
            baseDraw.clearChose();
            // The cast holds only while DrawEnum.Text maps to RandomView_Text; any other class
            // would throw ClassCastException.
            if (key.equals(DrawEnum.Text)) {
                ((RandomView_Text) baseDraw).setTextValue(textValue);
            }
        }
        Log.d(TAG, "当前绘制类型00：" + mDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 设置绘制模式
     *
     * @param drawEnum
     */
    public void setModel(DrawEnum drawEnum, Bitmap bitmapValue) {
        mRealModelString = null;
        mDrawEnumNow = drawEnum;
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            DrawEnum key = entry.getKey();
            BaseDraw baseDraw = entry.getValue();
            baseDraw.clearChose();
            // Same cast rule: DrawEnum.Bitmap must map to RandomView_Bitmap.
            if (key.equals(DrawEnum.Bitmap)) {
                ((RandomView_Bitmap) baseDraw).setBitmap(bitmapValue);
            }
        }
        Log.d(TAG, "当前绘制类型00：" + mDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 内部使用 切换编辑模式 并不会保存状态
     *
     * @param drawEnum
     */
    private void setModelInside(DrawEnum drawEnum) {
        // Unlike setModel, leaves mRealModelString alone so onTouchEvent can restore the earlier
        // mode.
        mDrawEnumNow = drawEnum;
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            BaseDraw baseDraw = entry.getValue();
            baseDraw.clearChose();
        }
        Log.d(TAG, "当前绘制类型01：" + mDrawEnumNow.getName());
        invalidate();
    }

    /**
     * 获取当前模式下的画板
     *
     * @return
     */
    public BaseDraw getDrawView() {
        // Linear scan of the map; returns null when the current mode has no layer.
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            DrawEnum drawEnum = entry.getKey();
            if (drawEnum.equals(mDrawEnumNow)) {
                return entry.getValue();
            }
        }
        return null;
    }


    //撤销功能
    public boolean undo() {
        // Drops the last entry whatever layer made it. mAllJson is unchanged, so redo can bring
        // the entry back.
        if (mDataBeanList.size() > 0) {
            mDataBeanList.remove(mDataBeanList.size() - 1);
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    //重做功能

    /**
     * 所有历史列表
     */
    private String mAllJson;

    public boolean redo() {
        // mAllJson is the full history snapshot, rewritten on every add, remove, copy and clear,
        // while undo only shortens mDataBeanList. Redo takes one more entry from that snapshot. For example,
        // with 3 saved items and 1 left after two undos, this yields subList(0, 2). A null parse
        // result is treated as an empty history.
        List<DrawDataBean> deserializableList = JSON.parseArray(mAllJson, DrawDataBean.class);
        if (deserializableList == null) {
            deserializableList = new ArrayList<>();
        }
        Log.d(TAG, "所有历史：" + mDataBeanList.size() + "/" + deserializableList.size());
        // Equal sizes mean nothing is undone, including right after any add, remove, copy or
        // clear, since each rewrites the snapshot.
        if (mDataBeanList.size() == deserializableList.size()) {
            return false;
        }
        // mDataBeanList becomes a subList view of the freshly parsed list, not the list the
        // listener appended to before.
        mDataBeanList = deserializableList.subList(0, (mDataBeanList.size() + 1));
        invalidate();
        return true;
    }

    //选中的ID 用于编辑
    private String mChoseID;

    //删除功能
    public boolean remove() {
        // Needs a selection from onChoseID; an empty ID returns false at once.
        if (!TextUtils.isEmpty(mChoseID)) {
            DrawDataBean drawDataBean = null;
            for (DrawDataBean bean : mDataBeanList) {
                if (bean.getID().equals(mChoseID)) {
                    drawDataBean = bean;
                    break;
                }
            }
            if (drawDataBean != null) {
                for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
                    DrawEnum drawEnum = entry.getKey();
                    BaseDraw baseDraw = entry.getValue();
                    if (drawEnum.equals(drawDataBean.getDrawEnum())) {
                        baseDraw.clearChose();
                        break;
                    }
                }
                // Rewriting the snapshot removes the item from redo history too; a later undo
                // drops the current last item and does not restore this one.
                mDataBeanList.remove(drawDataBean);
                mAllJson = JSON.toJSONString(mDataBeanList);
                // Clearing the ID means a second call returns false until a layer reports a new
                // selection.
                mChoseID = "";
                invalidate();
                return true;
            } else {
                mChoseID = "";
                return false;
            }
        } else {
            return false;
        }
    }

    //复制功能
    public boolean copy() {
        if (!TextUtils.isEmpty(mChoseID)) {
            DrawDataBean drawDataBean = null;
            for (DrawDataBean bean : mDataBeanList) {
                if (bean.getID().equals(mChoseID)) {
                    drawDataBean = bean;
                    break;
                }
            }
            if (drawDataBean != null) {
                for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
                    DrawEnum drawEnum = entry.getKey();
                    BaseDraw baseDraw = entry.getValue();
                    if (drawEnum.equals(drawDataBean.getDrawEnum())) {
                        baseDraw.clearChose();
                        break;
                    }
                }
                // The JSON round trip yields an independent copy. The new ID keeps the upsert in
                // onAdd and the ID lookup in remove from treating the two as one item.
                DrawDataBean copyBean = JSON.parseObject(JSON.toJSONString(drawDataBean), DrawDataBean.class);
                copyBean.setID(DrawUtils.createID());
                // Appended at the end, so a following undo removes the copy first.
                mDataBeanList.add(copyBean);
                mAllJson = JSON.toJSONString(mDataBeanList);
                ToastUtil.success("复制成功");
                mChoseID = "";
                invalidate();
                return true;
            } else {
                mChoseID = "";
                return false;
            }
        } else {
            return false;
        }
    }

    //清空功能
    public boolean clear() {
        // The snapshot is rewritten as empty, so redo cannot bring back the cleared items.
        mDataBeanList.clear();
        mAllJson = JSON.toJSONString(mDataBeanList);
        invalidate();
        return true;
    }

    //设置背景
    public void setBgBitmap(Bitmap bitmap) {
        // The layout params take the bitmap's pixel size, so the unscaled background fills the
        // view exactly; with null, the view takes the screen's pixel size.
        mBitmapBg = bitmap;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            setLayoutParams(layoutParams);
        }else{
            int width = this.getResources().getDisplayMetrics().widthPixels;
            int height = this.getResources().getDisplayMetrics().heightPixels;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            setLayoutParams(layoutParams);
        }
        invalidate();
    }

    //设置画布尺寸 空白背景
    public void setPageSize(int width, int height) {
        // Drops the background so onDraw paints only the layers over a blank page of the given
        // size.
        mBitmapBg = null;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);
        invalidate();
    }


    //设置颜色
    public void setColor(Context context, int color) {
        // The color is saved through DrawUtils, which init reads for new layers, and is applied to
        // every layer, not only the current one.
        getDrawView().setColor(color);
        DrawUtils.setDrawColor(context, color);
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            BaseDraw baseDraw = entry.getValue();
            baseDraw.setColor(color);
        }
    }

    /**
     * 获取颜色
     *
     * @param context
     * @return
     */
    public int getColor(Context context) {
        // Reads the saved value, not a layer's color.
        return DrawUtils.getDrawColor(context);
    }


    //设置宽度
    public void setStrokeWidth(Context context, int width) {
        // Saved and applied to every layer in the same way as setColor.
        getDrawView().setStrokeWidth(width);
        DrawUtils.setDrawStrokeWidth(context, width);
        for (Map.Entry<DrawEnum, BaseDraw> entry : mBaseDrawMap.entrySet()) {
            BaseDraw baseDraw = entry.getValue();
            baseDraw.setStrokeWidth(width);
        }
    }

    /**
     * 获取画笔宽度
     *
     * @param context
     * @return
     */
    public int getStrokeWidth(Context context) {
        // Returns the saved width that init passes to each new layer.
        return DrawUtils.getDrawStrokeWidth(context);
    }


}
