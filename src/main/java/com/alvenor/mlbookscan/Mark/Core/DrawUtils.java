/*
 * Static helpers for the mark-up tools. Colour and stroke width are read from and written to the
 * "draw" preferences file, and apply writes them to disk in the background. The geometry helpers
 * measure distances, test a point against a closed path and make shape IDs.
 */
package com.alvenor.mlbookscan.Mark.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.UUID;

/**
 * Drawing settings kept in SharedPreferences (red and 10 until set), and the geometry the tools
 * share.
 */
public class DrawUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("draw", Context.MODE_PRIVATE);
    }

    public static int getDrawColor(Context context) {
        return getSp(context).getInt("color", 0xffff0000);
    }

    public static void setDrawColor(Context context, int color) {
        getSp(context).edit().putInt("color", color).apply();
    }

    public static int getDrawStrokeWidth(Context context) {
        return getSp(context).getInt("strokeWidth", 10);
    }

    public static void setDrawStrokeWidth(Context context, int width) {
        getSp(context).edit().putInt("strokeWidth", width).apply();
    }

    /**
     * Straight-line distance; from (0, 0) to (3, 4) it is 5.
     */
    public static double distance(float x0, float y0, float x1, float y1) {
        return Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Whether (x, y) lies inside the area the path closes.
     */
    public static boolean isPointInPath(Path path, int x, int y) {
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        Region region = new Region();
        // Region.setPath needs a clip, so the path's own bounds, cut to whole pixels, are used;
        // the region then covers the path's filled area.
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return region.contains(x, y);
    }

    public static String createID() {
        return UUID.randomUUID().toString();
    }
}
