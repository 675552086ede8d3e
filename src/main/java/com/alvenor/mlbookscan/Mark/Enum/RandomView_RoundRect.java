/*
 * Draws the rectangle spanned by the drag with its corners rounded.
 */
package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 圆角矩形: the rounded rectangle the drag spans.
 */
public class RandomView_RoundRect extends BaseDragDraw {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        // Both corner radii are 30 in canvas units, whatever the rectangle's size.
        canvas.drawRoundRect(x0, y0, x1, y1, 30, 30, paint);
    }
}
