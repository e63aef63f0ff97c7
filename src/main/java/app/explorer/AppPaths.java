/*
 * Gives the absolute path of the app's internal files directory for a Context.
 */
package app.explorer;

import android.content.Context;

public final class AppPaths {

    // The app's folder, where relative image paths point
    public static String getBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
