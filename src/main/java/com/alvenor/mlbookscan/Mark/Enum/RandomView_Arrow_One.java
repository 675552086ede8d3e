package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;
import android.graphics.Path;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 单箭头: a line with an arrow head at the end of the drag.
 */
public class RandomView_Arrow_One extends BaseDragDraw {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        canvas.drawLine(x0, y0, x1, y1, paint);
        head(canvas, x0, y0, x1, y1);
    }

    /**
     * Fills an arrow head at (x1, y1) that points away from (x0, y0), sized by the stroke.
     */
    void head(Canvas canvas, float x0, float y0, float x1, float y1) {
        double a = Math.atan2(y1 - y0, x1 - x0);
        float l = Math.max(30, paint.getStrokeWidth() * 3);
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo((float) (x1 - l * Math.cos(a - 0.5)), (float) (y1 - l * Math.sin(a - 0.5)));
        path.lineTo((float) (x1 - l * Math.cos(a + 0.5)), (float) (y1 - l * Math.sin(a + 0.5)));
        path.close();
        canvas.drawPath(path, paintFill);
    }
}
