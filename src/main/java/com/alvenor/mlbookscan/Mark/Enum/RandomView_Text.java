/*
 * Writes the text last given to setTextValue at the touch point. It inherits single-point handling
 * and centred alignment from the numbered-sign drawer. A new bean copies the text when it is
 * created, so a later setTextValue changes only marks made after it.
 */
package com.alvenor.mlbookscan.Mark.Enum;

import android.graphics.Canvas;

import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;

/**
 * 文字: writes the text set by setTextValue where the finger is.
 */
public class RandomView_Text extends RandomView_Text_Sign {
    private String mTextValue;

    public void setTextValue(String textValue) {
        mTextValue = textValue;
    }

    @Override
    void onNewBean(DrawDataBean dataBean) {
        dataBean.setText(mTextValue);
    }

    @Override
    void drawShape(Canvas canvas, DrawDataBean dataBean, float x0, float y0, float x1, float y1) {
        // The baseline is moved down by a third of the text size, e.g. 12 for a size of 36.
        canvas.drawText(dataBean.getText(), x0, y0 + paintText.getTextSize() / 3, paintText);
    }
}
