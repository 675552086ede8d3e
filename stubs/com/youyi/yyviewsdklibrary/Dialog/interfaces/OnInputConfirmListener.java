// Stand-in for the maker's view SDK (not served by any registry): the text confirmed in an edit dialog.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
