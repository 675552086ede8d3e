// Stand-in for the maker's folder picker SDK (not served by any registry): with no person to pick,
// the device's Documents folder (made if missing) is the folder chosen.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public class YYPickSDK {

    public interface OnFolderListener {
        void result(boolean isSuccess, String dirName, String dirPath);
    }

    public static YYPickSDK getInstance(Activity activity) {
        return new YYPickSDK();
    }

    public void choseFolder(OnFolderListener listener) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        boolean ok = dir.isDirectory() || dir.mkdirs();
        listener.result(ok, dir.getName(), dir.getAbsolutePath());
    }
}
