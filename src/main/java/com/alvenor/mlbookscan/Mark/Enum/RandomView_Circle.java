package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 圆形: the largest circle in the middle of the box the drag spans.
 */
public class RandomView_Circle extends BaseDragDraw {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        canvas.drawCircle((x0 + x1) / 2, (y0 + y1) / 2, Math.min(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 2, paint);
    }
}
