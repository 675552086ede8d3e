package com.alvenor.mlbookscan.Mark.Core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alvenor.mlbookscan.Mark.Enum.DrawEnum;

import java.util.List;

/**
 * One drawn shape. Copy and redo pass it through fastjson, so every field has a getter and a
 * setter, and the image of the 图片 tool is kept as a Base64 PNG string.
 */
public class DrawDataBean {
    private DrawEnum drawEnum;
    private String ID;
    private int color;
    private float strokeWith;
    private ArcBean arcBean;
    // x, y pairs: the start and end of a drag, every point of a path, or the one point of a text
    private List<Integer> points;
    private String text;
    private String bitmap;
    // The decoded bitmap, made once; it has no getter, so JSON leaves it out.
    private Bitmap mImage;

    public DrawDataBean() {
    }

    public DrawDataBean(DrawEnum drawEnum) {
        this.drawEnum = drawEnum;
    }

    public Bitmap image() {
        if (mImage == null) {
            byte[] bytes = Base64.decode(bitmap, Base64.DEFAULT);
            mImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return mImage;
    }

    public DrawEnum getDrawEnum() {
        return drawEnum;
    }

    public void setDrawEnum(DrawEnum drawEnum) {
        this.drawEnum = drawEnum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWith() {
        return strokeWith;
    }

    public void setStrokeWith(float strokeWith) {
        this.strokeWith = strokeWith;
    }

    public ArcBean getArcBean() {
        return arcBean;
    }

    public void setArcBean(ArcBean arcBean) {
        this.arcBean = arcBean;
    }

    public List<Integer> getPoints() {
        return points;
    }

    public void setPoints(List<Integer> points) {
        this.points = points;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }
}
