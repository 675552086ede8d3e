package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 双箭头 with a bar across each end, as a dimension line has.
 */
public class RandomView_Arrow_Two_Line extends RandomView_Arrow_Two {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        super.drawShape(canvas, dataBean, x0, y0, x1, y1);
        // Half a bar, across the line.
        double a = Math.atan2(y1 - y0, x1 - x0);
        float l = Math.max(30, paint.getStrokeWidth() * 3);
        float dX = (float) (Math.sin(a) * l);
        float dY = (float) (Math.cos(a) * l);
        canvas.drawLine(x0 - dX, y0 + dY, x0 + dX, y0 - dY, paint);
        canvas.drawLine(x1 - dX, y1 + dY, x1 + dX, y1 - dY, paint);
    }
}
