// Stand-in for the maker's photo picker SDK (not served by any registry). With no camera or person
// to pick, the newest image of the device's DCIM folder is the photo taken, and the newest images
// of its Pictures folder are the ones picked from the gallery.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class YYChoseSDK {

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> result, boolean isOriginalImageChecked);

        void onCancel();
    }

    public static YYChoseSDK getInstance(Activity activity) {
        return new YYChoseSDK();
    }

    public void camera(OnSelectListener listener) {
        pick(Environment.DIRECTORY_DCIM, 1, listener);
    }

    public void chosePic(boolean camera, int count, OnSelectListener listener) {
        pick(Environment.DIRECTORY_PICTURES, count, listener);
    }

    private void pick(String type, int count, OnSelectListener listener) {
        File[] files = Environment.getExternalStoragePublicDirectory(type).listFiles();
        List<File> images = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (file.isFile() && options.outWidth > 0) {
                images.add(file);
            }
        }
        images.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < Math.min(count, images.size()); i++) {
            photos.add(new Photo(images.get(i).getAbsolutePath()));
        }
        if (photos.isEmpty()) {
            listener.onCancel();
        } else {
            listener.onResult(photos, false);
        }
    }
}
