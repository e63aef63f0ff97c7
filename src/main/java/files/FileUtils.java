/*
 * Finds storage roots: the primary external storage path, and the root of a second volume taken
 * from the app's external files directories.
 */
package files;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtils {

    public static String getPrimaryRoot(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    // The root of the second storage volume (a removable card), or the primary one when there is none
    public static String getSecondaryRoot(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) {
            return getPrimaryRoot(context);
        }
        String path = dirs[1].getAbsolutePath();
        int end = path.indexOf("/Android/");
        // The path is cut before /Android/, so /storage/card/Android/data/pkg/files becomes
        // /storage/card; a path without that segment is kept whole.
        return end < 0 ? path : path.substring(0, end);
    }
}
