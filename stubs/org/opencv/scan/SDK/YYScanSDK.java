// Stand-in for the maker's document scan SDK (not served by any registry): with no camera, the
// images of the device's DCIM folder, oldest first, are the scanned pages.
package org.opencv.scan.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class YYScanSDK {
    private static final YYScanSDK INSTANCE = new YYScanSDK();

    public interface OnBitmapListResultListener {
        void result(boolean isOK, List<Bitmap> list);
    }

    public static YYScanSDK getInstance() {
        return INSTANCE;
    }

    public void cameraScan(Activity activity, OnBitmapListResultListener listener) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        List<File> sorted = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        sorted.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        List<Bitmap> list = new ArrayList<>();
        for (File file : sorted) {
            Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                list.add(bitmap);
            }
        }
        listener.result(!list.isEmpty(), list);
    }
}
