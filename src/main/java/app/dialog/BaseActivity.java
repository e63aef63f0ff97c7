/*
 * Plain Activity base that the app's screens extend, adding nothing of its own.
 */
package app.dialog;

import android.app.Activity;

public class BaseActivity extends Activity {
}
