/*
 * Panel button handler that resizes the overlay and shows the new size in the panel's text view.
 */
package overlay;

import android.view.View;
import android.widget.TextView;

public final class SizeClickListener implements View.OnClickListener {

    // 0 = smaller, 1 = larger
    public final int mode;
    public final FloatingOverlay overlay;
    public final TextView sizeText;

    public SizeClickListener(FloatingOverlay overlay, TextView sizeText, int mode) {
        this.mode = mode;
        this.overlay = overlay;
        this.sizeText = sizeText;
    }

    @Override
    public final void onClick(View view) {
        overlay.adjustSize(this.mode);
        // The size is read after adjustSize, so the label shows the size the overlay settled on;
        // at the lower bound, 10 stays 10.
        sizeText.setText(String.valueOf(overlay.size));
    }
}
