package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Base64;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

import java.io.ByteArrayOutputStream;

/**
 * 图片: draws the image set by setBitmap into the box the drag spans.
 */
public class RandomView_Bitmap extends BaseDragDraw {
    private String mBitmap;

    /**
     * Keeps the image as a Base64 PNG, so each placed image keeps it through copy and redo.
     */
    public void setBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        mBitmap = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    void onNewBean(DrawDataBean dataBean) {
        dataBean.setBitmap(mBitmap);
    }

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        RectF rectF = new RectF(x0, y0, x1, y1);
        rectF.sort();
        canvas.drawBitmap(dataBean.image(), null, rectF, null);
    }
}
