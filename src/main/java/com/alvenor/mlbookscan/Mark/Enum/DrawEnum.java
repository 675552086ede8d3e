/*
 * Lists the drawing tools, pairing each with a display label and the BaseDraw subclass that draws
 * it.
 */
package com.alvenor.mlbookscan.Mark.Enum;

public enum DrawEnum {
    Path("手绘",RandomView_Path.class),
    TextSign("文字", RandomView_Text_Sign.class),
    ArrowTextCenter("标尺1", RandomView_Arrow_Text_Center.class),
    ArrowTextSide("标尺2", RandomView_Arrow_Text_Side.class),
    ArrowTwo("双箭头", RandomView_Arrow_Two.class),
    ArrowOne("单箭头", RandomView_Arrow_One.class),
    /**
     * Labels are not unique: this shares its label with ArrowTwo, and Text shares one with
     * TextSign.
     */
    ArrowTwoLine("双箭头", RandomView_Arrow_Two_Line.class),
    Line("直线", RandomView_Line.class),
    Circle("圆形", RandomView_Circle.class),
    Oval("椭圆", RandomView_Oval.class),
    Rect("矩形", RandomView_Rect.class),
    RoundRect("圆角矩形", RandomView_RoundRect.class),
    Square("正方形", RandomView_Square.class),
    Bitmap("图片", RandomView_Bitmap.class),//图片
    Text("文字", RandomView_Text.class);//文字

    DrawEnum(String name, Class<? extends BaseDraw> cls) {
        this.name = name;
        this.cls = cls;
    }

    private String name;
    private Class<? extends BaseDraw> cls;

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so setName and setCls change the label or class
     * for every user of that constant for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Class<? extends BaseDraw> getCls() {
        return cls;
    }

    public void setCls(Class<? extends BaseDraw> cls) {
        this.cls = cls;
    }
}
