// Stand-in for the maker's view SDK (not served by any registry): a clickable row showing the
// non-namespaced "name" attribute of the layout.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(context);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        name.setPadding(pad, pad, pad, pad);
        name.setTextSize(16);
        if (attrs != null) {
            name.setText(attrs.getAttributeValue(null, "name"));
        }
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        setOnClickListener(listener::onItemClick);
    }
}
