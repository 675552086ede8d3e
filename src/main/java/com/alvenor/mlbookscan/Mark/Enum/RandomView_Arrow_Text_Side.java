package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;
import com.alvenor.mlbookscan.Mark.Core.DrawUtils;

/**
 * 标尺2: a measuring line, arrow heads at both ends and its length in pixels beside its end.
 */
public class RandomView_Arrow_Text_Side extends RandomView_Arrow_Two {

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        super.drawShape(canvas, dataBean, x0, y0, x1, y1);
        canvas.drawText((int) DrawUtils.distance(x0, y0, x1, y1) + "px", x1 + touchRadio / 2, y1, paintText);
    }
}
