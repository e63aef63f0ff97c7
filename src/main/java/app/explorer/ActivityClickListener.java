/*
 * Click handler for the web-kit screen's header buttons, either closing the screen or handing its
 * page to another app.
 */
package app.explorer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravarel.mgwsa.BuildAppDefaultWebKitActivity;

public final class ActivityClickListener implements View.OnClickListener {

    // 0 = close the screen, 1 = open its page outside the app
    public final int mode;
    public final BuildAppDefaultWebKitActivity activity;

    public ActivityClickListener(BuildAppDefaultWebKitActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            default:
                // Any mode other than 0 lands here: the activity's url field is parsed and sent in
                // an ACTION_VIEW intent.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)));
        }
    }
}
