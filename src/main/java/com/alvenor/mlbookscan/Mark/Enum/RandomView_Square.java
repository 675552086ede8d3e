package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 正方形: a square from the start of the drag towards its end, as big as its shorter side.
 */
public class RandomView_Square extends BaseDragDraw {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        float s = Math.min(Math.abs(x1 - x0), Math.abs(y1 - y0));
        canvas.drawRect(x0, y0, x0 + Math.signum(x1 - x0) * s, y0 + Math.signum(y1 - y0) * s, paint);
    }
}
