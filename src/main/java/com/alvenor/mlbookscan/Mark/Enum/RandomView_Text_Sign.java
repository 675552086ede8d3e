/*
 * Places a numbered circle at the touch point. Each move replaces the single stored point. A new
 * bean is labelled with the count of drawings in the list for model, plus one. Drawing puts a
 * circle whose radius is the text size at that point, with the label centred in it.
 */
package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

import java.util.List;

/**
 * 文字 sign: the next number in a circle, placed where the finger is; it needs no typed text.
 */
public class RandomView_Text_Sign extends BaseDragDraw {

    public RandomView_Text_Sign() {
        paintText.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    void onNewPoint(List<Integer> points, int x, int y) {
        // Clearing first keeps exactly one x, y pair, so the mark follows the finger instead of
        // recording a path.
        points.clear();
        points.add(x);
        points.add(y);
    }

    @Override
    void onNewBean(DrawDataBean dataBean) {
        // With three drawings already listed, the new label is "4".
        dataBean.setText(String.valueOf(getDrawDataList(model).size() + 1));
    }

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        float r = paintText.getTextSize();
        canvas.drawCircle(x0, y0, r, paint);
        canvas.drawText(dataBean.getText(), x0, y0 + r / 3, paintText);
    }
}
