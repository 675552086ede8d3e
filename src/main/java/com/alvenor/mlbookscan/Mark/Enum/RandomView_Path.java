/*
 * Draws a freehand stroke. Each reported touch point is appended to the bean's flat list as an x,
 * y pair and is never cleared, so the list grows for the whole gesture. Drawing joins the stored
 * pairs with straight segments.
 */
package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;
import android.graphics.Path;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

import java.util.List;

/**
 * 手绘: the finger's path; every move adds a point.
 */
public class RandomView_Path extends BaseDragDraw {

    @Override
    void onNewPoint(List<Integer> points, int x, int y) {
        points.add(x);
        points.add(y);
    }

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        List<Integer> p = dataBean.getPoints();
        Path path = new Path();
        path.moveTo(x0, y0);
        // Index 0 and 1 are skipped because the path has already moved to (x0, y0); a list of 6
        // values gives two segments, to pairs 2,3 and 4,5.
        for (int i = 2; i < p.size(); i += 2) {
            path.lineTo(p.get(i), p.get(i + 1));
        }
        canvas.drawPath(path, paint);
    }
}
