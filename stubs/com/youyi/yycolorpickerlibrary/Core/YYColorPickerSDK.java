// Stand-in for the maker's colour picker SDK (not served by any registry): a dialog of plain
// colours with the current one checked.
package com.youyi.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

public class YYColorPickerSDK {
    private static final YYColorPickerSDK INSTANCE = new YYColorPickerSDK();
    private static final String[] NAMES = {"黑色", "红色", "橙色", "黄色", "绿色", "蓝色", "紫色", "白色"};
    private static final int[] COLORS = {Color.BLACK, Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN,
            Color.BLUE, 0xFF800080, Color.WHITE};

    public interface OnColorListener {
        void result(int color, String hex);
    }

    public static YYColorPickerSDK getInstance() {
        return INSTANCE;
    }

    public void choseColor(Context context, int color, boolean b, OnColorListener listener) {
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(NAMES, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.result(COLORS[which], String.format("#%08X", COLORS[which]));
                })
                .show();
    }
}
