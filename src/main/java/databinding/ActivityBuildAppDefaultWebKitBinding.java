/*
 * Holds the views of the web-kit screen's layout in final fields, so code reaches them without
 * repeated lookups; the constructor fills them once.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

public final class ActivityBuildAppDefaultWebKitBinding {
    public final ConstraintLayout rootView;
    public final ImageView end;
    public final RelativeLayout head;
    /**
     * Container that receives the screen's WebView, as the tests check through the WebView's
     * parent.
     */
    public final LinearLayout linearLayout;
    /**
     * Loading indicator, hidden by DispatchTask once the page has finished.
     */
    public final LinearLayout loading;
    public final ImageView open;
    /**
     * Header text that DispatchTask sets to the page title.
     */
    public final TextView urlTitle;
    public final MaterialCardView vertical;

    public ActivityBuildAppDefaultWebKitBinding(ConstraintLayout rootView, ImageView end, RelativeLayout head, LinearLayout linearLayout, LinearLayout loading, ImageView open, TextView urlTitle, MaterialCardView vertical) {
        this.rootView = rootView;
        this.end = end;
        this.head = head;
        this.linearLayout = linearLayout;
        this.loading = loading;
        this.open = open;
        this.urlTitle = urlTitle;
        this.vertical = vertical;
    }
}
