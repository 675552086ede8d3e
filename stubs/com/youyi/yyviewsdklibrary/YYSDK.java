// Stand-in for the maker's view SDK (not served by any registry): list and edit dialogs, and the
// signature check, which always refuses since no build here carries the maker's signature.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void showBottomListMenu(Context context, String title, String[] items, OnSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> listener.onSelect(which, items[which]));
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /** The popup at the anchor is shown as a list dialog; icons are not drawn. */
    public void showPopup(Context context, String[] items, int[] icons, View anchor, OnSelectListener listener) {
        showBottomListMenu(context, null, items, listener);
    }

    public void showEdit(Context context, String title, String hint, String value, OnInputConfirmListener listener) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setText(value);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(edit)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm(edit.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }

    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    public void jumpShareList(Context context) {
        showUnreachable(context, "分享列表");
    }

    public void jumpShareSDK(Context context) {
        showUnreachable(context, "分享SDK");
    }

    private void showUnreachable(Context context, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("开发者的页面在此无法打开")
                .setPositiveButton("确定", null)
                .show();
    }
}
