// Stand-in for the maker's view SDK (not served by any registry): a pick from a list.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
