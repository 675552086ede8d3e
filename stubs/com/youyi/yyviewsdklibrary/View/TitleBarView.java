// Stand-in for the maker's view SDK (not served by any registry): a title bar with "返回" (tag "back"),
// the title (tag "title") and a menu word (tag "menu", shown only when given), read from the
// layout's non-namespaced "title" and "menu" attributes.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {

    public interface onItemClickListener {
        void onBackClick(View view);

        void onTitleClick(View view);

        void onMenuClick(View view);
    }

    private final TextView mTitle;
    private onItemClickListener mListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        String menu = attrs == null ? null : attrs.getAttributeValue(null, "menu");
        addWord("返回", "back", 0);
        mTitle = addWord(attrs == null ? null : attrs.getAttributeValue(null, "title"), "title", 1);
        mTitle.setGravity(Gravity.CENTER);
        addWord(menu, "menu", 0).setVisibility(TextUtils.isEmpty(menu) ? GONE : VISIBLE);
    }

    private TextView addWord(String text, String tag, int weight) {
        TextView word = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        word.setPadding(pad, pad, pad, pad);
        word.setTextSize(weight == 1 ? 18 : 16);
        word.setText(text);
        word.setTag(tag);
        word.setOnClickListener(view -> {
            if (mListener == null) {
                return;
            }
            if (tag.equals("back")) {
                mListener.onBackClick(view);
            } else if (tag.equals("title")) {
                mListener.onTitleClick(view);
            } else {
                mListener.onMenuClick(view);
            }
        });
        addView(word, new LayoutParams(weight == 1 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return word;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
