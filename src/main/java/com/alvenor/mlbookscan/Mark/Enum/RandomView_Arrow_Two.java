package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 双箭头: a line with an arrow head at each end.
 */
public class RandomView_Arrow_Two extends RandomView_Arrow_One {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        super.drawShape(canvas, dataBean, x0, y0, x1, y1);
        head(canvas, x1, y1, x0, y0);
    }
}
