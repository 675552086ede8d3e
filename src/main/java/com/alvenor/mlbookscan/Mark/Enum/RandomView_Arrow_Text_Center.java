package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;
import com.alvenor.mlbookscan.Mark.Core.DrawUtils;

/**
 * 标尺1: a measuring line, arrow heads at both ends and its length in pixels at its middle.
 */
public class RandomView_Arrow_Text_Center extends RandomView_Arrow_Two {

    public RandomView_Arrow_Text_Center() {
        paintText.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        super.drawShape(canvas, dataBean, x0, y0, x1, y1);
        canvas.drawText((int) DrawUtils.distance(x0, y0, x1, y1) + "px", (x0 + x1) / 2, (y0 + y1) / 2 - paint.getStrokeWidth(), paintText);
    }
}
