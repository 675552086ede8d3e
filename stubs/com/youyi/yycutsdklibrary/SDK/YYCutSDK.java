// Stand-in for the maker's crop SDK (not served by any registry): with no person to drag a frame,
// the frame is the whole image.
package com.youyi.yycutsdklibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class YYCutSDK {

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean isOK, String info, Bitmap bitmap);
    }

    public static YYCutSDK getInstance(Activity activity) {
        return new YYCutSDK();
    }

    public void cut(String path, boolean b, CutShape shape, OnYYCutListener listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            listener.result(false, "无法读取图片：" + path, null);
        } else {
            listener.result(true, path, bitmap);
        }
    }
}
