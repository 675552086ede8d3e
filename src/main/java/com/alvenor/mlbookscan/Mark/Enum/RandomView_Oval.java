/*
 * Draws the oval inscribed in the box whose opposite corners are the drag's start and end points.
 */
package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 椭圆: the oval the drag spans.
 */
public class RandomView_Oval extends BaseDragDraw {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        canvas.drawOval(x0, y0, x1, y1, paint);
    }
}
